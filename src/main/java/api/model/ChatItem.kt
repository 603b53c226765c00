package api.model

import ai.lordevia.blooming.data.model.Sender
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * One shape covers every chat payload: text, images, video, audio, music, alarms and typing
 * signals. Every key is optional, so fields absent from a message stay null. Only the var
 * properties (text, errorCode, emojiValue, isDeleted, openAt, alarm) can change after parsing,
 * and the rest need copy().
 */
data class ChatItem(
    @SerializedName("channel_name")
    val channel: String? = null,
    @SerializedName("content_type")
    val contentType: Int? = null,
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("num_alarm")
    val numAlarm: Int? = null,
    @SerializedName("sender")
    val sender: Sender? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("timestamp")
    val timeStamp: Long? = null,
    @SerializedName("req_timestamp")
    val reqTimestamp: Long? = null,
    @SerializedName("users")
    val users: List<User>? = null,
    @SerializedName("video")
    val video: Video? = null,
    @SerializedName("error_code")
    var errorCode: Int? = null,
    @SerializedName("heart_level")
    val heartLevel: Long? = null,
    @SerializedName("num_point")
    val numPoint: Long? = null,
    @SerializedName("emoji")
    var emojiValue: String? = null,
    @SerializedName("is_deleted")
    var isDeleted: Boolean? = null,
    @SerializedName("open_at")
    var openAt: ZonedDateTime? = null,
    @SerializedName("alarm")
    var alarm: AlarmChatData? = null,
    @SerializedName("music")
    val music: MusicChatItem? = null,
    @SerializedName("is_typing")
    val isTyping: Boolean? = null,
    @SerializedName("memory_info")
    val memoryInfo: MemoryInfo? = null,
    @SerializedName("is_muted")
    val isMuted: Boolean? = null,
    @SerializedName("experience_original_date")
    val experienceOriginalDate: String? = null,
    @SerializedName("origin_message")
    val originMessage: OriginMessage? = null,
    @SerializedName("audio")
    val audio: Audio? = null,
    @SerializedName("music_card")
    val musicCard: MusicCard? = null
)
