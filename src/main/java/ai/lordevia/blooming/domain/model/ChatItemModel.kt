/*
 * Describes one chat entry that may carry text, images, video, music, an alarm, an origin message
 * or users; every field except isTranslate is nullable, so readers must check each.
 */
package ai.lordevia.blooming.domain.model

import java.io.InputStream
import java.time.ZonedDateTime

/**
 * The open time, translation fields, emoji, deletion flag, input stream and error code are vars,
 * so they can change on an item after it is built.
 */
interface ChatItemModel {
    val channel: String?
    val alarmStatus: String?
    val contentType: Int?
    val heartLevel: Long?
    val music: MusicModel?
    val alarm: AlarmModel?
    val sender: SenderModel?
    val text: String?
    val images: List<String>?
    val video: VideoModel?
    var openAt: ZonedDateTime?
    val numPoint: Long?
    val numAlarm: Int?
    var translatedText: String?
    var isTranslate: Boolean
    val originMessage: OriginMessageModel?
    var emojiValue: String?
    val timeStamp: Long?
    val isMuted: Boolean?
    var isDeleted: Boolean?
    var inputStream: InputStream?
    var errorCode: Int?
    val users: List<UserModel>?
    val musicAction: String?
    val isTyping: Boolean?
}
