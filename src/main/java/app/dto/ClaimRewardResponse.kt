/*
 * Holds the result of claiming a reward, which Gson reads from snake_case JSON keys into camelCase
 * properties.
 */
package app.dto

import api.model.MediaType
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the reply leaves that
 * property null, and needShippingInfo can be true, false or unknown.
 */
data class ClaimRewardResponse(
    @SerializedName("reward_id") val rewardId: Long? = null,
    @SerializedName("asset_id") val assetId: Long? = null,
    @SerializedName("asset_type") val assetType: MediaType? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("asset_url") val assetUrl: String? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("artist_name") val artistName: String? = null,
    @SerializedName("need_shipping_info") val needShippingInfo: Boolean? = null
)
