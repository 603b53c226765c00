/*
 * Wraps each call of the bulk DM API in a cold Flow that emits an ApiResponse. Each method builds
 * its request, calls the API, then casts the body's data to the expected DTO and maps it, or turns
 * a non-2xx reply into an ErrorResponse carrying the error body text and HTTP code. An exception
 * thrown along the way, such as a failed cast or a null body, becomes an ErrorResponse with its
 * message. The work runs on Dispatchers.IO and starts only when a collector subscribes.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.FreeBulkDmAPI
import api.NudgeService
import app.dto.GenerateVariationsResponse
import app.dto.NudgeStatusResponse
import app.dto.SuccessResponse as SubmitBulkDmResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.model.GenerateBulkDmResult
import app.model.NudgeStatus
import app.request.GenerateBulkDmRequest
import app.request.SubmitBulkDmRequest
import app.request.SubmitBulkDmVariationItem
import app.result.ApiResponse

class FreeBulkDmRepositoryImpl(
    private val api: FreeBulkDmAPI
) : NudgeService {

    override suspend fun submitNudge(
        originalText: String,
        variations: List<Pair<String, String>>
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            // Each pair keeps its order: the first element becomes the item's first argument and
            // the second its second, so ("a", "b") maps to SubmitBulkDmVariationItem("a", "b").
            val submitBulkDmVariationItems = variations.map { variationItem ->
                SubmitBulkDmVariationItem(variationItem.first, variationItem.second)
            }
            val submitBulkDMRequest = SubmitBulkDmRequest(
                originalText = originalText,
                variations = submitBulkDmVariationItems
            )
            val response = api.submitBulkDm(submitBulkDMRequest)
            if (response.isSuccessful) {
                // Only the success flag of the reply is passed on; if data is not a
                // SuccessResponse, the cast throws and the catch below reports it.
                val data = response.body()!!.data as SubmitBulkDmResponse
                emit(ApiResponse.SuccessResponse(data.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
            }
        } catch (e: Exception) {
            // A null message falls back to an empty string, and only the message is passed here,
            // not an HTTP code.
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * originalText may be null and is forwarded unchanged into GenerateBulkDmRequest.
     */
    override suspend fun fetchNudgeInfo(originalText: String?): Flow<ApiResponse<GenerateBulkDmResult>> =
        flow {
            try {
                val response =
                    api.generateVariations(body = GenerateBulkDmRequest(originalText = originalText))
                if (response.isSuccessful) {
                    val data = response.body()!!.data as GenerateVariationsResponse
                    emit(ApiResponse.SuccessResponse(data.toGenerateVariations()))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getNudgeStatus(): Flow<ApiResponse<NudgeStatus>> = flow {
        try {
            val response = api.getNudgeStatus()
            if (response.isSuccessful) {
                val data = response.body()!!.data as NudgeStatusResponse
                emit(ApiResponse.SuccessResponse(data.toNudgeStatus()))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
}
