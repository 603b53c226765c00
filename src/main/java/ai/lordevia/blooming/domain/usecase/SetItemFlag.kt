/*
 * Sends a media id, a type and a Boolean value to MediaApi.getMediaDetails and returns its
 * VersionCheckModel response flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MediaApi
import app.model.VersionCheckModel
import app.result.ApiResponse

class SetItemFlag(
    private val repository: MediaApi
) {
    suspend fun execute(
        mediaId: String,
        type: String,
        value: Boolean
    ): Flow<ApiResponse<VersionCheckModel>> {
        return repository.getMediaDetails(mediaId, type, value)
    }
}
