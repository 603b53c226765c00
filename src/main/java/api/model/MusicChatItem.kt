/*
 * Pairs a Music item, read from the "item" key, with an action string.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class MusicChatItem(
    @SerializedName("item") val music: Music? = null,
    @SerializedName("action") val action: String? = null
)
