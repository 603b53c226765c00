/*
 * Keeps the minor-mode message keys as compile-time string constants in one singleton, so every
 * caller shares identical keys.
 */
package com.zalvatec.bloomingtalk.minormode

object MinorModeMessage {
    // 미성년자 모드 토스트 메시지 키: setting_minor_toast_N
    const val MINOR_MODE_ENABLED = "setting_minor_toast_1"
    const val PASSWORD_MISMATCH = "setting_minor_toast_2"
    const val MINOR_MODE_DISABLED = "setting_minor_toast_3"
    const val PASSWORD_INVALID = "setting_minor_toast_4"
}
