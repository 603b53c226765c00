package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

// Matches temp messages whose chat item has the given timestamp
internal class RemoveTempMessageFilter(
    private val timestamp: Long
) : (ChatItemWrapper.TempMessage) -> Boolean {
    override fun invoke(msg: ChatItemWrapper.TempMessage): Boolean {
        // Exact equality only: a 0L fallback matches only items stamped 0.
        return msg.chatItem.timeStamp == timestamp
    }
}
