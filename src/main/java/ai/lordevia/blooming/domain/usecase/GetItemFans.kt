/*
 * Asks FanQaService for the FanQaItemFansResult of one artist id and returns that response flow
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.FanQaService
import api.FanQaItemFansResult
import app.result.ApiResponse

class GetItemFans(
    private val repository: FanQaService
) {
    suspend fun execute(
        artistId: Long
    ): Flow<ApiResponse<FanQaItemFansResult>> {
        return repository.getItemFans(artistId)
    }
}
