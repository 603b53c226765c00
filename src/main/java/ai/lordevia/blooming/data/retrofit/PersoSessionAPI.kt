/*
 * Declares one POST that sends a PersoSessionRequest body to the chats perso-session endpoint. It
 * returns PersoSessionResponse wrapped in BaseResponse.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.PersoSessionResponse
import app.request.PersoSessionRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PersoSessionAPI {

    @POST("api/chats/perso-session")
    suspend fun createSession(
        @Body request: PersoSessionRequest
    ): Response<BaseResponse<PersoSessionResponse>>

}
