package com.zalvatec.bloomingtalk.fancall.audio

/** Lifecycle states of the call WebSocket. */
enum class SocketState {
    /**
     * OPEN on connect; READY once the server's ready frame arrives.
     */
    OPEN,
    READY,
    CLOSE,
    FAIL,
}
