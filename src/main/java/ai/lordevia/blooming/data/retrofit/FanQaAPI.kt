/*
 * Declares the fan Q&A endpoints: an unread count and an inbox, then per-item calls that list an
 * item's fans, generate replies and submit a batch. The per-item calls take the item's numeric id
 * in the path. generateReplies returns the generated replies, while submitBatch returns only a
 * SuccessResponse. The only thing the two calls share in the request is that item id.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.FanQaGeneratedRepliesResponse
import app.dto.FanQaItemFansResponse
import app.dto.FanQaUnreadCountResponse
import app.dto.FanQnaResponse
import app.dto.SuccessResponse
import app.request.FanQaGenerateRepliesRequest
import app.request.FanQaSubmitBatchRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FanQaAPI {
    @GET("api/fan-qa/unread-count")
    suspend fun getUnreadCount(
    ): Response<BaseResponse<FanQaUnreadCountResponse>>

    @GET("api/fan-qa/inbox")
    suspend fun getInbox(
    ): Response<BaseResponse<FanQnaResponse>>

    @GET("api/fan-qa/items/{id}/fans")
    suspend fun getItemFans(
        @Path("id") itemId: Long,
    ): Response<BaseResponse<FanQaItemFansResponse>>

    @POST("api/fan-qa/items/{id}/generate-replies")
    suspend fun generateReplies(
        @Path("id") itemId: Long,
        @Body body: FanQaGenerateRepliesRequest
    ): Response<BaseResponse<FanQaGeneratedRepliesResponse>>

    @POST("api/fan-qa/items/{id}/submit-batch")
    suspend fun submitBatch(
        @Path("id") itemId: Long,
        @Body body: FanQaSubmitBatchRequest
    ): Response<BaseResponse<SuccessResponse>>
}
