/*
 * Reward contract: list and detail lookups, code validation, claiming, and a shipping-info step
 * that is either skipped or submitted for an event id. Every call suspends and returns a Flow of
 * ApiState.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.ClaimRewardModel
import ai.lordevia.blooming.domain.model.PendingShippingInfoModel
import ai.lordevia.blooming.domain.model.UserRewardItemModel
import ai.lordevia.blooming.domain.model.UserRewardsModel
import ai.lordevia.blooming.domain.model.ValidateCodeModel
import kotlinx.coroutines.flow.Flow

interface RewardRepository {
    suspend fun getMyRewards(): Flow<ApiState<UserRewardsModel>>
    suspend fun getMyRewardDetail(rewardId: Long): Flow<ApiState<UserRewardItemModel>>
    suspend fun validateCode(code: String): Flow<ApiState<ValidateCodeModel>>
    /**
     * assetType defaults to null, so a claim can be made with the code alone.
     */
    suspend fun claimReward(code: String, assetType: AssetType? = null): Flow<ApiState<ClaimRewardModel>>
    suspend fun getPendingShippingInfo(): Flow<ApiState<PendingShippingInfoModel>>
    suspend fun skipShippingInfo(eventId: Long): Flow<ApiState<Boolean>>
    /**
     * addressDetail and customsNumber are the only nullable fields; every other field must be
     * supplied.
     */
    suspend fun submitShippingInfo(
        eventId: Long,
        recipientName: String,
        email: String,
        phoneNumber: String,
        postalCode: String,
        address: String,
        addressDetail: String?,
        country: String,
        customsNumber: String?
    ): Flow<ApiState<Boolean>>
}
