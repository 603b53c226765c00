/*
 * Delegates with no arguments to RewardService.getMyRewards and returns its Flow of ApiResponse
 * wrapping a UserRewardsModel.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardService
import app.model.UserRewardsModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetRewardsUseCase(private val repository: RewardService) {
    suspend fun getMyRewards(): Flow<ApiResponse<UserRewardsModel>> = repository.getMyRewards()
}
