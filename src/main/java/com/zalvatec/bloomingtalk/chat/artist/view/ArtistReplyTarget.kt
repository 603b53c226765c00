package com.zalvatec.bloomingtalk.chat.artist.view

/**
 * 답장 대상 표시용으로 Compose 에 노출하는 최소 모델.
 *
 * 표시할 닉네임/본문 문자열만 담는다.
 */
data class ArtistReplyTarget(
    val senderName: String,
    val text: String,
)
