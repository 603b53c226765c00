/*
 * Sends a channel name and an agent on/off flag to the chat repository and returns its Boolean
 * result flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class UpdateChannelInfoUseCase(
    val repository: ChatRepository
) {
    suspend operator fun invoke(channel: String, agentOn: Boolean): Flow<ApiState<Boolean>> = repository.updateChannelInfo(channel, agentOn)
}
