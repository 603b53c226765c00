package app.model

/**
 * lastScheduledAt stays an unparsed String, unlike items' ZonedDateTime; both cursors nullable.
 */
data class NoticePageModel(
    val notices: List<NoticeItemModel>,
    val lastScheduledAt: String?,
    val lastId: Long?,
)
