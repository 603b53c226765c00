/*
 * Asks ArtistApi for the HeartLevel tied to one artist id and returns that response flow
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ArtistApi
import app.model.HeartLevel
import app.result.ApiResponse

class GetHeartLevel(
    private val repository: ArtistApi
) {
    suspend fun execute(
        artistId: Long
    ): Flow<ApiResponse<HeartLevel>> {
        return repository.getHeartLevel(artistId)
    }
}
