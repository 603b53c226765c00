/*
 * Reads moment comments through MomentService.getMomentComments, passing all five arguments
 * straight through and returning its flow.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService
import app.model.MomentCommentModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetChannelMessagesUseCase(private val repository: MomentService) {
    /**
     * Null page and sort values are forwarded as they are, because no defaults are applied here.
     */
    suspend fun getChannelMessages(momentId: Long, size: Int, page: Long?, sort: String?, includeThumbnails: Boolean): Flow<ApiResponse<List<MomentCommentModel>>> =
        repository.getMomentComments(momentId, size, page, sort, includeThumbnails)
}
