/*
 * Returns ChatApi's paging flow of FanCareReplyItem for one user id. The pages are not wrapped in
 * ApiResponse.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import api.ChatApi
import app.model.FanCareReplyItem

class GetPagedItems(
    private val repository: ChatApi
) {
    suspend fun execute(
        userId: Long
    ): Flow<PagingData<FanCareReplyItem>> {
        return repository.getChatPagingDataSecond(userId)
    }
}
