/*
 * Passes a user id straight to ChatApi.addCallUsage and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class AddCallUsageUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(userId: Long) = repository.addCallUsage(userId)

}
