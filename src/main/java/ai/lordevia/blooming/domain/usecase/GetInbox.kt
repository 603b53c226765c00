/*
 * Takes no input and returns FanQaService's flow of FanQnaItem list responses unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.FanQaService
import app.model.FanQnaItem
import app.result.ApiResponse

class GetInbox(
    private val repository: FanQaService
) {
    suspend fun execute(): Flow<ApiResponse<List<FanQnaItem>>> {
        return repository.getInbox()
    }
}
