/*
 * Declares Retrofit calls to read a playlist by id and to remove one track from it.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.PlayListResponse
import app.dto.SuccessResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface PlayListAPI {

    @GET("api/playlists/{playlist_id}")
    suspend fun getPlayList(
        @Path("playlist_id") playListId: Long
    ): Response<BaseResponse<PlayListResponse>>

    /**
     * Both ids are path segments, so the removal names the track and the playlist it is taken
     * from.
     */
    @DELETE("api/playlists/{playlist_id}/musics/{music_id}")
    suspend fun deleteMusic(
        @Path("playlist_id") playlistId: Long,
        @Path("music_id") musicId: Long
    ): Response<BaseResponse<SuccessResponse>>
}
