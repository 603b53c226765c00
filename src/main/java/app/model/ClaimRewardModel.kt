/*
 * Describes a reward: its ids, media type, display text, asset and thumbnail URLs, artist and
 * shipping-info flag.
 */
package app.model

data class ClaimReward(
    val rewardId: Long,
    val assetId: Long,
    val assetType: MediaType2,
    val title: String,
    val description: String,
    val assetUrl: String,
    val thumbnailUrl: String,
    val artistName: String,
    val needShippingInfo: Boolean,
)
