/*
 * Actions the view passes to MusicSearchViewModel.handleIntent: editing the query, searching,
 * toggling a preview and picking a track to send.
 */
package com.zalvatec.bloomingtalk.music.sheet

import app.model.MusicSearchItemModel

sealed class MusicSearchIntent {
    data class QueryChanged(val text: String) : MusicSearchIntent()
    data object Search : MusicSearchIntent()
    data class PreviewClicked(val music: MusicSearchItemModel) : MusicSearchIntent()
    data class MusicSendClicked(val music: MusicSearchItemModel) : MusicSearchIntent()
}
