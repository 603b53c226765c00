/*
 * Sends one artist answer together with a list of FanQaSubmitReplyItem entries.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class FanQaSubmitBatchRequest(
    @SerializedName("artist_answer") val artistAnswer: String,
    @SerializedName("replies") val replies: List<FanQaSubmitReplyItem>
)
