package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.FanQaService
import app.model.FanQnaItem
import app.result.ApiResponse

class GetInbox(
    private val repository: FanQaService
) {
    /**
     * Takes no arguments and returns getInbox as a list of FanQnaItem.
     */
    suspend fun execute(): f_2<ApiResponse<List<FanQnaItem>>> {
        return repository.getInbox()
    }
}
