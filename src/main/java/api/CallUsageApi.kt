package api

import kotlinx.coroutines.flow.Flow as f_2
import app.model.CollectedInfoGroup
import app.model.ItemCategory
import app.result.ApiResponse

interface CallUsageApi {
    /**
     * The page argument is an ItemCategory, not a number.
     */
    suspend fun getCallUsage(page: ItemCategory): f_2<ApiResponse<CollectedInfoGroup>>
}
