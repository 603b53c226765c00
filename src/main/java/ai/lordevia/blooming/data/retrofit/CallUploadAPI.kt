/*
 * Uploads files from call sessions as multipart POSTs and returns a URL response. Companion
 * sessions are addressed by a String id and other call sessions by a Long id.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.UrlResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface CallUploadAPI{
    @Multipart
    @POST("api/chats/companion-call-session/{sessionId}/upload-file")
    suspend fun uploadCompanionCallFile(
        @Path("sessionId") session: String,
        @Part file: MultipartBody.Part,
        @Part("metadata") metadata: RequestBody?
    ): Response<BaseResponse<UrlResponse>>

    @Multipart
    @POST("api/chats/call-session/{sessionId}/upload-file")
    suspend fun uploadCallFile(
        @Path("sessionId") sessionId: Long,
        @Part file: MultipartBody.Part,
        @Part("metadata") metadata: RequestBody?
    ): Response<BaseResponse<UrlResponse>>

    /**
     * This posts to the same path as uploadCallFile and differs only by the extra "type" part.
     */
    @Multipart
    @POST("api/chats/call-session/{sessionId}/upload-file")
    suspend fun uploadCallVideo(
        @Path("sessionId") sessionId: Long,
        @Part file: MultipartBody.Part,
        @Part("type") type: RequestBody,
        @Part("metadata") metadata: RequestBody?
    ): Response<BaseResponse<UrlResponse>>
}
