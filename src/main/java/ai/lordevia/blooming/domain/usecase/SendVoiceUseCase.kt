/*
 * Asks the chat repository for audio built from the given text, language and optional probability
 * on a channel. It returns a flow whose ApiState carries an InputStream.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow
import java.io.InputStream

class SendVoiceUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(
        channel: String,
        text: String,
        language: String,
        probability: Float?
    ): Flow<ApiState<InputStream>> {
        return repository.sendChatAudio(
            channel, text, language, probability
        )
    }
}
