/*
 * One fan message with its sender details, plus mutable translation and reply state.
 */
package app.model

import java.time.ZonedDateTime

/**
 * The var fields take part in equals and hashCode, so changing them changes equality.
 */
data class FanCareReplyItem(
    val id: Long,
    val text: String,
    val userId: Long,
    val userName: String,
    val userImage: String,
    val channelName: String? = null,
    val createdAt: ZonedDateTime? = null,
    val timeStamp: Long,

    var isTranslate: Boolean = false,
    var translateText: String = "",
    var isReply: Boolean = false,
)
