package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ChatItemModel
import com.zalvatec.bloomingtalk.util.MessageType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for [LocalizedStrings.getMessageEvents] used by [subscribeMessages].
 * Messages of other channels are skipped. Once the channel is ready, messages are routed
 * by type; before that, they are buffered.
 */
class MessageFilterCollector(
    private val channel: String,
    private val viewModel: ArtistChatViewModel,
    private val myId: Long
) : FlowCollector<ChatItemModel> {

    override suspend fun emit(value: ChatItemModel) {
        onMessage(value)
    }

    suspend fun onMessage(chatItem: ChatItemModel) {
        // The channel check runs first, so messages of other channels are neither routed nor
        // buffered.
        if (chatItem.channel != channel) return
        when {
            // Channel is ready
            viewModel.isShowChatActive() -> {
                // When the channel is ready but sender is null, messages are dropped rather than
                // buffered.
                if (viewModel.hasSender()) {
                    when (chatItem.contentType) {
                        // typing 알림
                        MessageType.TYPING.value -> viewModel.setTypingMessage(chatItem)
                        // Heart messages are not handled here
                        MessageType.HEART.value -> Unit
                        // Music messages are not handled here
                        MessageType.MUSIC.value -> Unit
                        else -> viewModel.handleChatItem(chatItem, myId)
                    }
                }
            }

            // Before the channel is ready, messages carrying an errorCode are dropped, as are
            // heart, music and sender-less ones.
            chatItem.errorCode == null -> {
                // Buffer incoming messages until the channel is ready
                if (chatItem.contentType != MessageType.HEART.value &&
                    chatItem.contentType != MessageType.MUSIC.value &&
                    chatItem.sender != null
                ) {
                    viewModel.bufferedMessages.add(chatItem)
                }
            }
        }
    }
}
