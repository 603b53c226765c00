/*
 * Passes the summary and type strings unchanged to MusicSearchService.searchMusic and returns its
 * result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MusicSearchService

class SearchMusicUseCase(
    private val repository: MusicSearchService
) {
    suspend fun searchMusic(summary: String, type: String) = repository.searchMusic(summary, type)
}
