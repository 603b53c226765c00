/*
 * Gson wrapper holding one ContentItem under the item key, or null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ArtistContentDetailResponse(
    @SerializedName("item") val item: ContentItem?,
)
