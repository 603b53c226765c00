/*
 * Handles one chat history result. On success it keeps only messages that have a sender, then
 * passes them to translateHistory on the artist side or to addHistoryMessages on the fan side.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChatItemModel
import com.zalvatec.bloomingtalk.util.Common
import kotlinx.coroutines.flow.FlowCollector

// 채팅 기록 조회 콜렉터
class ChatHistoryCollector constructor(
    private val viewModel: ChatViewModel,
) : FlowCollector<ApiState<List<ChatItemModel>>> {
    override suspend fun emit(value: ApiState<List<ChatItemModel>>) {
        if (value is ApiState.Success) {
            val historyMessages = value.data!!.filter { messageModel -> messageModel.sender != null } // 유효 메시지는 센더 정보 필수
            if (Common.isArtist) {
                viewModel.translateHistory(historyMessages, true)
            } else {
                viewModel.addHistoryMessages(historyMessages)
            }
        }
        // Reached for every state, so a failed load also clears both loading flags.
        viewModel.loading = false
        viewModel.loadingMessage = false
    }
}
