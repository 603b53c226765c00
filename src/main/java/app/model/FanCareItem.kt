package app.model

import java.time.ZonedDateTime

/**
 * A fan-care message as the app shows it. createdAt is null when the server date did not parse.
 */
data class FanCareItem(
    val createdAt: ZonedDateTime?,
    val id: Long?,
    val images: List<String?>?,
    val text: String?,
    val type: Int?,
    val video: VideoModel?,
    var rejected: Boolean?,
    val fanCareId: Long?,
    val channel: String?,
    var isDeleted: Boolean?,
    val originMessage: OriginMessage?,
    val audio: AudioModel?,
    val musicCard: MusicCardModel?,
) {
    /** The artist's replies to this fan care, loaded with the first page (FanCarePagingSource). */
    var replies: List<FanCareReplyItem>? = null
}
