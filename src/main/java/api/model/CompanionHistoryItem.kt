package api.model

import ai.lordevia.blooming.data.model.Sender
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-arg constructor exists. Any key missing from the JSON
 * stays null, including sender.
 */
data class CompanionHistoryItem(
    @SerializedName("content_type")
    val _contentType: Int? = null,
    @SerializedName("images")
    val _images: List<String>? = null,
    @SerializedName("text")
    val _text: String? = null,
    @SerializedName("timestamp")
    val _timestamp: Long? = null,
    @SerializedName("sender")
    val sender: Sender? = null,
    @SerializedName("video")
    val _video: Video? = null,
    @SerializedName("sender_type")
    val _senderType: Int? = null,
    @SerializedName("is_typing")
    val _isTyping: Boolean? = null,
)
