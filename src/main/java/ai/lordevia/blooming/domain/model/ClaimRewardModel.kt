/*
 * Non-null details of a claimable reward: asset type, URLs, ids, and whether shipping information
 * is needed.
 */
package ai.lordevia.blooming.domain.model

interface ClaimRewardModel {
    val rewardId: Long
    val artistName: String
    val title: String
    val description: String
    val assetType: AssetType
    val assetUrl: String
    val thumbnailUrl: String
    val assetId: Long
    val needShippingInfo: Boolean
}
