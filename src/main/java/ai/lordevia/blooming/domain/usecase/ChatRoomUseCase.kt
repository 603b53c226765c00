/*
 * Wraps a ChatApi repository so each chat-room method returns the repository's
 * Flow<ApiResponse<FanCareItem>> unchanged, keeping no state but that repository.
 * sendChatRoomRequest alone picks the call from the selected ChatItemModel. An empty image list is
 * skipped like a null one, and a music card is first mapped by the private converter. With no
 * card, images or video, a null text throws NullPointerException.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.MusicCardModel
import app.model.MusicSearchItemModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class ChatRoomUseCase(private val repository: ChatApi) {
    suspend fun createChatRoom(chatId: String, title: String, price: Double?, status: List<Float>): Flow<ApiResponse<FanCareItem>> =
        repository.sendChatMedia(chatId, title, price, status)

    suspend fun joinChatRoom(chatId: String, password: String, page: Long? = null, limit: Long? = null): Flow<ApiResponse<FanCareItem>> =
        repository.getChatMessageRange(chatId, password, page, limit)

    suspend fun updateChatRoom(chatId: String, subTitle: String, password: String, communityId: Long): Flow<ApiResponse<FanCareItem>> =
        repository.createChat(chatId, subTitle, password, communityId)

    /**
     * Calls getChatMessages, the same call sendChatRoomRequest makes with a message's non-empty
     * image list.
     */
    suspend fun inviteToChatRoom(chatId: String, chatIds: List<String>): Flow<ApiResponse<FanCareItem>> =
        repository.getChatMessages(chatId, chatIds)

    // Sends the chat by its content: music card, then images, then video, else its text.
    suspend fun sendChatRoomRequest(chatId: String, selectedChat: ChatItemModel, chatGroupId: String): Flow<ApiResponse<FanCareItem>> = selectedChat.musicCard?.let { repository.editChatMessage(chatId, it.toChatRoomDto(), chatGroupId) } ?: selectedChat.images?.takeIf { it.isNotEmpty() }?.let { repository.getChatMessages(chatId, it) } ?: selectedChat.video?.let { repository.createChatGroup(chatId, it.url, it.thumbnail, it.duration) } ?: repository.getChatMessageRange(chatId, selectedChat.text!!, selectedChat.originMessage?.timestamp, null)

    /**
     * Calls editChatMessage, which sendChatRoomRequest also uses for music cards, here with a
     * caller-supplied item and status.
     */
    suspend fun updateChatRoomSettings(chatId: String, selectedId: MusicSearchItemModel, status: String): Flow<ApiResponse<FanCareItem>> =
        repository.editChatMessage(chatId, selectedId, status)

    /**
     * Copies the seven shared fields of the music card by name into a new MusicSearchItemModel.
     */
    private fun MusicCardModel.toChatRoomDto(): MusicSearchItemModel = MusicSearchItemModel(
        songArtist = songArtist,
        title = title,
        appleId = appleId,
        spotifyId = spotifyId,
        applePreviewUrl = applePreviewUrl,
        isrc = isrc,
        artworkUrl = artworkUrl
    )
}
