/*
 * Forwards a channel id to the artist repository's unfollowArtist call and returns its Boolean
 * response flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class DeleteChannelUseCase(private val repository: ArtistApi) {
    suspend fun deleteChannel(channelId: String): Flow<ApiResponse<Boolean>> = repository.unfollowArtist(channelId)
}
