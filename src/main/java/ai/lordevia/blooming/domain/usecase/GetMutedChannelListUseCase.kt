/*
 * Calls ChatRepository.getMutedChannelList with no arguments and returns its flow of ApiState
 * results carrying MutedChannelModel lists, without changing or caching anything.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.MutedChannelModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class GetMutedChannelListUseCase(val repository: ChatRepository) {
    suspend operator fun invoke() : Flow<ApiState<List<MutedChannelModel>>> {
        return repository.getMutedChannelList()
    }
}
