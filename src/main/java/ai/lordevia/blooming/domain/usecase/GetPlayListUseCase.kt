/*
 * Fetches one playlist by id through PlaylistService.getPlayList and returns it.
 */
package ai.lordevia.blooming.domain.usecase

import api.PlaylistService

class GetPlayListUseCase(private val repository: PlaylistService) {
    suspend fun getPlayList(playlistId: Long) = repository.getPlayList(playlistId)
}
