/*
 * Passes the playlist id and music id, in that order, to PlaylistService.deleteMusic and returns
 * the resulting Boolean response flow.
 */
package ai.lordevia.blooming.domain.usecase

import api.PlaylistService
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class DeleteMusicUseCase(private val repository: PlaylistService) {
    suspend fun deleteMusic(playlistId: Long, musicId: Long): Flow<ApiResponse<Boolean>> = repository.deleteMusic(playlistId, musicId)
}
