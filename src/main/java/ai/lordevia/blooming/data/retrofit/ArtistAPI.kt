/*
 * Declares the Retrofit endpoints for an artist's memories and contents: a cursor-paged memory
 * list with edit and delete, a content list filtered by type, and the detail of one content item.
 * Each method suspends and returns the HTTP Response wrapping a BaseResponse envelope.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.ArtistContentDetailResponse
import app.dto.ArtistContentResponse
import app.dto.MemoryListResponse
import app.dto.SuccessResponse
import app.request.UpdateMemoryRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface ArtistAPI {
    /**
     * Paging uses values from the last item of the previous page instead of a page number.
     * Retrofit drops any query whose value is null, so a first page with no search sends only
     * sort.
     */
    @GET("api/artists/memories")
    suspend fun getMemories(
        @Query("sort") sort: String,
        @Query("search") search: String?,
        @Query("last_id") lastId: Long?,
        @Query("last_timestamp") lastTimestamp: String?,
        @Query("last_significance") lastSignificance: Double?
    ): Response<BaseResponse<MemoryListResponse>>

    @PATCH("api/artists/memories/{id}")
    suspend fun updateMemory(
        @Path("id") memoryId: Long,
        @Body request: UpdateMemoryRequest
    ): Response<BaseResponse<SuccessResponse>>

    @DELETE("api/artists/memories/{id}")
    suspend fun deleteMemory(
        @Path("id") memoryId: Long
    ): Response<BaseResponse<SuccessResponse>>

    @GET("api/artists/{artistId}/contents")
    suspend fun getArtistContentById(
        @Path("artistId") artistId: Long,
        @Query("type") type: String
    ): Response<BaseResponse<ArtistContentResponse>>

    @GET("api/artists/{artistId}/contents/{contentId}")
    suspend fun getArtistContentDetail(
        @Path("artistId") artistId: Long,
        @Path("contentId") contentId: Long
    ): Response<BaseResponse<ArtistContentDetailResponse>>
}
