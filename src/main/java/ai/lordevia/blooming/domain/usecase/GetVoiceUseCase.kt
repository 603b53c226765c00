/*
 * Passes text, botId and an optional language to ChatRepository.getVoice; language defaults to
 * null, and the returned InputStream flow is handed back without being read.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import java.io.InputStream
import kotlinx.coroutines.flow.Flow

class GetVoiceUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(text: String, botId: Long, language: String? = null): Flow<ApiState<InputStream>> {
        return repository.getVoice(text, botId, language)
    }
}
