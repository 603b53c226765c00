/*
 * Forwards a channel and a Long timestamp to ChatRepository.muteChannel, returning its
 * ApiState<Boolean> flow; the timestamp goes through unchecked.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class MuteChannelUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String, timeStamp: Long): Flow<ApiState<Boolean>> =
        repository.muteChannel(channel, timeStamp)
}
