/*
 * Bundles the voice callbacks; any left unset defaults to a no-op.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

data class VoiceActions(
    val onCancel: () -> Unit = {},
    val onStopRecording: () -> Unit = {},
    val onTogglePlayback: () -> Unit = {},
    val onSend: () -> Unit = {}
)
