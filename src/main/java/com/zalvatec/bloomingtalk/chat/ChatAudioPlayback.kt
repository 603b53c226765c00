/*
 * Immutable snapshot of one message's audio playback; the defaults mean nothing is playing or
 * loading.
 */
package com.zalvatec.bloomingtalk.chat

data class ChatAudioPlayback(
    val timeStamp: Long? = null,
    val isPlaying: Boolean = false,
    val isLoading: Boolean = false,
    val progress: Float = 0f,
    val positionSeconds: Int = 0,
)
