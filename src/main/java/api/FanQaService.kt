/*
 * Fan Q&A operations, each a suspend call returning a Flow of ApiResponse: the inbox list, unread
 * count and per-item fan lookup are reads, and two methods post reply text.
 */
package api

import app.model.FanQnaItem
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface FanQaService {
    suspend fun getInbox(): Flow<ApiResponse<List<FanQnaItem>>>
    suspend fun getUnreadCount(): Flow<ApiResponse<Int>>
    /**
     * One text is sent for every entry in targets, and the outcome is a single Boolean.
     */
    suspend fun submitReplies(userId: Long, text: String, targets: List<FanQaReplyItem>): Flow<ApiResponse<Boolean>>
    suspend fun getItemFans(id: Long): Flow<ApiResponse<FanQaItemFansResult>>
    /**
     * Unlike submitReplies, this takes no target list and returns FanQaGeneratedRepliesResult.
     */
    suspend fun postReply(userId: Long, text: String): Flow<ApiResponse<FanQaGeneratedRepliesResult>>
}
