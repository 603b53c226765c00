/*
 * Applies a secret-chatroom result to the chat view model. On success with a channel name it
 * stores the secret channel name and id, turns loading on, marks the secret chatroom created with
 * its image as profile image, and sends a secret-session-ready effect naming the channel. A null
 * payload or channel name, errors and empty results change nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.RoomEvent
import app.model.SecretChatroom
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SessionCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<SecretChatroom>> {

    override suspend fun emit(value: ApiResponse<SecretChatroom>) {
        when (value) {
            is ApiResponse.SuccessResponse -> {
                val secretChatroom = value.data ?: return
                val secretChannelName = secretChatroom.channelName
                if (secretChannelName == null) return

                viewModel.setSecretChannelName(secretChannelName)
                viewModel.setSecretChatroomId(secretChatroom.id)
                viewModel.setLoading(true)
                viewModel.updateUiStateFromOuter { state ->
                    state.copy(isSecretChatroomCreated = true, profileImage = secretChatroom.imageUrl)
                }
                viewModel.sendEffectFromOuter(RoomEvent.SecretSessionReady(secretChannelName))
            }
            is ApiResponse.ErrorResponse -> {}
            is ApiResponse.EmptyResponse -> {}
        }
    }
}
