/*
 * Passes the track list and strategy name unchanged to MusicSearchService.sortPlaylistTracks, so
 * any sorting happens there and not here.
 */
package ai.lordevia.blooming.domain.usecase

import api.MusicSearchService
import app.model.MusicModel

class SortItemsUseCase(
    private val repository: MusicSearchService
) {
    suspend fun sortItems(summary: List<MusicModel>, strategy: String) = repository.sortPlaylistTracks(summary, strategy)
}
