/*
 * Declares one call with no arguments that returns a list of DmChatRoom.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.model.DmChatRoom
import app.result.ApiResponse

interface LyricsApi {
    suspend fun getLyrics(): Flow<ApiResponse<List<DmChatRoom>>>
}
