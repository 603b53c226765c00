/*
 * Gson-mapped model of one content entry; the nullable fields may be missing from the JSON, and
 * collectbook holds a nested response.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ContentItem(
    @SerializedName("id") val id: Long,
    @SerializedName("url") val url: String,
    @SerializedName("type") val type: String,
    @SerializedName("thumbnail") val thumbnail: String?,
    @SerializedName("is_animated") val isAnimated: Boolean?,
    @SerializedName("collectbook") val collectbook: CollectbookOpenResponse?
)
