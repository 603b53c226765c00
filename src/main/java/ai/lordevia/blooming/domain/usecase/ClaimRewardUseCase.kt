/*
 * Passes a reward code and an optional asset type to the reward repository and returns an ApiState
 * flow of ClaimRewardModel.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.ClaimRewardModel
import ai.lordevia.blooming.domain.repository.RewardRepository

import kotlinx.coroutines.flow.Flow

class ClaimRewardUseCase(private val repository: RewardRepository) {
    /**
     * assetType defaults to null and is forwarded as null when the caller omits it.
     */
    suspend operator fun invoke(code: String, assetType: AssetType? = null): Flow<ApiState<ClaimRewardModel>> =
        repository.claimReward(code, assetType)
}
