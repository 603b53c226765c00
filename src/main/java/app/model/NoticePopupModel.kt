/*
 * Pairs a notice id and title with popup content and zoned scheduled time.
 */
package app.model

import java.time.ZonedDateTime

data class NoticePopup(
    val noticeId: Long,
    val title: String,
    val popupContent: String,
    val scheduledAt: ZonedDateTime,
)
