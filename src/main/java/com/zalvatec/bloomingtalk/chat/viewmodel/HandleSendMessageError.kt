/*
 * Handles a failed send according to its error code, updating the temporary message keyed by
 * timeStamp and raising view model events.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

internal suspend fun ChatViewModel.handleSendMessageError(code: Int, channel: String,timeStamp: Long, text: String, isNeedAddMessageToRoom: Boolean) {
    when (code) {
        // On 402 the channel status is refreshed, the temporary message is removed, and the typed
        // text is restored before the limit event fires.
        402 -> {
            // 사용량 초과
            getChannelStatus(channel)
            removeTemp(timeStamp = timeStamp)
            restoreTextEvent.value = text
            onDailyLimitUsedEvent.call()
        }
        // 406 and 400 record the error on the temporary message, fire the sensitive-text event,
        // then remove that message and restore the text.
        406, 400 -> {
            // 민감텍스트 사용
            updateTempError(timeStamp = timeStamp, errorCode = code)
            onSensitiveTextEvent.call()
            removeTemp(timeStamp = timeStamp)
            restoreTextEvent.value = text
        }
        else -> {
            // 메시지 전송 실패
            updateTempError(timeStamp = timeStamp, errorCode = code)
            // Any other code keeps the temporary message with its error code, and the text is
            // added to the room only when the caller asks.
            if (isNeedAddMessageToRoom) {
                addMessageToChatRoomUseCase.execute(channel, text, timeStamp)
            }
        }
    }

}
