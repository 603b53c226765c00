package com.zalvatec.bloomingtalk.notice.effect

/** Navigation from the notice list. */
sealed interface NoticeEffect {
    data class OpenNotice(val id: Long) : NoticeEffect
}
