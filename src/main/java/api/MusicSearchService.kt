/*
 * A music search returning a Flow of ApiResponse, and a track-sorting call that returns its List
 * directly with no Flow or ApiResponse wrapper.
 */
package api

import app.model.MusicModel
import app.model.MusicSearchItemModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface MusicSearchService {
    suspend fun searchMusic(text: String, s: String): Flow<ApiResponse<List<MusicSearchItemModel>>>
    suspend fun sortPlaylistTracks(tracks: List<MusicModel>, id: String): List<MusicModel>
}
