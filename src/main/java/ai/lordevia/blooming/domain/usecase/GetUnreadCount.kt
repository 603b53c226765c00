/*
 * Takes no input and returns FanQaService's Int unread-count response flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.FanQaService
import app.result.ApiResponse

class GetUnreadCount(
    private val repository: FanQaService
) {
    suspend fun execute(): Flow<ApiResponse<Int>> {
        return repository.getUnreadCount()
    }
}
