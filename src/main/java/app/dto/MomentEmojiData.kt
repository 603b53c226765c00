/*
 * Wraps one MomentEmojiDto under the JSON key "emoji".
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MomentEmojiData(
    @SerializedName("emoji")
    var emoji: MomentEmojiDto? = null
)
