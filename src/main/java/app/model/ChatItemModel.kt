package app.model

import android.os.Build
import androidx.annotation.RequiresApi
import java.io.InputStream
import java.time.ZonedDateTime

/**
 * openAt uses java.time.ZonedDateTime, which needs API 26 (O). Every field is nullable or
 * defaulted, so an item can carry any subset of fields.
 */
@RequiresApi(Build.VERSION_CODES.O)

data class ChatItemModel(
    val contentType:Int? = null,
    val text:String? = null,
    val sender: Sender2? = null,
    val images: List<String>? = null,
    val video: VideoModel? = null,
    var timeStamp: Long? = null,
    var channel:String? = null,
    val numAlarm:Int? = null,
    val users: List<UserModel>? = null,
    private var inputStream: InputStream? = null,
    val heartLevel: Long? = null,
    val numPoint: Long? = null,
    var errorCode: Int? = null,
    var emojiValue:String? = null,
    var isDeleted: Boolean? = null,
    var openAt: ZonedDateTime? = null,
    val alarm: Alarm2? = null,
    val alarmStatus: String? = null,
    val music: MusicModel? = null,
    val musicAction: String? = null,
    var isTranslate:Boolean = false,
    var translatedText: String? = null,
    val isTyping: Boolean? = null,
    val originMessage: OriginMessage? = null,
    val isMuted: Boolean? = null,
    val experienceOriginalDate: String? = null,
    val audio: AudioModel? = null,
    val musicCard: MusicCardModel? = null,
    var unreadCount: Int? = null,
    var contentStatus: Int? = null,
    var fanCareStatus: String? = null,
) {
    /**
     * An empty string still counts as present; only null returns false.
     */
    fun hasExperienceOriginalDate(): Boolean = experienceOriginalDate != null
}
