/*
 * Filters the shared message stream down to one room and routes each message to a view model
 * handler chosen by content type. Emit passes every item to handleMessage, which compares the
 * message channel with the normal channel given at construction and with the view model's secret
 * channel name, read again for each message.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ChatItemModel
import com.zalvatec.bloomingtalk.util.MessageType
import kotlinx.coroutines.flow.FlowCollector

internal class MessageChannelCollector(
    private val normalChannel: String,
    private val viewModel: ChatViewModel,
) : FlowCollector<ChatItemModel> {
    override suspend fun emit(value: ChatItemModel) {
        handleMessage(value)
    }

    suspend fun handleMessage(message: ChatItemModel) {
        val isNormalChannel = message.channel == normalChannel
        val secretChannel = viewModel.secretChannelName
        // A null secret channel name matches nothing, so only normal channel messages pass.
        val isSecretChannel = secretChannel != null && message.channel == secretChannel
        // Only messages from this room's normal or secret channel are handled
        if (!isNormalChannel && !isSecretChannel) return

        when (message.contentType) {
            // Typing notices are dropped here.
            MessageType.TYPING.value -> Unit
            MessageType.HEART.value -> viewModel.updateHeartLevelFromOuter(message)
            MessageType.MUSIC.value -> viewModel.handleEventFromOuter(message)
            MessageType.MUSIC_CARD.value -> {
                // Refresh the current playlist before applying the card message
                if (viewModel.playListId != -1L) {
                    viewModel.loadPlayList(viewModel.playListId)
                }
                viewModel.applyStatusFlagsFromOuter(
                    message = message,
                    isNormalChannel = isNormalChannel,
                    isSecretChannel = isSecretChannel,
                )
            }
            else -> {
                viewModel.applyStatusFlagsFromOuter(
                    message = message,
                    isNormalChannel = isNormalChannel,
                    isSecretChannel = isSecretChannel,
                )
            }
        }
    }
}
