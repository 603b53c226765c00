/*
 * Wraps one history item with its precomputed display flags and texts, and derives its content
 * checks from that item.
 */
package com.zalvatec.bloomingtalk.companion.view

import app.model.CompanionHistoryItem
import com.zalvatec.bloomingtalk.util.MessageType

data class CompanionMessageUi(
    val key: String,
    val item: CompanionHistoryItem,
    val isMine: Boolean,
    val showProfile: Boolean,
    val showTime: Boolean,
    val showDate: Boolean,
    val timeText: String,
    val dateText: String,
) {
    val hasEntries: Boolean get() = item.images.isNotEmpty()
    /**
     * Typing rows count as having a body even when their text is blank.
     */
    val hasBody: Boolean get() = !item.text.isBlank() || isTyping
    val isVideo: Boolean
        get() = item.video != null && item.contentType == MessageType.VIDEO.value
    val isTyping: Boolean get() = item.contentType == MessageType.TYPING.value
}
