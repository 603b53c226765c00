/*
 * Exposes the DM chat room list by giving the shared apiCall helper the chat room request and a
 * mapper to DmChatRoom items.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.LyricsApi
import app.dto.DmChatRoomsResponse
import app.mapper.toItems
import app.model.DmChatRoom
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class DmListRepositoryImpl(
    private val api: ChatAPI,
) : LyricsApi {
    override suspend fun getLyrics(): Flow<ApiResponse<List<DmChatRoom>>> =
        apiCall(request = { api.getChatRoomsWithSecret() }, map = ::mapChatRooms)

    /**
     * Kept as a named function so it can be passed to apiCall as a reference.
     */
    private fun mapChatRooms(it: DmChatRoomsResponse) = it.toItems()
}
