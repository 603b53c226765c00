/*
 * Passes a clip id and a challenge id to MediaApi.checkMediaAccess and returns its Boolean
 * response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MediaApi
import app.result.ApiResponse

class CheckItemPair(
    private val repository: MediaApi
) {
    suspend fun execute(
        clipId: String,
        challengeId: String
    ): Flow<ApiResponse<Boolean>> {
        // No validation or mapping happens before the call.
        return repository.checkMediaAccess(clipId, challengeId)
    }
}
