/*
 * Wraps one profile request in a cold flow that emits a single ApiResponse (mapped model,
 * error-body text or exception message) and runs the request on the IO dispatcher.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.SpotifyAPI
import api.UserProfileService
import app.mapper.toPlanModel
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import profile.UserProfileModel

class SpotifyRepositoryImpl(val api: SpotifyAPI) : UserProfileService {
    override suspend fun getUserProfile(): Flow<ApiResponse<UserProfileModel>> = flow {
        try {
            val response = api.getUserProfile()
            if (response.isSuccessful) {
                // A null body makes the non-null assertion throw, and the catch block turns that
                // into an ErrorResponse.
                val profile = response.body()!!.toPlanModel()
                emit(ApiResponse.SuccessResponse(profile))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
}
