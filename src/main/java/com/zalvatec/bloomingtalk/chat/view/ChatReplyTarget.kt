/*
 * Pairs a sender name with message text for a reply target.
 */
package com.zalvatec.bloomingtalk.chat.view

data class ChatReplyTarget(
    val senderName: String,
    val text: String
)
