/*
 * Holds one chat message's content as a data class implementing the domain ChatItemModel
 * interface. Every constructor parameter is optional, so callers pass only the fields their
 * message type uses. The var properties, such as timeStamp, channel, errorCode and translatedText,
 * can change after construction, while the val fields stay fixed. Generated equals and copy
 * include inputStream, which InputStream compares by reference.
 */
package app.model

import android.os.Build
import androidx.annotation.RequiresApi
import java.io.InputStream
import java.time.ZonedDateTime

/**
 * Restricts the class to API 26 and above because openAt uses java.time.ZonedDateTime, so lint
 * flags callers that lack a matching version check.
 */
@RequiresApi(Build.VERSION_CODES.O)

data class ChatItemModel(
    override val contentType:Int? = null,
    override val text:String? = null,
    override val sender: Sender2? = null,
    override val images: List<String>? = null,
    override val video: VideoModel? = null,
    override var timeStamp: Long? = null,
    override var channel:String? = null,
    override val numAlarm:Int? = null,
    override val users: List<UserModel>? = null,
    override var inputStream: InputStream? = null,
    override val heartLevel: Long? = null,
    override val numPoint: Long? = null,
    override var errorCode: Int? = null,
    override var emojiValue:String? = null,
    override var isDeleted: Boolean? = null,
    override var openAt: ZonedDateTime? = null,
    override val alarm: Alarm2? = null,
    override val alarmStatus: String? = null,
    override val music: MusicModel? = null,
    override val musicAction: String? = null,
    override var isTranslate:Boolean = false,
    override var translatedText: String? = null,
    override val isTyping: Boolean? = null,
    override val originMessage: OriginMessage? = null,
    override val isMuted: Boolean? = null,
    val experienceOriginalDate: String? = null,
    val audio: AudioModel? = null,
    val musicCard: MusicCardModel? = null,
    var unreadCount: Int? = null,
    var contentStatus: Int? = null,
    var fanCareStatus: String? = null,
) : ai.lordevia.blooming.domain.model.ChatItemModel {
    /**
     * Checks only for null and never parses the string, so any non-null value returns true.
     */
    fun hasExperienceOriginalDate(): Boolean = experienceOriginalDate != null
}
