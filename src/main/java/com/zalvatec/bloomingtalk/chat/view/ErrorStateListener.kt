package com.zalvatec.bloomingtalk.chat.view

import com.facebook.react.bridge.WritableMap

/**
 * 목적: 에러 코드를 받아 이벤트를 전송하는 함수 클래스입니다.
 * - 코드가 3일 때 isError 필드를 true로 설정하고, 그 외에는 isEmpty 필드를 true로 설정하여 이벤트를 전송합니다.
 */
internal class ErrorStateListener(
    private val params: WritableMap,
    private val fragment: ChatFragment
) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        // Only code 3 sets isError. Every other code, including 0, sets isEmpty.
        if (errorCode == 3) {
            params.putBoolean("isError", true)
        } else {
            params.putBoolean("isEmpty", true)
        }
        fragment.sendEvent(params)
    }
}
