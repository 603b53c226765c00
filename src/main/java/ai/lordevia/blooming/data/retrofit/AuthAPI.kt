/*
 * Declares the auth endpoints for sending and checking an SMS code, signing up, and refreshing a
 * session. All four are POST requests that carry their input in the request body. Sign-up and
 * refresh both yield AuthUserResponse, so one code path can read either result.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.AuthUserResponse
import app.dto.SmsCheckResponse
import app.dto.SmsSendResponse
import app.request.AuthRefreshRequest
import app.request.SignUpRequest
import app.request.SmsCheckRequest
import app.request.SmsSendRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthAPI{
    @POST("api/auth/refresh")
    suspend fun refresh(@Body request: AuthRefreshRequest): Response<BaseResponse<AuthUserResponse>>

    @POST("api/auth/sms/send")
    suspend fun sendSmsCode(@Body request: SmsSendRequest): Response<BaseResponse<SmsSendResponse>>

    @POST("api/auth/sms/check")
    suspend fun checkSmsCode(@Body request: SmsCheckRequest): Response<BaseResponse<SmsCheckResponse>>

    @POST("api/auth/sign-up")
    suspend fun signUp(@Body request: SignUpRequest): Response<BaseResponse<AuthUserResponse>>
}
