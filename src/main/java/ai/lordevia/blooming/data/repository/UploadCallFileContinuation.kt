/*
 * Uploads an audio file named by a URI string, with JSON metadata, for a call session, and emits
 * one ApiResponse holding the returned URL or an error. Below Android Q, when the resolved path is
 * not blank, the file on disk is streamed. Otherwise the whole content is read into memory through
 * the content resolver. IOExceptions are reported with code -1, and other exceptions carry only
 * their message.
 */
package ai.lordevia.blooming.data.repository

import android.net.Uri
import android.os.Build
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.media.UriPathResolver
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.result.ApiResponse
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

fun uploadCallFileFlow(repository: ChatRepositoryImpl, fileUri: String, sessionId: Long, metadata: String): Flow<ApiResponse<String?>> = flow {
    try {
        val ringUri = Uri.parse(fileUri)!!

        val resolved = UriPathResolver.resolveDataPath(ringUri, repository.context)
        // Before Android Q the resolved path is uploaded directly; otherwise the content resolver is read
        val filePart = if (!resolved.trim().isBlank() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val file = File(resolved)
            MultipartBody.Part.createFormData(
                "file",
                file.name,
                file.asRequestBody("audio/mp4a-latm".toMediaTypeOrNull())
            )
        } else {
            try {
                // A null stream becomes a FileNotFoundException, which is an IOException, so it is
                // rethrown and reported with code -1.
                val input = repository.context.contentResolver.openInputStream(ringUri)
                    ?: throw FileNotFoundException("파일을 찾을 수 없습니다.")
                val bytes = input.use { it.readBytes() }
                // The part name is the current time in milliseconds plus .m4a, since this branch
                // has no File to take a name from.
                MultipartBody.Part.createFormData("file", "${System.currentTimeMillis()}.m4a", bytes.toRequestBody("audio/mp4a-latm".toMediaTypeOrNull()))
            } catch (e: Exception) {
                // An unreadable source is reported to the caller as an error
                throw e
            }
        }

        val response = repository.uploadApi.uploadCallFile(sessionId, filePart, repository.toJsonRequestBody(metadata))
        if (response.isSuccessful) {
            val data = response.body()?.data
            emit(ApiResponse.SuccessResponse(data = data?.url))
        } else {
            emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
        }
    } catch (e: IOException) {
        emit(ApiResponse.ErrorResponse(e.message ?: "", code = -1))
    } catch (e: Exception) {
        emit(ApiResponse.ErrorResponse(e.message ?: ""))
    }
}
