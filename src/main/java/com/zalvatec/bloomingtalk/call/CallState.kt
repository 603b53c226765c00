package com.zalvatec.bloomingtalk.call

/**
 * Three stages of one artist call, listed in the order they occur.
 */
enum class CallState {
    CONNECTING, // Initial connection process

    CONNECTED, // Once call is connected

    ENDED // Call has ended
}
