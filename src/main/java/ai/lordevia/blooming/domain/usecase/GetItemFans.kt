package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.FanQaService
import api.ItemFansResult
import app.result.ApiResponse

class GetItemFans(
    private val repository: FanQaService
) {
    /**
     * artistId is passed straight to getItemFans, and its result is returned.
     */
    suspend fun execute(
        artistId: Long
    ): f_2<ApiResponse<ItemFansResult>> {
        return repository.getItemFans(artistId)
    }
}
