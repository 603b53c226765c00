/*
 * Maps reward, shipping and code-validation responses into models, substituting 0L, empty strings
 * or false for missing scalars. Mappers that need a domain asset type or status return null when
 * it is absent, and the list mappers drop those items through mapNotNull, so total can differ from
 * the size of rewards.
 */
package app.mapper

import api.model.toDomain
import app.dto.ClaimRewardResponse
import app.dto.GetPendingShippingInfoResponse
import app.dto.GetUserRewardsResponse
import app.dto.UserRewardItem
import app.dto.ValidateCodeResponse
import app.model.ClaimReward
import app.model.PendingShippingInfo
import app.model.PendingShippingInfoItem
import app.model.UserRewardItemModel
import app.model.UserRewardsModel
import app.model.ValidateCodeModel

fun ClaimRewardResponse.toSongDetail(): ClaimReward? {
    // A null assetType, or a null conversion result, ends the mapping with null instead of
    // building a partial reward.
    val mediaType = assetType?.let { it.toDomain() } ?: return null

    return ClaimReward(
        rewardId = rewardId ?: 0L,
        assetId = assetId ?: 0L,
        assetType = mediaType,
        title = title ?: "",
        description = description ?: "",
        assetUrl = assetUrl ?: "",
        thumbnailUrl = thumbnailUrl ?: "",
        artistName = artistName ?: "",
        needShippingInfo = needShippingInfo ?: false
    )
}

/**
 * Every field has a default, so this mapper cannot drop a pending event.
 */
fun app.dto.PendingShippingInfoItem.toLinkModel(): PendingShippingInfoItem = PendingShippingInfoItem(
    eventId = eventId ?: 0L,
    eventName = eventName ?: "",
    shippingInfoTitle = shippingInfoTitle ?: ""
)

fun GetPendingShippingInfoResponse.toLinkList(): PendingShippingInfo = PendingShippingInfo(
    pendingEvents = pendingEvents.orEmpty().map { item ->
        item.toLinkModel()
    }
)

/**
 * Unlike the claim mapper, there is no assetId and receivedAt is passed through without any
 * default.
 */
fun UserRewardItem.toVideoModel(): UserRewardItemModel? {
    val mediaType = assetType?.let { it.toDomain() } ?: return null

    return UserRewardItemModel(
        rewardId = rewardId ?: 0L,
        assetType = mediaType,
        title = title ?: "",
        description = description ?: "",
        assetUrl = assetUrl ?: "",
        thumbnailUrl = thumbnailUrl ?: "",
        artistProfileImage = artistProfileImage ?: "",
        artistId = artistId ?: 0L,
        artistName = artistName ?: "",
        eventId = eventId ?: 0L,
        eventName = eventName ?: "",
        receivedAt = receivedAt
    )
}

/**
 * total defaults to 0L independently of rewards, and a null rewards list becomes an empty list.
 */
fun GetUserRewardsResponse.toVideoList(): UserRewardsModel = UserRewardsModel(
    total = total ?: 0L,
    rewards = rewards.orEmpty().mapNotNull { item -> item.toVideoModel() }
)

/**
 * Only status is required; the other fields stay nullable. In availableAssetTypes, null entries
 * are removed, but a null list stays null rather than becoming empty.
 */
fun ValidateCodeResponse.toChannelModel(): ValidateCodeModel? {
    val validateCodeStatus = status?.let { it.toDomain() } ?: return null

    return ValidateCodeModel(
        status = validateCodeStatus,
        eventId = eventId,
        eventName = eventName,
        needRewardTypeSelection = needRewardTypeSelection,
        availableAssetTypes = availableAssetTypes?.mapNotNull { type -> type?.let { it.toDomain() } },
        groupName = groupName
    )
}
