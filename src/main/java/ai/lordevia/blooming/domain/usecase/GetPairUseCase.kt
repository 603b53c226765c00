/*
 * Sends a username and password to SessionApi.loadUserCredentials and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class GetPairUseCase(private val repository: SessionApi) {
    suspend operator fun invoke(username: String, password: String) =
        repository.loadUserCredentials(username, password)
}
