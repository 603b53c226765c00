/*
 * Passes a playlist id, mood string and reply items directly to FanQaService.submitReplies and
 * returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.FanQaReplyItem
import api.FanQaService

class AddTracksToPlaylistUseCase(private val repository: FanQaService) {
 suspend fun addTracksToPlaylist(playlistId: Long, mood: String, musics: List<FanQaReplyItem>) = repository.submitReplies(playlistId, mood, musics)
}
