/*
 * Requests the call configuration from ChatApi.getCallConfig, taking no arguments.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetCallConfigUseCase(private val repository: ChatApi) {
    suspend operator fun invoke() = repository.getCallConfig()
}
