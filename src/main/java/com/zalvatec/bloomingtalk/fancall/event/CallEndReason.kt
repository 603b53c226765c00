/*
 * Enumerates why a call ended, each constant carrying the snake_case string written under the
 * "reason" extra key.
 */
package com.zalvatec.bloomingtalk.fancall.event

enum class CallEndReason(val value: String) {
    USER_HANGUP("user_hangup"),
    SERVER_END_CALL("server_end_call"),
    USAGE_LIMIT("usage_limit"),
    USAGE_FAIL("usage_fail"),
    SOCKET_LOST("socket_lost"),
    RECONNECT_FAIL("reconnect_fail"),
    SESSION_DIED("session_died"),
    APP_TERMINATED("app_terminated"),
}
