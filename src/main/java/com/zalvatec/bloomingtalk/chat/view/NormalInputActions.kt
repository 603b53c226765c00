/*
 * Bundles input-bar click callbacks; each defaults to a lambda that does nothing.
 */
package com.zalvatec.bloomingtalk.chat.view

data class NormalInputActions(
    val onClickMusic: () -> Unit = {},
    val onClickReminder: () -> Unit = {},
)
