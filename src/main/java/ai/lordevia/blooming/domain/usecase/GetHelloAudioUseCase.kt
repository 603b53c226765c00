/*
 * Forwards artistId and language to ChatRepository.getHelloAudio and returns its ApiState flow of
 * InputStream; this class neither reads nor closes the stream.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import java.io.InputStream
import kotlinx.coroutines.flow.Flow

class GetHelloAudioUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(artistId: Long, language: String) : Flow<ApiState<InputStream>> {
        return repository.getHelloAudio(artistId, language)
    }
}
