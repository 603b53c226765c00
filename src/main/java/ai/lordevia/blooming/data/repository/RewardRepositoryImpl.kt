/*
 * Implements RewardService on top of RewardAPI by turning each HTTP call into a cold Flow that
 * emits one ApiResponse. Each method follows one template: call the endpoint, branch on HTTP
 * success, check the body's data for null, map it to an app model, and wrap the outcome as
 * SuccessResponse or ErrorResponse. The calls share no state apart from the injected api, so they
 * can be made in any order. Nothing runs until a flow is collected, and collecting it again
 * repeats the request. flowOn(Dispatchers.IO) moves the request and the mapping off the
 * collector's thread, while the collector keeps its own context.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.RewardAPI
import api.RewardService
import api.model.toRemote
import app.mapper.toChannelModel
import app.mapper.toLinkList
import app.mapper.toSongDetail
import app.mapper.toVideoList
import app.mapper.toVideoModel
import app.model.ClaimReward
import app.model.MediaType2
import app.model.PendingShippingInfo
import app.model.UserRewardItemModel
import app.model.UserRewardsModel
import app.model.ValidateCodeModel
import app.request.ClaimRewardRequest
import ai.lordevia.blooming.data.retrofit.request.SkipShippingInfoRequest
import app.request.SubmitShippingInfoRequest
import app.request.ValidateCodeRequest
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The only field is api and nothing is cached, so every result comes straight from a new network
 * call.
 */
class RewardRepositoryImpl(
    private val api: RewardAPI,
) : RewardService {
    /**
     * Sends code and assetType to api.claimReward and maps data with toSongDetail into a
     * ClaimReward. For example, a 200 reply whose data maps to null yields an ErrorResponse with
     * "Unknown enum value in response" and code 200, not a success.
     */
    override suspend fun submitShippingInfo(
        code: String,
        assetType: MediaType2,
    ): Flow<ApiResponse<ClaimReward>> =
        flow {
            // The try covers the request, the body handling and the mapping, so a network failure
            // or a throwing mapper ends as an ErrorResponse instead of a failed flow.
            try {
                val response =
                    api.claimReward(
                        ClaimRewardRequest(code = code, assetType = assetType?.toRemote()),
                    )

                // isSuccessful holds for HTTP codes 200 through 299; any other status goes to the
                // errorBody branch below.
                if (response.isSuccessful) {
                    val body = response.body()
                    // A successful status with no body, or with null data, is still treated as an
                    // error, using the server's message when a body exists.
                    if (body?.data != null) {
                        val reward = body.data.toSongDetail()
                        // The mapper can return null, so a null result is reported as an error
                        // that keeps the HTTP status.
                        if (reward != null) {
                            emit(ApiResponse.SuccessResponse(reward))
                        } else {
                            emit(
                                ApiResponse.ErrorResponse(
                                    "Unknown enum value in response",
                                    response.code(),
                                ),
                            )
                        }
                    } else {
                        // "Empty response" is used only when the body is absent or its message is
                        // null.
                        emit(ApiResponse.ErrorResponse(body?.message ?: "Empty response", response.code()))
                    }
                } else {
                    // errorBody().string() reads the raw error payload as text; with no error body
                    // the message becomes "Unknown error".
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
                }
            } catch (e: Exception) {
                // An exception carries no HTTP status, so this ErrorResponse is built without a
                // code, unlike the branches above.
                emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Sends the code to api.validateCode and maps data with toChannelModel into a
     * ValidateCodeModel, applying the same null checks and error messages as submitShippingInfo.
     */
    override suspend fun getRewardClaim(code: String): Flow<ApiResponse<ValidateCodeModel>> =
        flow {
            try {
                val response = api.validateCode(ValidateCodeRequest(code = code))
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.data != null) {
                        val validation = body.data.toChannelModel()
                        if (validation != null) {
                            emit(ApiResponse.SuccessResponse(validation))
                        } else {
                            emit(
                                ApiResponse.ErrorResponse(
                                    "Unknown enum value in response",
                                    response.code(),
                                ),
                            )
                        }
                    } else {
                        emit(ApiResponse.ErrorResponse(body?.message ?: "Empty response", response.code()))
                    }
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Sends eventId to api.skipShippingInfo; unlike the methods above, a successful status never
     * turns into an ErrorResponse here.
     */
    override suspend fun claimReward(eventId: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.skipShippingInfo(SkipShippingInfoRequest(eventId = eventId))
                if (response.isSuccessful) {
                    val body = response.body()
                    // A missing body, data or success flag collapses to false.
                    // SuccessResponse(false) can therefore mean a refusal or an empty reply, so
                    // callers must read the value and not only the response type.
                    emit(ApiResponse.SuccessResponse(body?.data?.success ?: false))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Passes all nine arguments unchanged into a SubmitShippingInfoRequest for
     * api.submitShippingInfo. Nothing is validated or trimmed here, so empty strings reach the
     * server as they are.
     */
    override suspend fun updateShippingAddress(
        eventId: Long,
        recipientName: String,
        email: String,
        phoneNumber: String,
        postalCode: String,
        address: String,
        addressDetail: String,
        country: String,
        customsNumber: String,
    ): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response =
                    api.submitShippingInfo(
                        SubmitShippingInfoRequest(
                            eventId = eventId,
                            recipientName = recipientName,
                            email = email,
                            phoneNumber = phoneNumber,
                            postalCode = postalCode,
                            address = address,
                            addressDetail = addressDetail,
                            country = country,
                            customsNumber = customsNumber,
                        ),
                    )
                if (response.isSuccessful) {
                    val body = response.body()
                    // Same fallback as claimReward: success is false whenever the body, its data
                    // or the flag is absent.
                    emit(ApiResponse.SuccessResponse(body?.data?.success ?: false))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Fetches one reward by rewardId and maps it with toVideoModel; a null mapping becomes an
     * ErrorResponse that keeps the HTTP status.
     */
    override suspend fun getMyRewardDetail(rewardId: Long): Flow<ApiResponse<UserRewardItemModel>> =
        flow {
            try {
                val response = api.getMyRewardDetail(rewardId)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.data != null) {
                        val item = body.data.toVideoModel()
                        if (item != null) {
                            emit(ApiResponse.SuccessResponse(item))
                        } else {
                            emit(
                                ApiResponse.ErrorResponse(
                                    "Unknown enum value in response",
                                    response.code(),
                                ),
                            )
                        }
                    } else {
                        emit(ApiResponse.ErrorResponse(body?.message ?: "Empty response", response.code()))
                    }
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Calls api.getMyRewards with no arguments and wraps the mapped list as a UserRewardsModel.
     */
    override suspend fun getMyRewards(): Flow<ApiResponse<UserRewardsModel>> =
        flow {
            try {
                val response = api.getMyRewards()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.data != null) {
                        // toVideoList has no null check after it, so once data is non-null this
                        // method emits a success unless the mapper throws.
                        val rewards = body.data.toVideoList()
                        emit(ApiResponse.SuccessResponse(rewards))
                    } else {
                        emit(ApiResponse.ErrorResponse(body?.message ?: "Empty response", response.code()))
                    }
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Calls api.getPendingShippingInfo and wraps the mapped result as a PendingShippingInfo.
     */
    override suspend fun getPendingShippingInfo(): Flow<ApiResponse<PendingShippingInfo>> =
        flow {
            try {
                val response = api.getPendingShippingInfo()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.data != null) {
                        // As in getMyRewards, the mapped value is emitted without a null check, so
                        // only a null data or an exception produces an error here.
                        val info = body.data.toLinkList()
                        emit(ApiResponse.SuccessResponse(info))
                    } else {
                        emit(ApiResponse.ErrorResponse(body?.message ?: "Empty response", response.code()))
                    }
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
            }
        }.flowOn(Dispatchers.IO)
}
