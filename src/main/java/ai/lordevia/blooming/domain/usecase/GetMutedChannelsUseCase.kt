/*
 * Calls ChatApi.getMutedChannelList with no arguments and hands back its Flow of ApiResponse
 * wrapping a list of MutedChannelModel.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.model.MutedChannelModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMutedChannelsUseCase(private val repository: ChatApi) {
    suspend fun getMutedChannelList(): Flow<ApiResponse<List<MutedChannelModel>>> = repository.getMutedChannelList()
}
