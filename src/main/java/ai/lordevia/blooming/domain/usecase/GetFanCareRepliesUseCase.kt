/*
 * Exposes the repository's paged reply stream for one fanCareId; the PagingData flow comes from
 * ChatRepository.getFanCareReplies and is returned without any filtering or mapping.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

class GetFanCareRepliesUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(fanCareId: Long): Flow<PagingData<FanCareReplyItemModel>> {
        return repository.getFanCareReplies(fanCareId)
    }
}
