/*
 * Declares utility calls: multipart media upload, a sensitive-text check, an app version check, an
 * Apple Music token, single and bulk translation, and policy versions. Default parameter values
 * let callers omit the upload key, the safe-check flag and the os value.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import api.model.TextBulk
import app.dto.AppleMusicTokenResponse
import app.dto.CheckVersionResponse
import app.dto.PolicyVersionsResponse
import app.dto.SensitiveTextResponse
import app.dto.TranslateResponse
import app.dto.UrlResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface UtilAPI {

    @Multipart
    @POST("api/utils/upload")
    suspend fun uploadMedia(
        @Header("upload-key") uploadKey: String = "YOUR_UPLOAD_KEY",
        @Part file: MultipartBody.Part,
        @Part("type") type: RequestBody,
        @Query("image_safe_check") safeCheck: Boolean = false
    ): Response<BaseResponse<UrlResponse>>

    /**
     * is_china is always sent as true or false. The text travels in the query string, so long text
     * lengthens the URL.
     */
    @GET("api/utils/check/text")
    suspend fun checkText(
        @Query("text") text: String,
        @Query("language") language: String,
        @Query("is_china") isChina: Boolean
    ): Response<BaseResponse<SensitiveTextResponse>>

    /**
     * os defaults to ANDROID, so callers can pass only version, tenant_name and app.
     */
    @GET("api/utils/version/check")
    suspend fun checkAppVersion(
        @Query("version") version: String,
        @Query("tenant_name") tenantName: String,
        @Query("app") app: String,
        @Query("os") os: String = "ANDROID",
    ): Response<BaseResponse<CheckVersionResponse>>

    @GET("api/music/token/apple")
    suspend fun getAppleMusicToken(): Response<BaseResponse<AppleMusicTokenResponse>>

    @GET("api/utils/text/translate")
    suspend fun translateText(
        @Query("text") text: String
    ): Response<BaseResponse<TranslateResponse>>

    /**
     * The same TextBulk type is both the body sent and the payload returned.
     */
    @POST("api/utils/text/translate-bulk")
    suspend fun translateTextBulk(
        @Body request: TextBulk
    ): Response<BaseResponse<TextBulk>>

    @GET("api/policies")
    suspend fun getPolicies(): Response<BaseResponse<PolicyVersionsResponse>>
}
