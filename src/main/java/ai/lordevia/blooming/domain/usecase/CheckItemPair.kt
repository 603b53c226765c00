package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MediaApi
import app.result.ApiResponse

class CheckItemPair(
    private val repository: MediaApi
) {
    /**
     * clipId, then challengeId, go to checkMediaAccess, and both are Strings.
     */
    suspend fun execute(
        clipId: String,
        challengeId: String
    ): f_2<ApiResponse<Boolean>> {
        return repository.checkMediaAccess(clipId, challengeId)
    }
}
