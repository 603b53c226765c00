/*
 * One-off effects the playlist view model sends to its bottom sheet.
 */
package com.zalvatec.bloomingtalk.playlist

import app.model.MusicModel as MusicItem

sealed class PlayListEvent {
    data class PlayMusic(val music: MusicItem) : PlayListEvent()
    data object PlayError : PlayListEvent()
    data object ConnectSpotify : PlayListEvent()
}
