/*
 * Declares a single GET on the relative path me. Its body is parsed as PlanDto itself rather than
 * inside a BaseResponse wrapper.
 */
package ai.lordevia.blooming.data.retrofit

import plan.PlanDto
import retrofit2.Response
import retrofit2.http.GET

interface SpotifyAPI {

    @GET("me")
    suspend fun getUserProfile(): Response<PlanDto>
}
