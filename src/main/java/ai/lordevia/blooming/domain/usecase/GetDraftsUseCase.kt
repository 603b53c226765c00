/*
 * Passes the channel string straight to ChatRepository.getDrafts and hands back its flow of
 * ApiState results holding draft strings, unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class GetDraftsUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String) : Flow<ApiState<List<String>>> {
        return repository.getDrafts(channel)
    }
}
