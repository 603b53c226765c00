/*
 * Voice or video call kind, each with its lowercase string value.
 */
package com.zalvatec.bloomingtalk.fancall.event

enum class CallMediaType(val value: String) {
    VOICE("voice"),
    VIDEO("video");
}
