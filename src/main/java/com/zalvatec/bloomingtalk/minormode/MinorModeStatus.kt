package com.zalvatec.bloomingtalk.minormode

/**
 * 미성년자 모드 상태를 나타내는 sealed class
 */
sealed class MinorModeStatus {
    /**
     * 미성년자 모드가 활성화된 상태
     */
    object EnabledStatus : MinorModeStatus()

    /**
     * 미성년자 모드가 비활성화된 상태
     */
    object DisabledStatus : MinorModeStatus()

    /**
     * 설정 변경이 처리 중인 상태
     */
    object PendingStatus : MinorModeStatus()
}
