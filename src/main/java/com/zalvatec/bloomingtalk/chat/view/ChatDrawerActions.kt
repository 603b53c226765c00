/*
 * Groups the callbacks for the chat drawer's six actions; any callback not supplied does nothing.
 */
package com.zalvatec.bloomingtalk.chat.view

public data class ChatDrawerActions(
    val onAlias: () -> Unit = {},
    val onLibrary: () -> Unit = {},
    val onReminder: () -> Unit = {},
    val onMusic: () -> Unit = {},
    val onMute: () -> Unit = {},
    val onResetSecretMemory: () -> Unit = {}
)
