/*
 * Fetches one reward by passing rewardId to RewardRepository.getMyRewardDetail; the repository
 * reference is private here, so callers reach it only through invoke.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.UserRewardItemModel
import ai.lordevia.blooming.domain.repository.RewardRepository
import kotlinx.coroutines.flow.Flow

class GetMyRewardDetailUseCase(private val repository: RewardRepository) {
    suspend operator fun invoke(rewardId: Long): Flow<ApiState<UserRewardItemModel>> =
        repository.getMyRewardDetail(rewardId)
}
