/*
 * Declares Retrofit calls for notices: a paged list, popup notices, a call that records that
 * popups were seen, and a single notice by id.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.NoticeDetailData
import app.dto.NoticeListData
import app.dto.NoticePopupsData
import app.dto.SuccessResponse
import app.request.MarkNoticePopupsSeenRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NoticeAPI {

    /**
     * The cursor is last_scheduled_at plus last_id, and each null argument is omitted. For
     * example, getNotices(null, null, null) fetches api/notices with no query string.
     */
    @GET("api/notices")
    suspend fun getNotices(
        @Query("size") size: Int?,
        @Query("last_scheduled_at") lastScheduledAt: String?,
        @Query("last_id") lastId: Long?
    ): Response<BaseResponse<NoticeListData>>

    @GET("api/notices/popups")
    suspend fun getNoticePopups(): Response<BaseResponse<NoticePopupsData>>

    /**
     * Takes its input only from MarkNoticePopupsSeenRequest, since nothing in the URL identifies
     * the popups.
     */
    @POST("api/notices/popups/seen")
    suspend fun markNoticePopupsSeen(
        @Body request: MarkNoticePopupsSeenRequest
    ): Response<BaseResponse<SuccessResponse>>

    @GET("api/notices/{notice_id}")
    suspend fun getNoticeDetail(
        @Path("notice_id") noticeId: Long
    ): Response<BaseResponse<NoticeDetailData>>
}
