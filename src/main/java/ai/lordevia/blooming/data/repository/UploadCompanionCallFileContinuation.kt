/*
 * Uploads a WAV File for a companion call session, keyed by a string session id, with JSON
 * metadata, and emits one ApiResponse holding the returned URL or an error.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.result.ApiResponse
import java.io.File

fun uploadCompanionCallFileFlow(repository: ChatRepositoryImpl, file: File, sessionId: String, metadata: String): Flow<ApiResponse<String?>> = flow {
    try {
        val filePart = MultipartBody.Part.createFormData(
            "file",
            file.name,
            file.asRequestBody("audio/wav".toMediaTypeOrNull())
        )

        val response = repository.uploadApi.uploadCompanionCallFile(sessionId, filePart, repository.toJsonRequestBody(metadata))
        if (response.isSuccessful) {
            val data = response.body()?.data
            emit(ApiResponse.SuccessResponse(data = data?.url))
        } else {
            // A null error body throws inside the try, so the single catch turns it into an
            // ErrorResponse with that exception's message. No code is set on any failure path
            // here.
            emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
        }
    } catch (e: Exception) {
        emit(ApiResponse.ErrorResponse(e.message ?: ""))
    }
}
