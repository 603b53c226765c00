/*
 * Fetches a page of memories for a user by passing every filter through to the memory API.
 */
package ai.lordevia.blooming.domain.usecase

import api.MemoryApi
import app.model.MemoryPageModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMemoriesUseCase(
    private val repository: MemoryApi
) {
    /**
     * Only userId is required; each optional argument defaults to null and is passed on as given.
     */
    suspend operator fun invoke(
        userId : String,
        rastilaLogic: String? = null,
        pageKey : Long? = null,
        search: String? = null,
        amount : Double? = null
    ): Flow<ApiResponse<MemoryPageModel>> {
        return repository.getMemories(userId, rastilaLogic, pageKey, search, amount)
    }
}
