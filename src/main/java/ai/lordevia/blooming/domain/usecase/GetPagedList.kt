/*
 * Takes no input and returns ChatApi's paging flow of FanCareItem pages, which are not wrapped in
 * ApiResponse.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import api.ChatApi
import app.model.FanCareItem

class GetPagedList(
    private val repository: ChatApi
) {
    suspend fun execute(): Flow<PagingData<FanCareItem>> {
        return repository.getChatPagingData()
    }
}
