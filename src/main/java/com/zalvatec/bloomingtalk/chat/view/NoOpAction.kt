package com.zalvatec.bloomingtalk.chat.view

/**
 * Single shared instance for callers that need an action but want none.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // 아무 동작도 하지 않습니다.
    }
}
