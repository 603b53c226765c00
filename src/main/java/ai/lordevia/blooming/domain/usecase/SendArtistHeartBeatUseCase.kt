/*
 * Forwards a heartbeat request for one channel to the chat repository and returns its flow of
 * Boolean ApiState results unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class SendArtistHeartBeatUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String): Flow<ApiState<Boolean>> {
        return repository.sendArtistHeartBeat(channel)
    }
}
