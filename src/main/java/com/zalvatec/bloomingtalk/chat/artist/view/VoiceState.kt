/*
 * Models voice input as idle, recording or playback; the recording and playback cases each carry
 * their own timing and amplitude values.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

sealed interface VoiceState {
    data object Idle : VoiceState
    data class Recording(
        val seconds: Int = 0,
        val amplitudes: List<Float> = emptyList()
    ) : VoiceState

    data class Playback(
        val amplitudes: List<Float> = emptyList(),
        val positionSeconds: Int = 0,
        val progress: Float = 0f,
        val isPlaying: Boolean = false
    ) : VoiceState
}
