/*
 * Passes the id token to SessionApi.refreshToken and returns that call's result.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class GetAuthTokenUseCase(private val repository: SessionApi) {
     suspend fun getAuthToken(idToken: String) = repository.refreshToken(idToken)
}
