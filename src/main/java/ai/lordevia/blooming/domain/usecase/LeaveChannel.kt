/*
 * Passes a String user id to ArtistApi.blockArtist and returns its Boolean response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ArtistApi
import app.result.ApiResponse

class LeaveChannel(
    private val repository: ArtistApi
) {
    suspend fun execute(
        userId: String
    ): Flow<ApiResponse<Boolean>> {
        return repository.blockArtist(userId)
    }
}
