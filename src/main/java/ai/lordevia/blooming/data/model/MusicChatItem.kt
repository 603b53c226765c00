/*
 * Pairs an optional Music item with an action string, both null when absent.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class MusicChatItem(
    @SerializedName("item")
    val music: Music? = null,
    @SerializedName("action")
    val action: String? = null,
)
