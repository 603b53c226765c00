package com.zalvatec.bloomingtalk.chat.state

/**
 * 별칭 변경 상태를 나타내는 데이터 클래스
 */
data class ChatAliasState(
    val isLoading: Boolean = false,
    val artistAliasError: String? = null,
    val userAliasError: String? = null,
    val isSuccess: Boolean = false
)
