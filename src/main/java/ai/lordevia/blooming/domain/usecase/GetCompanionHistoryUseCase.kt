/*
 * Forwards an optional paging cursor to ChatRepository.getCompanionChatHistory and returns its
 * flow of ApiState-wrapped history lists unchanged; lastId defaults to null when omitted.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class GetCompanionHistoryUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(lastId: Long? = null): Flow<ApiState<List<CompanionHistoryItemModel>>> =
        repository.getCompanionChatHistory(lastId)
}
