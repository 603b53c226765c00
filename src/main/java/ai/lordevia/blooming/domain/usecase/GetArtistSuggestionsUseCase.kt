/*
 * Delegates to ChatApi.getArtistSuggestions with no arguments and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetArtistSuggestionsUseCase(private val repository: ChatApi) {
    suspend fun getArtistSuggestions() = repository.getArtistSuggestions()
}
