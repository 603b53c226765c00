/*
 * Passes only the channel name to ChatRepository.muteChannelByFan and returns its
 * ApiState<Boolean> flow with no validation or mapping.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class MuteChannelByFanUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String): Flow<ApiState<Boolean>> = repository.muteChannelByFan(channel)
}
