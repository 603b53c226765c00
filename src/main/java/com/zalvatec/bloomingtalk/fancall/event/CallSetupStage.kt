/*
 * Named call setup steps, each with a snake_case string value.
 */
package com.zalvatec.bloomingtalk.fancall.event

enum class CallSetupStage(val value: String) {
    SOCKET_CONNECT("socket_connect"),
    PERSO_SESSION("perso_session"),
    WEBRTC("webrtc"),
    POST_CALL("post_call"),
}
