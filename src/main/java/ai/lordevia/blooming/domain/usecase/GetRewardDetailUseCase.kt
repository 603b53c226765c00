/*
 * Passes a reward id to RewardService.getMyRewardDetail and returns the flow of one
 * UserRewardItemModel response, unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardService
import app.model.UserRewardItemModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetRewardDetailUseCase(private val repository: RewardService) {
    suspend fun getMyRewardDetail(id: Long): Flow<ApiResponse<UserRewardItemModel>> = repository.getMyRewardDetail(id)
}
