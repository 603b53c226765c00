/*
 * Describes a fan care post with text, images, video, an origin message and replies; every field
 * is nullable, and the deletion flag, rejection flag and replies can be reassigned.
 */
package ai.lordevia.blooming.domain.model

import java.time.ZonedDateTime

interface FanCareItemModel{
    val id: Long?
    val channel: String?
    val type: Int?
    val text: String?
    val images: List<String>?
    val video: VideoModel?
    val fanCareId: Long?
    val originMessage: OriginMessageModel?
    var isDeleted: Boolean?
    var rejected: Boolean?
    var replies: List<FanCareReplyItemModel>?
    val createdAt: ZonedDateTime?
}
