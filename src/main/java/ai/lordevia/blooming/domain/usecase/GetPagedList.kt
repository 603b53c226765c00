package ai.lordevia.blooming.domain.usecase

import I4.f_2
import androidx.paging.PagingData
import api.ChatApi
import app.model.FanCareItem

class GetPagedList(
    private val repository: ChatApi
) {
    /**
     * Takes no arguments and exposes getChatPagingData as a paged FanCareItem stream.
     */
    suspend fun execute(): f_2<PagingData<FanCareItem>> {
        return repository.getChatPagingData()
    }
}
