/*
 * Declares a reply record whose fields are read-only except translateText, isReply and
 * isTranslate, which implementations must let callers reassign.
 */
package ai.lordevia.blooming.domain.model

import java.time.ZonedDateTime

interface FanCareReplyItemModel {
    val id: Long
    val text: String
    val channelName: String?
    val userName: String
    val userImage: String
    val userId: Long
    val timeStamp: Long
    val createdAt: ZonedDateTime
    var translateText: String
    var isReply: Boolean
    var isTranslate: Boolean
}
