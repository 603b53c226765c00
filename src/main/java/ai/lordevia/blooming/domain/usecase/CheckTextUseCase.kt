/*
 * Passes text and a language string unchanged to the utility repository's checkText and returns
 * its ApiState Boolean flow.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UtilRepository

import kotlinx.coroutines.flow.Flow

class CheckTextUseCase(val repository: UtilRepository) {
    suspend operator fun invoke(text: String, language: String): Flow<ApiState<Boolean>> =
        repository.checkText(text, language)
}
