/*
 * Adapts the Retrofit MomentAPI endpoints to MomentService by turning each endpoint call into a
 * cold Flow that emits one ApiResponse. Every public method passes a request lambda and a mapper
 * to toApiFlow, which runs both on Dispatchers.IO when the flow is collected. wrapBooleanCall is
 * the variant for endpoints whose data is a SuccessResponse. The private to* helpers convert DTO
 * payloads into models, and a mapper that returns null turns an HTTP success into an error. The
 * class keeps no state beyond the api reference, so the methods can be called in any order.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.BaseResponse
import ai.lordevia.blooming.data.retrofit.MomentAPI
import api.MomentService
import app.dto.MomentCommentData
import app.dto.MomentCommentListData
import app.dto.MomentDetailData
import app.dto.MomentEmojiData
import app.dto.MomentListData
import app.dto.MomentReplyListData
import app.dto.SuccessResponse
import app.dto.toMoment
import app.dto.toMomentDetail
import app.dto.toMomentMedia
import app.dto.toMomentReply
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.model.MomentCommentModel
import app.model.MomentDetailModel
import app.model.MomentEmojiModel
import app.model.MomentFileModel
import app.model.MomentModel
import app.request.SendCommentRequest as MomentCommentRequest
import app.request.MomentEmojiRequest
import app.request.MomentFileRequest
import app.request.CreateMomentRequest as MomentPostRequest
import app.request.MomentReplyTargetRequest
import app.request.FanMomentReportRequest as MomentReportRequest
import app.result.ApiResponse
import retrofit2.Response

class MomentRepositoryImpl(private val api: MomentAPI) : MomentService {
    // Runs the call on IO and emits the mapped body, or an error built from the response or exception.
    private fun <D, R : Any> toApiFlow(
        call: suspend () -> Response<BaseResponse<D>>,
        map: (D) -> R?,
    ): Flow<ApiResponse<R>> =
        flow {
            // Nothing here runs until the flow is collected, and each collection repeats the
            // network call and emits exactly one value.
            val result: ApiResponse<R> = try {
                val resp = call()
                // A null body, a null data field or a mapper that returns null all leave data
                // null.
                val data = resp.body()?.data?.let(map)
                // Both checks are needed. A 200 whose DTO lacks the mapped part, such as a detail
                // with no moment, falls to the else branch. Because Retrofit gives no errorBody
                // for a success, that yields ErrorResponse("Unknown error", 200).
                if (resp.isSuccessful && data != null) ApiResponse.SuccessResponse(data)
                else ApiResponse.ErrorResponse(
                    resp.errorBody()?.string() ?: "Unknown error",
                    resp.code()
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the collector stops the flow, instead of being
                // caught below and emitted as an error.
                throw e
            } catch (e: Exception) {
                // Network or parsing failures carry no HTTP code, only the exception message or a
                // fixed fallback.
                ApiResponse.ErrorResponse(e.message ?: "Exception occurred")
            }
            emit(result)
        }.flowOn(Dispatchers.IO)

    /**
     * The success flag itself is the emitted value, so a false flag on an HTTP success arrives as
     * SuccessResponse(false), not as an error.
     */
    private fun wrapBooleanCall(call: suspend () -> Response<BaseResponse<SuccessResponse>>) =
        toApiFlow(call, ::extractBoolean)

    /**
     * A detail payload without a moment maps to null, which toApiFlow reports as an error.
     */
    private fun toArtistMomentDetail(data: MomentDetailData) = data.moment?.toMoment()

    private fun toFanMomentDetail(data: MomentDetailData) = data.moment?.toMoment()
    /**
     * orEmpty turns a missing list into an empty success. For example, a last page with moments =
     * null emits SuccessResponse(emptyList()) rather than an error.
     */
    private fun toFanMomentList(data: MomentListData): List<MomentModel> =
        data.moments.orEmpty().map { it.toMomentDetail() }

    /**
     * A null comment gives null and therefore an error result, even when the HTTP status is 200.
     */
    private fun toMomentComment(data: MomentCommentData): MomentCommentModel? =
        data.comment?.toMomentReply()

    private fun toReplyComment(data: MomentCommentData): MomentCommentModel? =
        data.comment?.toMomentReply()

    /**
     * Applies the same null-to-empty rule as the moment list helper, here to replies.
     */
    private fun toMomentReplyList(data: MomentReplyListData): List<MomentCommentModel> =
        data.replies.orEmpty().map { it.toMomentReply() }

    private fun toMomentCommentList(data: MomentCommentListData): List<MomentCommentModel> =
        data.comments.orEmpty().map { it.toMomentReply() }

    /**
     * A response without an emoji maps to null and becomes an error.
     */
    private fun toMomentEmoji(data: MomentEmojiData) = data.emoji?.toMomentMedia()

    private fun extractBoolean(it: SuccessResponse) = it.success

    /**
     * The size and cursor values go to the API unchanged. The isNullOrEmpty branch gives the same
     * empty-list result that orEmpty gives in the list helpers.
     */
    override suspend fun getMomentFeed(
        size: Int,
        lastId: Long?,
        lastTimestamp: String?,
    ): Flow<ApiResponse<List<MomentModel>>> =
        toApiFlow(
            call = { api.getArtistMoments(size, lastId, lastTimestamp) },
            map = { data ->
                if (data.moments.isNullOrEmpty())
                    emptyList()
                else
                    data.moments.map { it.toMomentDetail() }
            }
        )

    /**
     * Calls the artist detail endpoint and converts the payload's moment through
     * toArtistMomentDetail.
     */
    override suspend fun getArtistMomentDetail(momentId: Long): Flow<ApiResponse<MomentDetailModel>> =
        toApiFlow(
            call = { api.getArtistMomentDetail(momentId) },
            map = { toArtistMomentDetail(it) }
        )

    override suspend fun publishMoment(
        content: String,
        files: List<MomentFileModel>,
    ): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(
            call = {
                api.postMoment(
                    MomentPostRequest(
                        content,
                        files.map {
                            // Each file model becomes a request carrying only its url and type. An
                            // empty files list sends an empty list.
                            MomentFileRequest(
                                it.url,
                                it.type
                            )
                        }
                    )
                )
            }
        )

    override suspend fun deleteMoment(momentId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.deleteMoment(momentId) })

    override suspend fun hideMoment(momentId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.hideMoment(momentId) })

    /**
     * Sends a MomentReportRequest for the moment to reportMomentByFan and emits the returned
     * success flag.
     */
    override suspend fun likeMoment(momentId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.reportMomentByFan(MomentReportRequest(momentId)) })

    override suspend fun getFanMomentDetail(momentId: Long): Flow<ApiResponse<MomentDetailModel>> =
        toApiFlow(
            call = { api.getFanMomentDetail(momentId) },
            map = { toFanMomentDetail(it) }
        )

    /**
     * artistIds and both cursor values are forwarded as given, and the list mapping follows the
     * orEmpty rule.
     */
    override suspend fun getFanMoments(
        artistIds: String?,
        lastId: Long?,
        lastTimestamp: String?,
    ): Flow<ApiResponse<List<MomentModel>>> =
        toApiFlow(
            call = { api.getFanMoments(artistIds, lastId, lastTimestamp) },
            map = { data -> toFanMomentList(data) }
        )

    override suspend fun deleteMomentComment(commentId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.deleteMomentComment(commentId) })

    override suspend fun reportMomentComment(commentId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.reportMomentComment(commentId) })

    /**
     * Posts a MomentReplyTargetRequest built from both ids to hideMomentComment.
     */
    override suspend fun unlikeMoment(momentId: Long, commentId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.hideMomentComment(MomentReplyTargetRequest(momentId, commentId)) })

    /**
     * Posts the same kind of target request to reportMomentCommentByFan.
     */
    override suspend fun addMomentEmoji(momentId: Long, commentId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.reportMomentCommentByFan(MomentReplyTargetRequest(momentId, commentId)) })

    /**
     * Both ids select the thread, while size, lastId and lastTimestamp page through its replies.
     */
    override suspend fun getMomentReplies(
        momentId: Long,
        commentId: Long,
        size: Int,
        lastId: Long?,
        lastTimestamp: String?,
    ): Flow<ApiResponse<List<MomentCommentModel>>> =
        toApiFlow(
            call = {
                api.getMomentCommentReplies(
                    momentId,
                    commentId,
                    size,
                    lastId,
                    lastTimestamp
                )
            },
            map = { data -> toMomentReplyList(data) }
        )

    /**
     * Sends content through sendMomentComment and emits the created comment as mapped by
     * toMomentComment.
     */
    override suspend fun editMoment(momentId: Long, content: String): Flow<ApiResponse<MomentCommentModel>> =
        toApiFlow(
            call = { api.sendMomentComment(momentId, MomentCommentRequest(content)) },
            map = { data -> toMomentComment(data) }
        )

    /**
     * Passes parentCommentId to sendMomentCommentReply, so the emitted model is the reply created
     * under that comment.
     */
    override suspend fun postMomentComment(momentId: Long, parentCommentId: Long, content: String): Flow<ApiResponse<MomentCommentModel>> =
        toApiFlow(
            call = {
                api.sendMomentCommentReply(momentId, parentCommentId, MomentCommentRequest(content))
            },
            map = { data -> toReplyComment(data) }
        )

    /**
     * artistOnly is forwarded as-is alongside the paging values, and a null comments list yields
     * an empty success.
     */
    override suspend fun getMomentComments(
        momentId: Long,
        size: Int,
        lastId: Long?,
        lastTimestamp: String?,
        artistOnly: Boolean,
    ): Flow<ApiResponse<List<MomentCommentModel>>> =
        toApiFlow(
            call = {
                api.getMomentComments(
                    momentId,
                    size,
                    lastId,
                    lastTimestamp,
                    artistOnly
                )
            },
            map = { data -> toMomentCommentList(data) }
        )

    /**
     * Posts the emoji string through addMomentEmoji and emits the emoji model built by
     * toMomentEmoji.
     */
    override suspend fun getMomentSummary(momentId: Long, emoji: String): Flow<ApiResponse<MomentEmojiModel>> =
        toApiFlow(
            call = { api.addMomentEmoji(momentId, MomentEmojiRequest(emoji)) },
            map = { data -> toMomentEmoji(data) }
        )

    /**
     * Both ids are sent to deleteMomentEmoji, and the server's success flag is emitted.
     */
    override suspend fun deleteMomentEmoji(momentId: Long, emojiId: Long): Flow<ApiResponse<Boolean>> =
        wrapBooleanCall(call = { api.deleteMomentEmoji(momentId, emojiId) })
}
