/*
 * Carries optional text, images and video, each null by default, without SendChatRequest's reply
 * flag, timestamp or music.
 */
package ai.lordevia.blooming.data.retrofit.request

import ai.lordevia.blooming.data.model.Video
import com.google.gson.annotations.SerializedName

data class SendCompanionChatRequest(
    @SerializedName("text") val text: String? = null,
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName("video") val video: Video? = null
)
