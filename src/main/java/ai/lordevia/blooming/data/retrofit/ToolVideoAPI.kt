/*
 * Declares one GET for an artist's tool-call videos. The payload is typed Any, so callers receive
 * an untyped value and must inspect it themselves.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ToolVideoAPI {

    @GET("api/artists/{artist_id}/toolcall-videos")
    suspend fun getToolVideos(
        @Path("artist_id") artistId: Long
    ): Response<BaseResponse<Any>>
}
