/*
 * Holds one chat event parsed from JSON and exposes it through the domain ChatItemModel interface.
 * Gson fills the underscore-prefixed constructor fields from the snake_case keys. The read-only
 * overrides forward to those fields and hand nested wire types out as their model types. Music and
 * alarm payloads arrive as wrapper objects, so their getters each unwrap one inner field and yield
 * null when the wrapper is missing.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.AlarmModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.MusicModel
import ai.lordevia.blooming.domain.model.SenderModel
import ai.lordevia.blooming.domain.model.UserModel
import ai.lordevia.blooming.domain.model.VideoModel

import com.google.gson.annotations.SerializedName

import java.io.InputStream
import java.time.ZonedDateTime

/**
 * Every parameter defaults to null or false, so callers can build an item with only the fields
 * they have.
 */
data class ChatItem(
    @SerializedName("channel_name") val _channel: String? = null,
    @SerializedName("content_type") val _contentType: Int? = null,
    @SerializedName("images") val _images: List<String>? = null,
    @SerializedName("num_alarm") val _numAlarm: Int? = null,
    @SerializedName("sender") val _sender: Sender? = null,
    @SerializedName("text") override var text: String? = null,
    @SerializedName("timestamp") val _timeStamp: Long? = null,
    @SerializedName("req_timestamp") val reqTimestamp: Long? = null,
    @SerializedName("users") val _users: List<User>? = null,
    @SerializedName("video") val _video: Video? = null,
    @SerializedName("error_code") override var errorCode: Int? = null,
    @SerializedName("heart_level") val _heartLevel: Long? = null,
    @SerializedName("num_point") val _numPoint: Long? = null,
    @SerializedName("emoji") override var emojiValue: String? = null,
    @SerializedName("is_deleted") override var isDeleted: Boolean? = null,
    @SerializedName("open_at") override var openAt: ZonedDateTime? = null,
    @SerializedName("alarm") var _alarm: AlarmChatData? = null,
    @SerializedName("music") val _music: MusicChatItem? = null,
    @SerializedName("is_typing") val _isTyping: Boolean? = null,
    @SerializedName("memory_info") val memoryInfo: MemoryInfo? = null,
    @SerializedName("is_muted") val _isMuted: Boolean? = null,
    override var inputStream: InputStream? = null,
    override var isTranslate: Boolean = false,
    @SerializedName("origin_message") override val originMessage: OriginMessage? = null,
) : ChatItemModel {
    override val channel: String?
        get() = this._channel
    override val contentType: Int?
        get() = this._contentType
    override val images: List<String>?
        get() = this._images
    override val numAlarm: Int?
        get() = this._numAlarm
    override val sender: SenderModel?
        get() = this._sender
    // It is declared in the body rather than the constructor, so the data-class equals, hashCode,
    // copy and toString ignore it, and a copied item starts with null here.
    override var translatedText: String? = null

    // Falls back to the request timestamp when the server sent none
    override val timeStamp: Long?
        get() = _timeStamp ?: reqTimestamp

    override val video: VideoModel?
        get() = this._video
    override val users: List<UserModel>?
        get() = this._users
    override val heartLevel: Long?
        get() = this._heartLevel
    override val numPoint: Long?
        get() = this._numPoint
    // Both music getters read the same wrapper, so a missing music block makes music and
    // musicAction null together.
    override val music: MusicModel?
        get() = this._music?.music
    override val musicAction: String?
        get() = this._music?.action
    // Alarm and alarmStatus both come from one wrapper, so both are null whenever _alarm is;
    // _alarm is a var, so it can be replaced after parsing.
    override val alarm: AlarmModel?
        get() = this._alarm?.alarm
    override val alarmStatus: String?
        get() = this._alarm?.alarmStatus
    override val isTyping: Boolean?
        get() = this._isTyping
    override val isMuted: Boolean?
        get() = this._isMuted
}
