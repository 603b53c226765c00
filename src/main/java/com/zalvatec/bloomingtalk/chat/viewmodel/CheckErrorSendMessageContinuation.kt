/*
 * Turns a failed send's response code into view model reactions: storing the code on the temporary
 * message, marking it as errored, restoring the typed text and raising user-facing events. check
 * is suspending, so it must be called from a coroutine.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.ChatEvent

class CheckErrorSendMessageContinuation(
    private val code: Int,
    private val viewModel: NormalChatViewModel,
    private val channel: String,
    private val timeStamp: Long,
    private val text: String,
    private val isNeedAddMessageToRoom: Boolean,
) {

    suspend fun check() {
        when (code) {
            // 402 never stores the code on the temporary message, unlike the other branches, and
            // signals the daily limit last.
            402 -> {
                viewModel.sendEffect(ChatEvent.ChannelStatusNeedRefresh(channel))
                viewModel.setErrorMessageFromList(timeStamp)
                viewModel.sendEffect(ChatEvent.RestoreText(text))
                viewModel.sendEffect(ChatEvent.DailyLimitUsed)
            }

            // 400 and 406 are handled alike: the code is stored first, and the sensitive-text
            // event comes before marking the message and restoring the text.
            406, 400 -> {
                viewModel.updateTempErrorCode(timeStamp, code)
                viewModel.sendEffect(ChatEvent.SensitiveText)
                viewModel.setErrorMessageFromList(timeStamp)
                viewModel.sendEffect(ChatEvent.RestoreText(text))
            }

            else -> {
                viewModel.updateTempErrorCode(timeStamp, code)
                // Only this branch can re-add the text to the room, and only when requested;
                // SendChatCollector requests it through checkErrorSendMessage.
                if (isNeedAddMessageToRoom) {
                    viewModel.addMessageToChatRoomUseCase.execute(channel, text, timeStamp)
                }
            }
        }
    }
}
