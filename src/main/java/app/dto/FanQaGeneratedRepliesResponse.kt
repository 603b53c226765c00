/*
 * Holds the decoded reply list, the answer text and the item id, and any of them is null when its
 * key is absent.
 */
package app.dto

import api.model.FanQaGeneratedReply
import com.google.gson.annotations.SerializedName

data class FanQaGeneratedRepliesResponse(
    @SerializedName("replies") val replies: List<FanQaGeneratedReply>?,
    @SerializedName("artist_answer") val artistAnswer: String?,
    @SerializedName("item_id") val itemId: Long?,
)
