/*
 * Declares Retrofit calls for event rewards: validating a code, claiming a reward, listing and
 * reading the user's rewards, and handling shipping information. Pending shipping info can be
 * fetched, then either submitted or skipped, each through a POST with its own request type.
 * SkipShippingInfoRequest comes from this module's retrofit.request package, while the other
 * request types come from app.request.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.ClaimRewardResponse
import app.dto.GetPendingShippingInfoResponse
import app.dto.GetUserRewardsResponse
import app.dto.SuccessResponse
import app.dto.UserRewardItem
import app.dto.ValidateCodeResponse
import app.request.ClaimRewardRequest
import ai.lordevia.blooming.data.retrofit.request.SkipShippingInfoRequest
import app.request.SubmitShippingInfoRequest
import app.request.ValidateCodeRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RewardAPI {

    /**
     * validateCode and claimReward take separate request types. Nothing here carries data from one
     * response into the next request, so any link between them is up to the caller.
     */
    @POST("api/events/validate-code")
    suspend fun validateCode(
        @Body request: ValidateCodeRequest
    ): Response<BaseResponse<ValidateCodeResponse>>

    @POST("api/events/claim-reward")
    suspend fun claimReward(
        @Body request: ClaimRewardRequest
    ): Response<BaseResponse<ClaimRewardResponse>>

    @GET("api/events/my-rewards")
    suspend fun getMyRewards(): Response<BaseResponse<GetUserRewardsResponse>>

    @GET("api/events/my-rewards/{rewardId}")
    suspend fun getMyRewardDetail(
        @Path("rewardId") rewardId: Long
    ): Response<BaseResponse<UserRewardItem>>

    /**
     * Takes no arguments, so the request has neither path nor query values.
     */
    @GET("api/events/pending-shipping-info")
    suspend fun getPendingShippingInfo(): Response<BaseResponse<GetPendingShippingInfoResponse>>

    @POST("api/events/submit-shipping-info")
    suspend fun submitShippingInfo(
        @Body request: SubmitShippingInfoRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Submit and skip both answer with SuccessResponse and differ only in path and request type.
     */
    @POST("api/events/skip-shipping-info")
    suspend fun skipShippingInfo(
        @Body request: SkipShippingInfoRequest
    ): Response<BaseResponse<SuccessResponse>>
}
