/*
 * Uploads a WAV byte array over a WebRTC data channel and returns the text the server sends back.
 * run() creates the channel, registers an observer, then suspends three times: until the server's
 * empty frame signals readiness, whenever the send buffer is too full, and until a text reply
 * follows the empty EOF frame. The observer's callbacks resume these stored continuations, and a
 * CLOSED state fails any still pending. The finally block releases the channel on every exit.
 */
package com.zalvatec.bloomingtalk.perso

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.webrtc.DataChannel
import org.webrtc.PeerConnection

/**
 * `file` DataChannel 로 wav 를 업로드하고 서버가 돌려주는 fileReference 문자열을 받아 반환.
 *
 * 프로토콜: label "file" DC 생성 → 서버의 zero-byte 프레임(준비 신호) 대기 → wav 바이트를 64KB 청크로 분할 send
 * (bufferedAmount 기반 백프레셔) → zero-byte 프레임 = EOF → 서버가 보낸 텍스트 프레임을 그대로 반환.
 * 성공/실패와 무관하게 끝나면 채널은 해제된다.
 */
class FileChannelUpload(
    private val pc: PeerConnection,
    private val wav: ByteArray,
) {
    private val backpressureLock = Any()
    private var channel: DataChannel? = null
    /**
     * Set before suspending; onMessage resumes it on the first empty frame and clears it, so later
     * empty frames do nothing.
     */
    private var readyCont: CancellableContinuation<Unit>? = null
    private var fileRefCont: CancellableContinuation<String>? = null
    /**
     * Only this continuation is guarded by backpressureLock, because both the send loop and the
     * buffer callback may take it.
     */
    private var resumeSignal: CancellableContinuation<Unit>? = null

    suspend fun run(): String {
        val init = DataChannel.Init().apply { protocol = "file" }
        val dc = pc.createDataChannel("file", init)
            ?: throw IllegalStateException("createDataChannel(file) failed")
        channel = dc
        dc.registerObserver(FileChannelObserver(dc))
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                readyCont = cont
                cont.invokeOnCancellation { runCatching { dc.close() } }
            }

            var offset = 0
            while (offset < wav.size) {
                // Pausing above 512 KiB and resuming below 256 KiB leaves a gap, so the loop does
                // not stop and start on every chunk.
                if (dc.bufferedAmount() > PersoConfig.BACKPRESSURE_PAUSE_BYTES) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        synchronized(backpressureLock) { resumeSignal = cont }
                        cont.invokeOnCancellation { takeResumeSignal() }
                        // bufferedAmountChange 콜백이 등록 전에 저수위를 지나쳤을 수 있으므로
                        // 등록 직후 한 번 더 체크.
                        if (dc.bufferedAmount() < PersoConfig.BACKPRESSURE_RESUME_BYTES) {
                            takeResumeSignal()?.resume(Unit)
                        }
                    }
                }
                // A 150000-byte wav goes out as 65536, 65536 and 18928 bytes.
                val end = minOf(offset + PersoConfig.UPLOAD_CHUNK_BYTES, wav.size)
                dc.send(DataChannel.Buffer(ByteBuffer.wrap(wav, offset, end - offset), true))
                offset = end
            }

            // Sent even when wav is empty, so the server always gets the end marker.
            dc.send(DataChannel.Buffer(ByteBuffer.allocate(0), true)) // zero-byte = EOF

            // onMessage resumes this with the UTF-8 text of a non-empty frame.
            return suspendCancellableCoroutine<String> { cont ->
                fileRefCont = cont
                cont.invokeOnCancellation { runCatching { dc.close() } }
            }
        } finally {
            // Runs on success, failure and cancellation, and each step is wrapped so one failure
            // does not skip the rest.
            runCatching { dc.unregisterObserver() }
            runCatching { dc.close() }
            runCatching { dc.dispose() }
            channel = null
        }
    }

    private fun takeResumeSignal(): CancellableContinuation<Unit>? =
        synchronized(backpressureLock) {
            // Reading and clearing under one lock means a continuation is resumed at most once,
            // even when the callback and the re-check race.
            resumeSignal.also { resumeSignal = null }
        }

    private inner class FileChannelObserver(private val dc: DataChannel) : DataChannel.Observer {
        override fun onBufferedAmountChange(previousAmount: Long) {
            if (dc.bufferedAmount() < PersoConfig.BACKPRESSURE_RESUME_BYTES) {
                takeResumeSignal()?.resume(Unit)
            }
        }

        override fun onStateChange() {
            if (dc.state() != DataChannel.State.CLOSED) return
            val cancelled = IllegalStateException("file channel closed prematurely")
            readyCont?.let { cont -> readyCont = null; cont.resumeWithException(cancelled) }
            fileRefCont?.let { cont -> fileRefCont = null; cont.resumeWithException(cancelled) }
            takeResumeSignal()?.resumeWithException(cancelled)
        }

        override fun onMessage(buffer: DataChannel.Buffer) {
            // Copies the frame's remaining bytes; an empty result marks readiness rather than a
            // reply.
            val bytes = ByteArray(buffer.data.remaining()).also { buffer.data.get(it) }
            if (bytes.isEmpty()) {
                // 서버의 zero-byte 프레임은 준비 신호 → readyCont 해제
                readyCont?.let { cont -> readyCont = null; cont.resume(Unit) }
                return
            }
            val text = String(bytes, Charsets.UTF_8)
            fileRefCont?.let { cont -> fileRefCont = null; cont.resume(text) }
        }
    }
}
