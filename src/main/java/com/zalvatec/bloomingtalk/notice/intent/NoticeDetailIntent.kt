package com.zalvatec.bloomingtalk.notice.intent

/** What the notice detail screen asks of NoticeDetailViewModel. */
sealed interface NoticeDetailIntent {
    data class LoadDetail(val noticeId: Long) : NoticeDetailIntent

    /** The screen was opened without a usable notice id. */
    data object Invalid : NoticeDetailIntent
}
