/*
 * Uploads a recorded call audio file for a session and reports the outcome as a cold flow of
 * ApiState values. It parses the string into a Uri, builds a multipart "file" part from either a
 * filesystem path or the content resolver, then sends it through the repository's API. One Success
 * or Error is emitted per collection.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.ext.getFilePath
import ai.lordevia.blooming.domain.base.ApiState
import android.net.Uri
import android.os.Build
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal fun uploadCallFileFlow(
    file: String, repository: ChatRepositoryImpl, sessionId: Long
) = flow<ApiState<String>> {
    // Failures while resolving, reading or uploading reach the outer catch and are emitted as
    // Error, so the collector never sees them thrown.
    try {
        // 파라미터(콜리) Body 변환
        val uri = Uri.parse(file)
        val path = getFilePath(uri, repository.context)

        // Below API 29 the file is read directly from its path; otherwise through the content resolver
        val recordedFilePart = if (path.trim().isNotBlank() && Build.VERSION.SDK_INT < 29) {
            // The uploaded filename is the file's own name from its path.
            val file = File(path)
            MultipartBody.Part.createFormData(
                "file", file.name, file.asRequestBody("audio/mp4a-latm".toMediaTypeOrNull())
            )
        } else {
            try {
                // The whole stream is read into memory, and the part is named after the current
                // millisecond time plus ".m4a".
                MultipartBody.Part.createFormData(
                    "file", "${System.currentTimeMillis()}.m4a", (repository.context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException("\ud30c\uc77c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")).use { it.readBytes() }.toRequestBody(
                        "audio/mp4a-latm".toMediaTypeOrNull()
                    )
                )
            } catch (e: Exception) {
                throw e
            }
        }

        // 응답 처리
        val response = repository.api.uploadCallFile(
            sessionId, recordedFilePart
        )

        if (response.isSuccessful) {
            val data = response.body()
            // Either nested field can be null, so Success may carry a null URL.
            val url = data?.data?.url
            emit(ApiState.Success(url))
        } else {
            emit(
                ApiState.Error<String>(
                    response.errorBody()!!.string()
                )
            )
        }
    } catch (e: Exception) {
        // An exception with no message yields an Error holding an empty string.
        emit(ApiState.Error<String>(e.message ?: ""))
    }
}
