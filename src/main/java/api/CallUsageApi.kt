package api

import kotlinx.coroutines.flow.Flow
import app.model.CollectedInfoGroup
import app.model.ItemCategory
import app.result.ApiResponse

interface CallUsageApi {
    /**
     * The page argument is an ItemCategory, not a number.
     */
    suspend fun getCallUsage(page: ItemCategory): Flow<ApiResponse<CollectedInfoGroup>>
}
