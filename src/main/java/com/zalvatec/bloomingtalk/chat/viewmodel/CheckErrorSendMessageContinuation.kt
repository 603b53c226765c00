package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.ChatEffect

class CheckErrorSendMessageContinuation(
    private val code: Int,
    private val viewModel: NormalChatViewModel,
    private val channel: String,
    private val timeStamp: Long,
    private val text: String,
    private val isNeedAddMessageToRoom: Boolean,
) {

    suspend fun check() {
        // On 402 the temp message is refreshed and the text restored before DailyLimitUsed is
        // shown.
        when (code) {
            402 -> {
                viewModel.sendEffect(ChatEffect.ChannelStatusNeedRefresh(channel))
                viewModel.refreshTempMessage(timeStamp)
                viewModel.sendEffect(ChatEffect.RestoreText(text))
                viewModel.sendEffect(ChatEffect.DailyLimitUsed)
            }

            // 406 and 400 tag the message with the code, report SensitiveText, then restore the
            // text.
            406, 400 -> {
                viewModel.updateErrorCode(timeStamp, code)
                viewModel.sendEffect(ChatEffect.SensitiveText)
                viewModel.refreshTempMessage(timeStamp)
                viewModel.sendEffect(ChatEffect.RestoreText(text))
            }

            else -> {
                // Other codes only tag the message; it is added to the room when asked.
                viewModel.updateErrorCode(timeStamp, code)
                if (isNeedAddMessageToRoom) {
                    viewModel.addMessageToChatRoomUseCase.execute(channel, text, timeStamp)
                }
            }
        }
    }
}
