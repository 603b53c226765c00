package com.zalvatec.bloomingtalk.notice.state

import app.model.NoticeItem

/**
 * The notice list and its paging cursor: the next page starts after [lastScheduledAt]/[lastId],
 * and none is asked for once [isEndReached].
 */
data class NoticeListState(
    val notices: List<NoticeItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val isEndReached: Boolean = false,
    val lastScheduledAt: String? = null,
    val lastId: Long? = null,
)
