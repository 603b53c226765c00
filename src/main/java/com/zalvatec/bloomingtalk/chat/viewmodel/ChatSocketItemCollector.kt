/*
 * Routes socket chat items for one channel into the view model. While chat is shown, each item is
 * sent to a handler chosen by its content type. Otherwise, items with no error code and a sender
 * are buffered in tempChatList, except heart items.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.model.ChatItemModel
import com.zalvatec.bloomingtalk.util.ChatContentType
import kotlinx.coroutines.flow.FlowCollector

internal class ChatSocketItemCollector(
    private val channel: String,
    private val viewModel: ChatViewModel,
    private val myId: Long,
) : FlowCollector<ChatItemModel?> {
    override suspend fun emit(value: ChatItemModel?) {
        // Null items, items from other channels, and items that arrive while the view model has no
        // sender are all dropped.
        value?.let { item ->
            if (item.channel == channel && viewModel.sender != null) {
                if (viewModel.isShowChat()) {
                    when (item.contentType) {
                        ChatContentType.TYPING.value -> viewModel.handleTypingContent(item, viewModel.sender)
                        ChatContentType.HEART.value -> viewModel.handleHeartData(item)
                        ChatContentType.MUSIC.value -> viewModel.handleMusicData(item)
                        else -> viewModel.handleChatItem(item, myId)
                    }
                } else if (item.errorCode == null) {
                    // return@let leaves only the let block, so heart items are simply not
                    // buffered.
                    if (item.contentType == ChatContentType.HEART.value) return@let
                    item.sender?.let { _ ->
                        viewModel.tempChatList.add(item)
                    }
                }
            }
        }
    }
}
