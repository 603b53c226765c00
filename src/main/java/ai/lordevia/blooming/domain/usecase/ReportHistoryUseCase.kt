/*
 * Sends a channel and Long timestamp to ChatRepository.reportHistory and returns its
 * ApiState<Boolean> flow without altering either argument.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class ReportHistoryUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String, timestamp: Long): Flow<ApiState<Boolean>> =
        repository.reportHistory(channel, timestamp)
}
