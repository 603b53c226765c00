/*
 * Passes the reward id, the nullable collected flag, the force flag and the refreshed string to
 * RewardApi.checkRewardStatus unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardApi

class SaveFlagsUseCase(private val repository: RewardApi) {
    suspend fun saveFlags(rewardId: String, collected: Boolean?, force: Boolean, refreshed: String) = repository.checkRewardStatus(rewardId, collected, force, refreshed)
}
