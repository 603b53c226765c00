/*
 * Loads items through MomentService.getMomentReplies, forwarding both ids and the paging options
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService
import app.model.MomentCommentModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMessagesUseCase(private val repository: MomentService) {
    /**
     * limit defaults to 10 and page and sort default to null, so a call with only the two ids
     * passes 10, null and null.
     */
    suspend fun getMessages(momentId: Long, messageId: Long, limit: Int = 10, page: Long? = null, sort: String? = null): Flow<ApiResponse<List<MomentCommentModel>>> =
        repository.getMomentReplies(momentId, messageId, limit, page, sort)
}
