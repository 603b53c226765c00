/*
 * Reads a claimed reward from JSON and serves directly as a ClaimRewardModel, so callers need no
 * separate mapping step. Every field but the asset type is overridden straight from the
 * constructor.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.AssetTypeEntity
import ai.lordevia.blooming.data.model.toDomain
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.ClaimRewardModel
import com.google.gson.annotations.SerializedName

data class ClaimRewardResponse(
  @SerializedName("reward_id") override val rewardId: Long,
  @SerializedName("asset_id") override val assetId: Long,
  @SerializedName("asset_type") private val _assetType: AssetTypeEntity,
  @SerializedName("title") override val title: String,
  @SerializedName("description") override val description: String,
  @SerializedName("asset_url") override val assetUrl: String,
  @SerializedName("thumbnail_url") override val thumbnailUrl: String,
  @SerializedName("artist_name") override val artistName: String,
  @SerializedName("need_shipping_info") override val needShippingInfo: Boolean,
  ) : ClaimRewardModel {
  override val assetType: AssetType
    get() = _assetType.toDomain()
}
