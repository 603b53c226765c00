/*
 * Calls ChatApi.getChatPagingData with no arguments and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetPagedEntriesUseCase(private val repository: ChatApi) {
    suspend operator fun invoke() = repository.getChatPagingData()
}
