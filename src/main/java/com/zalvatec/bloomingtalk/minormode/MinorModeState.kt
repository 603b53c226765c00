package com.zalvatec.bloomingtalk.minormode

/**
 * 미성년자 모드 UI 상태
 */
data class MinorModeState(
    val isEnabled: Boolean = false,         // 미성년자 모드 활성화 여부
    val inputPassword: String = "",         // 사용자가 입력 중인 비밀번호
    val isLoading: Boolean = false          // 로딩 상태
)
