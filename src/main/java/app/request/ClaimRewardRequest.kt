/*
 * Carries a reward code and a nullable MediaType, serialized under asset_type.
 */
package app.request

import api.model.MediaType
import com.google.gson.annotations.SerializedName

data class ClaimRewardRequest(
    @SerializedName("code") val code: String,
    @SerializedName("asset_type") val assetType: MediaType?
)
