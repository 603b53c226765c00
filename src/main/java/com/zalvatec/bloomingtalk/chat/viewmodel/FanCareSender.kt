package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.OriginMessage
import app.model.Sender2
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the fan-care send result. On success, builds the sent message
 * ("@@" replaced with the profile name) and adds it to the list when a fan-care item
 * came back; otherwise translates its text and passes it on through [ReplyTextCollector].
 * Afterwards the reply target is cleared.
 */
class FanCareSender(
    private val viewModel: ArtistChatViewModel,
    private val text: String,
    private val channel: String,
    private val replyData: ChatItemModel?
) : FlowCollector<ApiResponse<FanCareItem>> {

    override suspend fun emit(value: ApiResponse<FanCareItem>) {
        onFanCareResult(value)
    }

    suspend fun onFanCareResult(result: ApiResponse<FanCareItem>) {
        // Any non-success result returns here, so no message is added and the reply target stays
        // set.
        if (result !is ApiResponse.SuccessResponse) return

        val userId = viewModel.pref.getLongOrZero("USER_ID")
        // Replace the "@@" placeholder with the profile name
        val messageText = text.replace("@@", viewModel.member?.name ?: "")

        // 새 메시지를 리스트에 추가
        val fanCare = result.data
        // Without a fan-care item, timeStamp falls back to current millis times 10000 (1,234 ms
        // gives 12,340,000) and contentStatus stays null. With one, rejected == true gives 5,
        // while false or null gives 4.
        val newChatItem = ChatItemModel(
            contentType = 1,
            text = messageText,
            sender = Sender2(userId, "", "", 4, false),
            timeStamp = fanCare?.id ?: (System.currentTimeMillis() * 10000),
            channel = channel,
            unreadCount = 0,
            contentStatus = fanCare?.let { if (it.rejected == true) 5 else 4 },  // 전송 중이 아닌 전송 완료로 처리
            originMessage = replyData?.let {
                // messageId falls back to a fresh time-based value when the reply target has no
                // timestamp, while timeStamp falls back to 0.
                OriginMessage(
                    timestamp = it.timeStamp ?: 0L,
                    id = it.timeStamp ?: (System.currentTimeMillis() * 10000),
                    text = it.text ?: "",
                    isDeleted = it.isDeleted ?: false
                )
            }
        )

        // A returned item is added directly. Otherwise the text is translated first, and collect
        // suspends until that flow completes.
        if (fanCare != null) {
            viewModel.addTempMessage(newChatItem)
        } else {
            viewModel.translateTextUseCase(newChatItem.text ?: "")
                .collect(ReplyTextCollector(newChatItem, viewModel))
        }
        // This runs after either branch, so the preview clears only once the message is added or
        // translation collection has ended.
        viewModel.updateUiState { it.copy(replyTarget = null) }  // 답장 미리보기 해제
    }
}
