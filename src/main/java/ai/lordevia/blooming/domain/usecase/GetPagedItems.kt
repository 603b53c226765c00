package ai.lordevia.blooming.domain.usecase

import I4.f_2
import androidx.paging.PagingData
import api.ChatApi
import app.model.FanCareReplyItem

class GetPagedItems(
    private val repository: ChatApi
) {
    /**
     * Returns getChatPagingDataSecond for userId, and PagingData carries the pages.
     */
    suspend fun execute(
        userId: Long
    ): f_2<PagingData<FanCareReplyItem>> {
        return repository.getChatPagingDataSecond(userId)
    }
}
