/*
 * Builds a chat message body in which every part is optional and null by default, so a caller sets
 * only what it sends.
 */
package ai.lordevia.blooming.data.retrofit.request

import ai.lordevia.blooming.data.model.MusicData
import ai.lordevia.blooming.data.model.Video
import com.google.gson.annotations.SerializedName

/**
 * Music nests a MusicData object, and timeStamp is keyed as timestamp.
 */
data class SendChatRequest(
    @SerializedName("text") val text: String? = null,
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName("video") val video: Video? = null,
    @SerializedName("is_reply") val isReply: Boolean? = null,
    @SerializedName("timestamp") val timeStamp: Long? = null,
    @SerializedName("music") val musicData: MusicData? = null
)
