/*
 * Returns the ApiState flow of UserRewardsModel from RewardRepository.getMyRewards unchanged; the
 * private repository reference keeps callers going through invoke.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.UserRewardsModel
import ai.lordevia.blooming.domain.repository.RewardRepository
import kotlinx.coroutines.flow.Flow

class GetMyRewardsUseCase(private val repository: RewardRepository) {
    suspend operator fun invoke(): Flow<ApiState<UserRewardsModel>> =
        repository.getMyRewards()
}
