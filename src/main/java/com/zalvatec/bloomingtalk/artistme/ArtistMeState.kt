/*
 * Immutable screen state whose defaults mean loading, an empty profile, no greetings, no open
 * draft and no save running.
 */
package com.zalvatec.bloomingtalk.artistme

import app.model.ArtistGreeting

data class ArtistMeState(
    val isLoading: Boolean = true,
    val name: String = "",
    val profileText: String = "",
    val profileImage: String? = null,
    val greetings: List<ArtistGreeting> = emptyList(),
    val editing: GreetingDraft? = null,
    val isSaving: Boolean = false,
)
