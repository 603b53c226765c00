/*
 * Turns the outcome of a music send into view-model updates, and only a success response does
 * anything. A success without a fan-care item just signals the send through an effect. A success
 * with an item becomes a local music-card message keyed by the returned item's id.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state.ChatState
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.MusicCardModel
import app.model.MusicSearchItemModel
import app.model.Sender2
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the music send result. On success without a fan-care item,
 * emits [ChatState.SendSuccess]; with one, adds the sent music message (contentType 12)
 * built from the returned music card id and the picked item.
 */
class MusicSendCollector(
    private val viewModel: ArtistChatViewModel,
    private val music: MusicSearchItemModel,
    private val channel: String
) : FlowCollector<ApiResponse<FanCareItem>> {

    override suspend fun emit(value: ApiResponse<FanCareItem>) {
        onMusicSendResult(value)
    }

    suspend fun onMusicSendResult(result: ApiResponse<FanCareItem>) {
        // Non-success responses fall to the else branch and leave both the list and the effects
        // untouched.
        when (result) {
            is ApiResponse.SuccessResponse -> {
                val fanCare = result.data
                if (fanCare == null) {
                    viewModel.sendEffect(ChatState.SendSuccess)
                } else {
                    val userId = viewModel.pref.getLongOrZero("USER_ID")
                    // Only musicId comes from the response, and it is null when the returned item
                    // has no music card. Every other card field is copied from the picked search
                    // item, and sharedByArtist is always true here. The status is 5 if rejected ==
                    // true, and 4 for false or null.
                    val chatItem = ChatItemModel(
                        contentType = 12,
                        sender = Sender2(userId, "", "", 4, false),
                        musicCard = MusicCardModel(
                            musicId = fanCare.musicCard?.musicId,
                            isrc = music.isrc,
                            appleId = music.appleId,
                            spotifyId = music.spotifyId,
                            applePreviewUrl = music.applePreviewUrl,
                            artworkUrl = music.artworkUrl,
                            songArtist = music.songArtist,
                            title = music.title,
                            sharedByArtist = true
                        ),
                        timeStamp = fanCare.id,
                        channel = channel,
                        unreadCount = 0,
                        contentStatus = if (fanCare.rejected == true) 5 else 4
                    )
                    // The message goes straight to the list without a translation step, unlike a
                    // text send.
                    viewModel.addTempMessage(chatItem)
                }
            }
            else -> Unit
        }
    }
}
