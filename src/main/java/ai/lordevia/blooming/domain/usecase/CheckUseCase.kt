/*
 * Hands an email and password straight to SessionApi.verifyPassword and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class CheckUseCase(private val repository: SessionApi) {
    suspend operator fun invoke(email: String, password: String) =
        repository.verifyPassword(email, password)
}
