/*
 * Forwards an id and enabled flag to ChatApi.setChatVisibility and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class SetContentsEnabledUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(id: String, enabled: Boolean) = repository.setChatVisibility(id, enabled)
}
