/*
 * Immutable screen state; playingKey holds the musicKey of the previewing track, or null when
 * nothing plays.
 */
package com.zalvatec.bloomingtalk.music.sheet

import app.model.MusicSearchItemModel

data class MusicSearchState(
    val query: String = "",
    val isLoading: Boolean = false,
    val hasSearched: Boolean = false,
    val results: List<MusicSearchItemModel> = emptyList(),
    val playingKey: String? = null,
)
