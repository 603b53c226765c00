/*
 * Gson request body carrying a code plus an asset_type that defaults to null.
 */
package ai.lordevia.blooming.data.retrofit.request

import ai.lordevia.blooming.data.model.AssetTypeEntity

import com.google.gson.annotations.SerializedName

data class ClaimRewardRequest(
    @SerializedName("code") val code: String,
    @SerializedName("asset_type") val assetType: AssetTypeEntity? = null,
)
