/*
 * Passes each incoming chat message string, together with the activity, to
 * ChatManager.receiveMessage.
 */
package com.zalvatec.bloomingtalk.react.view

import com.zalvatec.bloomingtalk.util.ChatManager

internal class ChatMessageCallback(
    private val activity: MainActivity,
) : (String) -> Unit {
    override fun invoke(message: String) {
        ChatManager.receiveMessage(activity, message)
    }
}
