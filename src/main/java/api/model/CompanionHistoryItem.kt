/*
 * Gson binds each snake_case JSON key of one companion history entry to a nullable property, so
 * any absent key reads as null.
 */
package api.model

import ai.lordevia.blooming.data.model.Sender
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists and Gson runs it before filling
 * fields.
 */
data class CompanionHistoryItem(
    @SerializedName("content_type")
    val contentType: Int? = null,
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null,
    @SerializedName("sender")
    val sender: Sender? = null,
    @SerializedName("video")
    val video: Video? = null,
    @SerializedName("sender_type")
    val senderType: Int? = null,
    @SerializedName("is_typing")
    val isTyping: Boolean? = null,
)
