/*
 * One page of notices plus a nullable lastScheduledAt string and lastId.
 */
package app.model

data class NoticePage(
    val notices: List<NoticeItem>,
    val lastScheduledAt: String?,
    val lastId: Long?,
)
