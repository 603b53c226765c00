/*
 * Type strings that CallLifecycleEvent.type and eventKey carry.
 */
package com.zalvatec.bloomingtalk.fancall.event

enum class CallLifecycleStatus(val value: String) {
    START("call_start"),
    CONNECTED("call_connected"),
    END("call_end"),
    FAIL("call_fail"),
}
