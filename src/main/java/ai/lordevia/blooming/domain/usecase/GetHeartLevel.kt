package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ArtistApi
import app.model.HeartLevel
import app.result.ApiResponse

class GetHeartLevel(
    private val repository: ArtistApi
) {
    /**
     * artistId goes to getHeartLevel, and the response carries a HeartLevel.
     */
    suspend fun execute(
        artistId: Long
    ): f_2<ApiResponse<HeartLevel>> {
        return repository.getHeartLevel(artistId)
    }
}
