/*
 * Holds one emoji entry: its id, symbol and count.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * A missing count stays null, not zero.
 */
data class MomentEmojiDto(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("emoji")
    var emoji: String? = null,

    @SerializedName("count")
    var count: Int? = null
)
