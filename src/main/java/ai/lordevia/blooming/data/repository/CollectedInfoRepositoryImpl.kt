/*
 * Fetches collected info for one item category from the user API and emits it once, as success or
 * error, from a flow that runs on the IO dispatcher.
 */
package ai.lordevia.blooming.data.repository

import api.CallUsageApi
import app.model.CollectedInfoGroup
import app.model.ItemCategory
import app.result.ApiResponse
import ai.lordevia.blooming.data.retrofit.UserAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CollectedInfoRepositoryImpl(
    private val api: UserAPI,
) : CallUsageApi {
    override suspend fun getCallUsage(category: ItemCategory): Flow<ApiResponse<CollectedInfoGroup>> =
        flow {
            try {
                val response = api.getCollectedInfo(category.apiValue)
                val collectedInfo = response.body()?.data

                // A successful status with a missing body or null data still counts as an error,
                // so success always carries built info.
                if (response.isSuccessful && collectedInfo != null) {
                    val info = collectedInfo.buildCollectedInfo(category)
                    emit(ApiResponse.SuccessResponse(info))
                } else {
                    // The HTTP status code is passed along, and the message is empty when there is
                    // no error body.
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
                }
            } catch (e: Exception) {
                // Exceptions from the request or from building the info are emitted as an error
                // with only the message.
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)
}
