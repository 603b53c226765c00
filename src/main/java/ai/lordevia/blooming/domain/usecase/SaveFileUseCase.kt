/*
 * Wraps two MediaApi calls: uploadFile goes to uploadMedia and uploadText to getMediaUrl, with
 * arguments passed through unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MediaApi
import java.io.File

class SaveFileUseCase(
    private val repository: MediaApi
) {
    suspend fun uploadFile(file: File, virtualPath: String,flag: Boolean = true) = repository.uploadMedia(file, virtualPath,flag)
    /**
     * Unlike uploadFile, flag has no default here, so callers must always supply it.
     */
    suspend fun uploadText(text: String, virtualPath: String,flag: Boolean) = repository.getMediaUrl(text, virtualPath,flag)
}
