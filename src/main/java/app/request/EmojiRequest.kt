/*
 * Request body carrying one emoji string under the JSON key emoji.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class EmojiRequest(
    @SerializedName("emoji") val emoji: String
)
