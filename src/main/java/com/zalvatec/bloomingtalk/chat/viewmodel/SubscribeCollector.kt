/*
 * Filters a shared message stream down to one channel and routes each item. While the chat is
 * shown and the sender is initialized, typing items become bot messages, heart and music items are
 * dropped and the rest go to handleIncomingMessage; while it is hidden, qualifying items are
 * buffered for later.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ChatItemModel
import com.zalvatec.bloomingtalk.util.MessageType
import kotlinx.coroutines.flow.FlowCollector

class SubscribeCollector (
    private val channel: String,
    private val viewModel: NormalChatViewModel,
    private val myId: Long,
) : FlowCollector<ChatItemModel> {
    override suspend fun emit(item: ChatItemModel) {
        // 仅处理与之匹配的 Channel，直接返回结果无需挂起
        if (channel != item.channel) {
            return
        }

        if (viewModel.isShowChat) {
            // A shown chat whose sender is not yet initialized discards the item instead of
            // buffering it.
            if (viewModel.isInitSender) {
                when (item.contentType) {
                    MessageType.TYPING.value -> {
                        viewModel.addBotMessage(chatItem = item, botSender = viewModel.sender)
                    }
                    MessageType.HEART.value -> {
                        // 忽略
                    }
                    MessageType.MUSIC.value -> {
                        // 忽略
                    }
                    else -> {
                        viewModel.handleIncomingMessage(item, myId)
                    }
                }
            }
        } else {
            // Buffered items need no error code, a sender, and a type other than heart or music;
            // typing items do pass this filter.
            if (item.errorCode == null && item.contentType != MessageType.HEART.value && item.contentType != MessageType.MUSIC.value && item.sender != null) {
                viewModel.bufferedMessages.add(item)
            }
        }
    }



}
