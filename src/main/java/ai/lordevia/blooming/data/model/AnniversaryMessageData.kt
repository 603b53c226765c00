/*
 * Gson model for a message response with its detected language and success flag; artist_id is read
 * as a Double.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class AnniversaryMessageData(
    @SerializedName("message")
    val message: String,
    @SerializedName("detected_language")
    val detectedLanguage: String,
    @SerializedName("artist_id")
    val artistId: Double,
    @SerializedName("success")
    val success: Boolean
)
