/*
 * Reward calls, each a suspend function returning a Flow of ApiResponse: listing and detailing the
 * user's rewards, claiming them, and reading or submitting shipping data.
 */
package api

import app.model.ClaimReward
import app.model.MediaType2
import app.model.PendingShippingInfo
import app.model.UserRewardItemModel
import app.model.UserRewardsModel
import app.model.ValidateCodeModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface RewardService {
    suspend fun getMyRewards(): Flow<ApiResponse<UserRewardsModel>>
    suspend fun getMyRewardDetail(id: Long): Flow<ApiResponse<UserRewardItemModel>>
    suspend fun getPendingShippingInfo(): Flow<ApiResponse<PendingShippingInfo>>
    /**
     * Takes a String with a MediaType2 and yields a ClaimReward rather than a Boolean.
     */
    suspend fun submitShippingInfo(str: String, mediaType2: MediaType2): Flow<ApiResponse<ClaimReward>>
    /**
     * Takes a String id and returns a ValidateCodeModel, while claimReward uses a Long id.
     */
    suspend fun getRewardClaim(id: String): Flow<ApiResponse<ValidateCodeModel>>
    suspend fun claimReward(id: Long): Flow<ApiResponse<Boolean>>
    /**
     * Every address field is a non-null String, tied to the Long id.
     */
    suspend fun updateShippingAddress(id: Long, recipientName: String, phone: String, country: String, province: String, city: String, district: String, address: String, postalCode: String): Flow<ApiResponse<Boolean>>
}
