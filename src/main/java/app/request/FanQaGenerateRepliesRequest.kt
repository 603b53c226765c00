/*
 * Request body holding one artist answer text under the key artist_answer.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class FanQaGenerateRepliesRequest(
    @SerializedName("artist_answer") val artistAnswer: String
)
