/*
 * Turns the response to a sent voice message into a chat entry carrying the recorded audio. A
 * success without a fan care item yields a confirmed message; a success with one yields a
 * temporary message whose timestamp is the item's id and whose heart level depends on whether it
 * was rejected. Other results add nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.MessageType
import kotlinx.coroutines.flow.FlowCollector
import app.model.AudioModel
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.Sender2
import app.result.ApiResponse

class VoiceMessageCollector(
    private val viewModel: ArtistChatViewModel,
    private val audioUrl: String,
    private val duration: Double?,
    private val waveform: List<Float>,
    private val channel: String,
) : FlowCollector<ApiResponse<FanCareItem>> {
    override suspend fun emit(value: ApiResponse<FanCareItem>) = onVoiceResult(value)

    suspend fun onVoiceResult(result: ApiResponse<FanCareItem>) {
        if (result is ApiResponse.SuccessResponse) {
            val messageType = MessageType.VOICE.value
            val audioModel = AudioModel(audioUrl, duration, waveform)
            val artistDMUser = Sender2(viewModel.pref.getLongOrZero("USER_ID"), "", "", ChatRoleType.ARTIST_DM.value, false)
            val data = result.data
            // Without an id, the time in milliseconds times 10000 is used, so 2,000 ms gives
            // 20,000,000.
            val timeStamp = data?.id ?: (System.currentTimeMillis() * 10000)
            // A rejected item gets 5, any other item 4, and null data no level.
            val heartLevel = when {
                data == null -> null
                data.rejected == true -> 5L
                else -> 4L
            }
            val chatItemModel = ChatItemModel(
                contentType = messageType,
                sender = artistDMUser,
                timeStamp = timeStamp,
                channel = channel,
                emojiValue = null,
                heartLevel = heartLevel,
                audio = audioModel,
            )
            if (data == null) {
                viewModel.addConfirmedMessage(chatItemModel)
            } else {
                viewModel.addTempMessage(chatItemModel)
            }
        }
    }
}
