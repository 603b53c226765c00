/*
 * A notice's id, title, zoned scheduled time and full body content.
 */
package app.model

import java.time.ZonedDateTime

data class NoticeDetail(
    val id: Long,
    val title: String,
    val scheduledAt: ZonedDateTime,
    val bodyContent: String,
)
