/*
 * Gson-mapped chatroom object whose fields back ChatNotiItem's artist, channel and content-type
 * getters.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class ChatRoom(
    @SerializedName("channel_name")
    val channel: String,
    @SerializedName("is_artist")
    val isArtist: Boolean,
    @SerializedName("content_type")
    val contentType: Int
)
