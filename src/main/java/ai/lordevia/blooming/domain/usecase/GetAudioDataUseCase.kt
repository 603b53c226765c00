/*
 * Passes an audio string and a type to the utility repository's getAudioData and returns an
 * ApiState flow of a Long and String pair.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UtilRepository

import kotlinx.coroutines.flow.Flow

class GetAudioDataUseCase(val repository: UtilRepository) {
    suspend operator fun invoke(audio: String, type: String): Flow<ApiState<Pair<Long, String>>> =
        repository.getAudioData(audio, type)
}
