/*
 * Declares the Retrofit service for moment posts, their emoji reactions, comments and replies, and
 * the moderation calls on them. Retrofit generates the implementation, and every call suspends and
 * returns the raw Response, so callers must check the HTTP status and unwrap BaseResponse
 * themselves. List endpoints take nullable last_id and last_timestamp query values, and Retrofit
 * leaves null query values out of the URL, so a request can send neither. A moment id feeds the
 * detail, emoji and comment calls, and a comment id feeds the reply, report and delete calls.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.MomentCommentData
import app.dto.MomentCommentListData
import app.dto.MomentDetailData
import app.dto.MomentEmojiData
import app.dto.MomentListData
import app.dto.MomentReplyListData
import app.dto.SuccessResponse
import app.request.CreateMomentRequest
import app.request.FanMomentReportRequest
import app.request.MomentEmojiRequest
import app.request.MomentReplyTargetRequest
import app.request.SendCommentRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MomentAPI {
    /**
     * Null arguments are dropped from the query string, so getFanMoments(null, null, null)
     * requests plain api/moments. artistId is a single String sent as the one artist_ids value,
     * and this call does no joining of lists.
     */
    @GET("api/moments")
    suspend fun getFanMoments(
        @Query("artist_ids") artistId: String?,
        @Query("last_id") lastPostId: Long?,
        @Query("last_timestamp") lastTimestamp: String?
    ): Response<BaseResponse<MomentListData>>

    /**
     * Uses the same cursor pair as getFanMoments, but under api/moments/artists and with an
     * optional size instead of an artist filter. For example, size 20 with null cursors sends only
     * size=20.
     */
    @GET("api/moments/artists")
    suspend fun getArtistMoments(
        @Query("size") size: Int?,
        @Query("last_id") lastPostId: Long?,
        @Query("last_timestamp") lastTimestamp: String?
    ): Response<BaseResponse<MomentListData>>

    /**
     * Sends only the id in the path and no body. reportMomentByFan reports through
     * api/reports/moment with a request body instead.
     */
    @POST("api/moments/{moment_id}/report")
    suspend fun reportMoment(
        @Path("moment_id") momentId: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Addresses the comment by id alone, with no moment id and no body.
     */
    @POST("api/moments/comments/{comment_id}/report")
    suspend fun reportMomentComment(
        @Path("comment_id") commentId: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * The converter serializes the whole CreateMomentRequest as the request body.
     */
    @POST("api/moments")
    suspend fun postMoment(
        @Body postMomentRequest: CreateMomentRequest
    ): Response<BaseResponse<SuccessResponse>>

    @DELETE("api/moments/{moment_id}")
    suspend fun deleteMoment(
        @Path("moment_id") momentId: Long
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/moments/{moment_id}/hide")
    suspend fun hideMoment(
        @Path("moment_id") momentId: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Fan and artist detail share MomentDetailData but use different paths. An id is looked up
     * under api/moments/{id} here and under api/moments/artists/{id} in getArtistMomentDetail.
     */
    @GET("api/moments/{moment_id}")
    suspend fun getFanMomentDetail(
        @Path("moment_id") momentId: Long
    ): Response<BaseResponse<MomentDetailData>>

    @GET("api/moments/artists/{moment_id}")
    suspend fun getArtistMomentDetail(
        @Path("moment_id") momentId: Long
    ): Response<BaseResponse<MomentDetailData>>

    /**
     * Returns MomentEmojiData rather than a plain success flag. deleteMomentEmoji needs an emoji
     * id in its path alongside the moment id.
     */
    @POST("api/moments/{moment_id}/emoji")
    suspend fun addMomentEmoji(
        @Path("moment_id") momentId: Long,
        @Body request: MomentEmojiRequest
    ): Response<BaseResponse<MomentEmojiData>>

    @DELETE("api/moments/{moment_id}/emoji/{emoji_id}")
    suspend fun deleteMomentEmoji(
        @Path("moment_id") momentId: Long,
        @Path("emoji_id") emojiId: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * forArtist is a non-null Boolean, so for_artist=true or for_artist=false is always sent,
     * while null size and cursor values are omitted. For example, (5, null, null, null, false)
     * yields api/moments/5/comments?for_artist=false.
     */
    @GET("api/moments/{moment_id}/comments")
    suspend fun getMomentComments(
        @Path("moment_id") momentId: Long,
        @Query("size") size: Int?,
        @Query("last_id") lastId: Long?,
        @Query("last_timestamp") lastTimestamp: String?,
        @Query("for_artist") forArtist: Boolean
    ): Response<BaseResponse<MomentCommentListData>>

    /**
     * Addresses replies by both the moment id and the parent comment id. Paging uses the same
     * nullable size and cursor values as getMomentComments, but without for_artist.
     */
    @GET("api/moments/{moment_id}/comments/{comment_id}/replies")
    suspend fun getMomentCommentReplies(
        @Path("moment_id") momentId: Long,
        @Path("comment_id") commentId: Long,
        @Query("size") size: Int?,
        @Query("last_id") lastId: Long?,
        @Query("last_timestamp") lastTimestamp: String?
    ): Response<BaseResponse<MomentReplyListData>>

    /**
     * Top-level comments and replies share SendCommentRequest and MomentCommentData. The only
     * difference is the comment_id path segment in sendMomentCommentReply.
     */
    @POST("api/moments/{moment_id}/comments")
    suspend fun sendMomentComment(
        @Path("moment_id") momentId: Long,
        @Body request: SendCommentRequest
    ): Response<BaseResponse<MomentCommentData>>

    @POST("api/moments/{moment_id}/comments/{comment_id}/replies")
    suspend fun sendMomentCommentReply(
        @Path("moment_id") momentId: Long,
        @Path("comment_id") commentId: Long,
        @Body request: SendCommentRequest
    ): Response<BaseResponse<MomentCommentData>>

    /**
     * Unlike reportMoment, the target goes in the body of a request to the api/reports tree.
     */
    @POST("api/reports/moment")
    suspend fun reportMomentByFan(
        @Body request: FanMomentReportRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * MomentReplyTargetRequest is also the body of hideMomentComment, so one target object can
     * drive either a report or a hide.
     */
    @POST("api/reports/moment-reply")
    suspend fun reportMomentCommentByFan(
        @Body request: MomentReplyTargetRequest
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/moments/reply/hide")
    suspend fun hideMomentComment(
        @Body request: MomentReplyTargetRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Deletion addresses a comment by its id alone, with no moment id in the path.
     */
    @DELETE("api/moments/comments/{comment_id}")
    suspend fun deleteMomentComment(
        @Path("comment_id") commentId: Long
    ): Response<BaseResponse<SuccessResponse>>
}
