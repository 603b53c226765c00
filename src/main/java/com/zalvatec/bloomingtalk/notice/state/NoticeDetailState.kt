package com.zalvatec.bloomingtalk.notice.state

import app.model.NoticeDetail

/** One notice; [errorMessage] holds a key or server message, [isNotFound] a 404. */
data class NoticeDetailState(
    val isLoading: Boolean = true,
    val detail: NoticeDetail? = null,
    val errorMessage: String? = null,
    val isNotFound: Boolean = false,
)
