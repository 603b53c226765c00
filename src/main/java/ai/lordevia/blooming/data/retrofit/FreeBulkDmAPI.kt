/*
 * Declares the free-trial bulk DM endpoints: a nudge status, target and recent-message lists,
 * generation of message variations, and final submission of a chosen message.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.GenerateVariationsResponse
import app.dto.NudgeStatusResponse
import app.dto.SuccessResponse
import app.request.GenerateBulkDmRequest
import app.request.SubmitBulkDmRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface FreeBulkDmAPI {
    @GET("api/free-trial-bulk-dm/nudge")
    suspend fun getNudgeStatus(
    ): Response<BaseResponse<NudgeStatusResponse>>

    /**
     * getTargets and getRecentMessages type their envelope data as Any?, so the caller must
     * inspect or cast the converter's result and handle null.
     */
    @GET("api/free-trial-bulk-dm/targets")
    suspend fun getTargets(
    ): Response<BaseResponse<Any?>>

    @GET("api/free-trial-bulk-dm/recent")
    suspend fun getRecentMessages(
    ): Response<BaseResponse<Any?>>

    @POST("api/free-trial-bulk-dm/generate")
    suspend fun generateVariations(
        @Body body: GenerateBulkDmRequest
    ): Response<BaseResponse<GenerateVariationsResponse>>

    @POST("api/free-trial-bulk-dm/submit")
    suspend fun submitBulkDm(
        @Body body: SubmitBulkDmRequest
    ): Response<BaseResponse<SuccessResponse>>
}
