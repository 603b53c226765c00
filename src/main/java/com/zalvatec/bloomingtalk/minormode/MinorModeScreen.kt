package com.zalvatec.bloomingtalk.minormode

/**
 * 청소년 모드 설정의 화면 상태를 정의하는 Sealed Class
 * - 각 상황에 맞는 UI만 보여주기 위해 상태를 명확히 분리합니다.
 */
sealed class MinorModeScreen {
    // 1. 청소년 모드 설명
    object Explanation : MinorModeScreen()

    // 2. 비밀번호 입력
    object PasswordInput : MinorModeScreen()

    // 3. 비밀번호 확인
    object PasswordConfirm : MinorModeScreen()
}
