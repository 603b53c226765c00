/*
 * Two invoke overloads take the media as either a String or a File, and each passes it, together
 * with the type and the isSafeCheck flag, to the matching UtilRepository.getMediaUrl overload.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UtilRepository
import java.io.File
import kotlinx.coroutines.flow.Flow

class GetMediaUrlUseCase(val repository: UtilRepository) {
    /**
     * In both overloads isSafeCheck defaults to true, so a caller must pass false explicitly to
     * turn it off.
     */
    suspend operator fun invoke(media: String, type: String, isSafeCheck: Boolean = true) : Flow<ApiState<String>> {
        return repository.getMediaUrl(media, type, isSafeCheck)
    }

    suspend operator fun invoke(media: File, type: String, isSafeCheck: Boolean = true) : Flow<ApiState<String>> {
        return repository.getMediaUrl(media, type, isSafeCheck)
    }
}
