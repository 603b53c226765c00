/*
 * Holds the chat shell's click callbacks; each defaults to an empty lambda, so callers set only
 * those they handle.
 */
package com.zalvatec.bloomingtalk.chat.view

data class ChatShellActions(
    val onBack: () -> Unit = {},
    val onMenu: () -> Unit = {},
    val onHeartLevel: () -> Unit = {},
    val onBannerClick: () -> Unit = {},
    val onNormalTab: () -> Unit = {},
    val onSecretTab: () -> Unit = {},
)
