/*
 * Translates OkHttp socket events into the call's callbacks. Text frames always reach
 * onDateReceive, after a READY state change when they carry the ready signal. Binary frames either
 * signal READY and stop there, or are forwarded as base64. Closing and failure both notify
 * onSocketEnded before the CLOSE or FAIL state change.
 */
package com.zalvatec.bloomingtalk.fancall.audio

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * WebSocket listener that relays state transitions ([onStateChange]) and inbound
 * payloads ([onDateReceive]) to the supplied callbacks; [onSocketEnded] is told
 * whether the socket ended through a failure.
 */
class CallSocketListener(
    private val onStateChange: (SocketState, WebSocket) -> Unit,
    private val onDateReceive: (String, WebSocket) -> Unit,
    private val onSocketEnded: ((WebSocket, Boolean) -> Unit)?,
) : WebSocketListener() {

    companion object {
        private const val NORMAL_CLOSURE_STATUS = 1000
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Log.i("CallEngine", "WS onOpen — HTTP ${response.code}")
        onStateChange(SocketState.OPEN, webSocket)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Unlike a binary frame, a text ready signal is still forwarded as data.
        if (isReadyMessage(text)) {
            onStateChange(SocketState.READY, webSocket)
        }
        onDateReceive(text, webSocket)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Checking the first byte for '{' avoids decoding and parsing other binary payloads.
        if (bytes.size > 0 && bytes[0].toInt() == '{'.code &&
            isReadyMessage(bytes.utf8())
        ) {
            onStateChange(SocketState.READY, webSocket)
            return
        }
        onDateReceive(bytes.base64(), webSocket)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        SentryLogcatAdapter.w("CallEngine", "WS onClosing — code=$code reason=$reason")
        onSocketEnded?.invoke(webSocket, false)
        // close returns false when a shutdown is already under way or the socket was cancelled;
        // cancel then releases it outright.
        val closeEnqueued = webSocket.close(NORMAL_CLOSURE_STATUS, null)
        onStateChange(SocketState.CLOSE, webSocket)
        if (!closeEnqueued) webSocket.cancel()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        val code = response?.code
        SentryLogcatAdapter.w("CallEngine", "WS onFailure — http=$code ${t.javaClass.simpleName}: ${t.message}")
        t.printStackTrace()
        // Passes true as the failure flag before FAIL is reported.
        onSocketEnded?.invoke(webSocket, true)
        onStateChange(SocketState.FAIL, webSocket)
    }
}
