/*
 * Same shape as EmojiRequest: one emoji string under the key emoji.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class MomentEmojiRequest(
    @SerializedName("emoji") val emoji: String
)
