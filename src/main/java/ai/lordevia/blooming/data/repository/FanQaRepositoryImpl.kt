/*
 * Implements FanQaService on top of FanQaAPI. Each member wraps one request in apiCall, which
 * returns a Flow of ApiResponse, and a map lambda turns the response body into the app's model.
 * Absent lists become empty lists, and an absent count or item id falls back to zero or to the id
 * that was asked for. The class keeps no state between calls.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.FanQaAPI
import api.FanQaGeneratedRepliesResult
import api.FanQaItemFansResult
import api.FanQaReplyItem
import api.FanQaService
import app.mapper.toBundle
import app.mapper.toCharge
import app.mapper.toQuota
import app.model.FanQnaItem
import app.request.FanQaGenerateRepliesRequest
import app.request.FanQaSubmitBatchRequest
import app.request.FanQaSubmitReplyItem
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * The artist's fan Q&A inbox: the grouped fan questions, their fans, the drafted replies to one
 * answer, and sending the answer to every fan of an item.
 */
class FanQaRepositoryImpl(
    private val api: FanQaAPI,
) : FanQaService {

    /**
     * A response without items gives an empty inbox. Every item present is converted with toQuota.
     */
    override suspend fun getInbox(): Flow<ApiResponse<List<FanQnaItem>>> =
        apiCall(request = { api.getInbox() }, map = { it.items.orEmpty().map { item -> item.toQuota() } })

    /**
     * An absent count reads as 0 unread.
     */
    override suspend fun getUnreadCount(): Flow<ApiResponse<Int>> =
        apiCall(request = { api.getUnreadCount() }, map = { it.count ?: 0 })

    override suspend fun submitReplies(userId: Long, text: String, targets: List<FanQaReplyItem>): Flow<ApiResponse<Boolean>> =
        apiCall(
            request = {
                api.submitBatch(userId, FanQaSubmitBatchRequest(text, targets.map {
                    // One batch carries the shared text plus one entry per target, each copying
                    // its user, session, history id, original text and reply. The flow then
                    // carries the response's success flag.
                    FanQaSubmitReplyItem(it.userId, it.sessionId, it.platformHistoryId, it.originalText, it.reply)
                }))
            },
            map = { it.success }
        )

    /**
     * itemId falls back to the requested id, so a response without it still names the item asked
     * for. Absent members, question and type become empty.
     */
    override suspend fun getItemFans(id: Long): Flow<ApiResponse<FanQaItemFansResult>> =
        apiCall(request = { api.getItemFans(id) }, map = {
            FanQaItemFansResult(it.members.orEmpty().map { m -> m.toBundle() }, it.representativeQuestion.orEmpty(), it.itemType.orEmpty(), it.itemId ?: id)
        })

    // userId is the Q&A item and text the artist's answer the replies are drafted from.
    override suspend fun postReply(userId: Long, text: String): Flow<ApiResponse<FanQaGeneratedRepliesResult>> =
        apiCall(request = { api.generateReplies(userId, FanQaGenerateRepliesRequest(text)) }, map = {
            FanQaGeneratedRepliesResult(it.replies.orEmpty().map { r -> r.toCharge() }, it.artistAnswer ?: text, it.itemId ?: userId)
        })
}
