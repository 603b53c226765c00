/*
 * Delegates to ChatApi.getUserSig with no arguments and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetUserSigUseCase(private val repository: ChatApi) {
     suspend fun getUserSig() = repository.getUserSig()
}
