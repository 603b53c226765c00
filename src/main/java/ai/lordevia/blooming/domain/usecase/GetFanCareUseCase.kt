/*
 * Returns the PagingData flow from ChatRepository.getFanCare as is; it takes no arguments, and the
 * caller collects the flow to page through FanCareItemModel entries.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

class GetFanCareUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(): Flow<PagingData<FanCareItemModel>> {
        return repository.getFanCare()
    }
}
