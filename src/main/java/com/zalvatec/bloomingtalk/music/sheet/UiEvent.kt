/*
 * One-off effects from the search view model; SendMusic carries the track the fragment delivers
 * before dismissing.
 */
package com.zalvatec.bloomingtalk.music.sheet

import app.model.MusicSearchItemModel

sealed class UiEvent {
    data class SendMusic(val music: MusicSearchItemModel) : UiEvent()
}
