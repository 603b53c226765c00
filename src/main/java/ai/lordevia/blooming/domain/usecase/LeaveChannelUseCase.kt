/*
 * Forwards a channel id to ArtistApi.reportArtist and returns that call's Boolean response flow
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class LeaveChannelUseCase(private val repository: ArtistApi) {
    suspend fun leaveChannel(channelId: String): Flow<ApiResponse<Boolean>> = repository.reportArtist(channelId)
}
