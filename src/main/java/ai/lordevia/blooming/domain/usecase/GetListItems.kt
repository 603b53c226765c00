/*
 * Takes no input and returns LyricsApi.getLyrics, a response flow of DmChatRoom lists, unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.LyricsApi
import app.model.DmChatRoom
import app.result.ApiResponse

class GetListItems(
    private val repository: LyricsApi
) {
    suspend fun execute(): Flow<ApiResponse<List<DmChatRoom>>> {
        return repository.getLyrics()
    }
}
