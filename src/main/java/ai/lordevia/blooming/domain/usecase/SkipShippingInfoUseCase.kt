/*
 * Forwards a reward event id to the repository's skipShippingInfo call and returns its flow of
 * Boolean ApiState results unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.RewardRepository
import kotlinx.coroutines.flow.Flow

class SkipShippingInfoUseCase(
    private val repository: RewardRepository
) {
    suspend operator fun invoke(eventId: Long): Flow<ApiState<Boolean>> {
        return repository.skipShippingInfo(eventId)
    }
}
