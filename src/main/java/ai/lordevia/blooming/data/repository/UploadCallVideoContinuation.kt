/*
 * Uploads a local MP4 from a path as a call video, with a fixed "videos" type field and JSON
 * metadata, and emits one ApiResponse holding the returned URL or an error.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.result.ApiResponse
import java.io.File
import java.io.IOException

fun uploadCallVideoFlow(repository: ChatRepositoryImpl, path: String, sessionId: Long, metadata: String): Flow<ApiResponse<String?>> = flow {
    try {
        // The file is only read when the request body is written, so a missing path fails inside
        // the upload call below.
        val videoFile = File(path)
        val filePart = MultipartBody.Part.createFormData(
            "file",
            videoFile.name,
            videoFile.asRequestBody("video/mp4".toMediaTypeOrNull())
        )

        val typePart = "videos".toRequestBody("text/plain".toMediaTypeOrNull())
        val response = repository.uploadApi.uploadCallVideo(sessionId, filePart, typePart, repository.toJsonRequestBody(metadata))

        if (response.isSuccessful) {
            val data = response.body()?.data
            emit(ApiResponse.SuccessResponse(data?.url))
        } else {
            // A missing error body yields an empty message, and the HTTP status code is passed
            // along.
            emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", code = response.code()))
        }
    } catch (e: IOException) {
        emit(ApiResponse.ErrorResponse(e.message ?: "", code = -1))
    } catch (e: Exception) {
        emit(ApiResponse.ErrorResponse(e.message ?: ""))
    }
}
