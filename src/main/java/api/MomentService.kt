/*
 * Moment feed, detail, comment, reaction and publishing calls, each a suspend function returning a
 * Flow of ApiResponse. List calls take a nullable Long cursor, and most mutations report a Boolean
 * outcome; postMomentComment and editMoment instead return a MomentCommentModel.
 */
package api

import app.model.MomentCommentModel
import app.model.MomentDetailModel
import app.model.MomentEmojiModel
import app.model.MomentFileModel
import app.model.MomentModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface MomentService {
    /**
     * text, cursor and type may each be null.
     */
    suspend fun getFanMoments(text: String?, cursor: Long?, type: String?): Flow<ApiResponse<List<MomentModel>>>
    suspend fun getFanMomentDetail(id: Long): Flow<ApiResponse<MomentDetailModel>>
    suspend fun postMomentComment(id: Long, parentId: Long, content: String): Flow<ApiResponse<MomentCommentModel>>
    /**
     * Replies are addressed by both the moment id and the commentId, with limit and a nullable
     * cursor for paging.
     */
    suspend fun getMomentReplies(id: Long, commentId: Long, limit: Int, cursor: Long?, text: String?): Flow<ApiResponse<List<MomentCommentModel>>>
    suspend fun deleteMomentComment(id: Long): Flow<ApiResponse<Boolean>>
    suspend fun hideMoment(id: Long): Flow<ApiResponse<Boolean>>
    /**
     * Requires a targetId besides the id, whereas likeMoment takes only the id.
     */
    suspend fun unlikeMoment(id: Long, targetId: Long): Flow<ApiResponse<Boolean>>
    suspend fun deleteMoment(id: Long): Flow<ApiResponse<Boolean>>
    suspend fun getArtistMomentDetail(id: Long): Flow<ApiResponse<MomentDetailModel>>
    suspend fun publishMoment(title: String, files: List<MomentFileModel>): Flow<ApiResponse<Boolean>>
    /**
     * The feed selector is an Int here, unlike the String type in getFanMoments.
     */
    suspend fun getMomentFeed(type: Int, cursor: Long?, text: String?): Flow<ApiResponse<List<MomentModel>>>
    /**
     * contentType is a Boolean flag, while typeId is a nullable String.
     */
    suspend fun getMomentComments(id: Long, limit: Int, cursor: Long?, typeId: String?, contentType: Boolean): Flow<ApiResponse<List<MomentCommentModel>>>
    suspend fun getMomentSummary(id: Long, text: String): Flow<ApiResponse<MomentEmojiModel>>
    /**
     * Adding and deleting an emoji both take the same id and emojiId pair.
     */
    suspend fun addMomentEmoji(id: Long, emojiId: Long): Flow<ApiResponse<Boolean>>
    suspend fun deleteMomentEmoji(id: Long, emojiId: Long): Flow<ApiResponse<Boolean>>
    suspend fun likeMoment(id: Long): Flow<ApiResponse<Boolean>>
    suspend fun editMoment(id: Long, content: String): Flow<ApiResponse<MomentCommentModel>>
    suspend fun reportMomentComment(id: Long): Flow<ApiResponse<Boolean>>
}
