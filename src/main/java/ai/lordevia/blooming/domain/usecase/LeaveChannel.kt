package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ArtistApi
import app.result.ApiResponse

class LeaveChannel(
    private val repository: ArtistApi
) {
    /**
     * userId goes to blockArtist, and that call's result is returned unchanged.
     */
    suspend fun execute(
        userId: String
    ): f_2<ApiResponse<Boolean>> {
        return repository.blockArtist(userId)
    }
}
