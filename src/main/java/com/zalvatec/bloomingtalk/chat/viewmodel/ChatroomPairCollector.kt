/*
 * Turns a chatroom-pair result into view-model setup for the normal channel and, when present, its
 * secret counterpart. Channel names, ids, image and unread counts are stored first; then chat info
 * collection, channel subscription and event-bus subscription start on the normal channel, loading
 * ends and a ready effect is sent. If no secret chatroom exists and the current channel is not
 * secret, the collector then suspends while collecting the secret-chatroom use case's flow.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.RoomEvent
import app.model.ChatroomPair
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ChatroomPairCollector(
    private val viewModel: ChatViewModel,
    private val channelName: String,
) : FlowCollector<ApiResponse<ChatroomPair>> {

    override suspend fun emit(value: ApiResponse<ChatroomPair>) {
        if (value is ApiResponse.SuccessResponse) {
            val normal = value.data?.normal
            // Returning here skips every later step, so nothing is subscribed or marked ready
            // without a normal channel name.
            if (normal == null) return

            val normalChannel = normal.channelName
            if (normalChannel == null) return

            viewModel.normalChannelName = normalChannel
            viewModel.isFetchingChannelInfo = false
            viewModel.normalChatroomId = value.data?.normal?.id

            // Example: "secret_abc" gives true, so only the normal chatroom's unread count is
            // shown; "abc" gives false, so only the secret chatroom's is.
            val isSecret = channelName.startsWith("secret_")

            value.data?.normal?.let {
                if (it.unreadCount > 0 && isSecret) {
                    viewModel.updateUiStateFromOuter { state ->
                        state.copy(normalUnreadCount = it.unreadCount)
                    }
                }
            }

            if (value.data?.secret != null) {
                val secret = value.data!!.secret!!
                viewModel.secretChannelName = secret.channelName
                viewModel.secretChatroomId = secret.id
                viewModel.updateUiStateFromOuter { state ->
                    state.copy(secretImageUrl = secret.imageUrl)
                }
                if (secret.unreadCount > 0 && !isSecret) {
                    viewModel.updateUiStateFromOuter { state ->
                        state.copy(secretUnreadCount = secret.unreadCount)
                    }
                }
            }

            // Starts only after the secret fields are set, so setup triggered here finds both
            // channels already known.
            viewModel.collectChatInfoFromOuter(normalChannel)
            viewModel.subscribe(normalChannel)
            viewModel.subscribeEventBus(normalChannel)
            viewModel.setLoading(false)
            viewModel.updateUiStateFromOuter { state -> state.copy(isNormalChannelReady = true) }
            viewModel.sendEffectFromOuter(RoomEvent.NormalChannelReady(normalChannel))

            // No secret chatroom exists yet: request it for the normal chatroom
            if (value.data?.secret == null && !isSecret) {
                val normalId = value.data?.normal?.id
                if (normalId == null) return

                viewModel.createOrGetSecretChatroomUseCase.execute(normalId)
                    .collect(CouponStateCollector(viewModel))
            }
        }
    }
}
