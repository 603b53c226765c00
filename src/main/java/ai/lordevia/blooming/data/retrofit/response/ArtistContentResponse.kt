/*
 * Gson reads the JSON "contents" array into a list of ContentItem.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class ArtistContentResponse(
  @SerializedName("contents")
  val contents: List<ContentItem>,
)
