/*
 * One list of ContentItem entries with the server's total from num_total_contents; both declared
 * non-null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ArtistContentResponse(
    @SerializedName("contents") val contents: List<ContentItem>,
    @SerializedName("num_total_contents") val numTotalContents: Int,
)
