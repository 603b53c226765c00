/*
 * Writes a translation result into one chat item, publishes the item and adds it to the confirmed
 * messages. If the item carries both an alarm and a channel, that channel's alarms are also
 * reloaded.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChatItemModel
import kotlinx.coroutines.flow.FlowCollector

// 채팅 아이템 변환 콜렉터
class ChatItemTranslationCollector(
    private val item: ChatItemModel,
    private val viewModel: ChatViewModel,
) : FlowCollector<ApiState<String>> {
    override suspend fun emit(value: ApiState<String>) {
        // On error the item is left unchanged and is not published.
        when (value) {
            is ApiState.Success -> {
                item.translatedText = value.data!!
                item.translate = false
                viewModel._chatItem.value = item
                viewModel.addConfirmedMessage(item)
                item.alarm?.let {
                    item.channel?.let { channel ->
                        viewModel.loadAlarms(channel)
                    }
                }
            }

            is ApiState.Error -> {
                // Error
            }
        }
    }
}
