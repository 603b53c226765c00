package com.zalvatec.bloomingtalk.notice.intent

/** What the notice list asks of NoticeViewModel. */
sealed interface NoticeIntent {
    data object LoadNotices : NoticeIntent
    data object LoadMore : NoticeIntent
    data class OpenNotice(val id: Long) : NoticeIntent
}
