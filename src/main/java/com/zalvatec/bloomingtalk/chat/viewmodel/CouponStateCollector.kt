package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.SecretChatroom
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/** The secret chatroom requested for the normal chatroom (ChatroomPairCollector): the room keeps its channel and id. */
internal class CouponStateCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<SecretChatroom>> {
    override suspend fun emit(value: ApiResponse<SecretChatroom>) {
        val secret = (value as? ApiResponse.SuccessResponse)?.data ?: return
        viewModel.secretChannelName = secret.channelName
        viewModel.secretChatroomId = secret.id
        viewModel.updateUiStateFromOuter { it.copy(secretImageUrl = secret.imageUrl) }
    }
}
