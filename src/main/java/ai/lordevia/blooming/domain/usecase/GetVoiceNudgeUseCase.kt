/*
 * Forwards the channel and silentCount to ChatRepository.getVoiceNudge and returns its ApiState
 * flow of InputStream; this class neither reads nor closes the stream.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import java.io.InputStream
import kotlinx.coroutines.flow.Flow

class GetVoiceNudgeUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String, silentCount: Int): Flow<ApiState<InputStream>> {
        return repository.getVoiceNudge(channel, silentCount)
    }
}
