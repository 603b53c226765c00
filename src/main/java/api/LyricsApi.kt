package api

import kotlinx.coroutines.flow.Flow as f_2
import app.model.DmChatRoom
import app.result.ApiResponse

interface LyricsApi {
    /**
     * Takes no arguments and yields a list of DmChatRoom.
     */
    suspend fun getLyrics(): f_2<ApiResponse<List<DmChatRoom>>>
}
