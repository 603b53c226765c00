package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.LyricsApi
import app.model.DmChatRoom
import app.result.ApiResponse

class GetListItems(
    private val repository: LyricsApi
) {
    /**
     * Takes no arguments and returns the getLyrics result typed as a DmChatRoom list.
     */
    suspend fun execute(): f_2<ApiResponse<List<DmChatRoom>>> {
        return repository.getLyrics()
    }
}
