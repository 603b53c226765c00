/*
 * Fetches a summary for a string artist id through ChatApi.getUserSummary.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetUserSummaryUseCase(private val repository: ChatApi) {
     suspend fun getUserSummary(artistId: String) = repository.getUserSummary(artistId)
}
