package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MediaApi
import app.model.VersionCheckModel
import app.result.ApiResponse

class SetItemFlag(
    private val repository: MediaApi
) {
    /**
     * mediaId, type and value are forwarded to getMediaDetails, and the result is a
     * VersionCheckModel.
     */
    suspend fun execute(
        mediaId: String,
        type: String,
        value: Boolean
    ): f_2<ApiResponse<VersionCheckModel>> {
        return repository.getMediaDetails(mediaId, type, value)
    }
}
