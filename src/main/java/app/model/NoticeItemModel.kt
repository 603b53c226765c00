/*
 * A notice summary: id, title and zoned scheduled time, without body.
 */
package app.model

import java.time.ZonedDateTime

data class NoticeItem(
    val id: Long,
    val title: String,
    val scheduledAt: ZonedDateTime,
)
