/*
 * Declares Retrofit calls that check whether a track can be played and that search tracks. Both
 * calls are scoped by a required storefront query value.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.MusicSearchResponse
import app.dto.PlayableResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MusicAPI {

    /**
     * All three arguments are non-null, so music_id, storefront and platform are always present in
     * the request.
     */
    @GET("api/music/{music_id}/playable")
    suspend fun getPlayable(
        @Path("music_id") musicId: Long,
        @Query("storefront") storefront: String,
        @Query("platform") platform: String
    ): Response<BaseResponse<PlayableResponse>>

    @GET("api/music/search")
    suspend fun searchMusic(
        @Query("text") query: String,
        @Query("storefront") storefront: String
    ): Response<BaseResponse<MusicSearchResponse>>
}
