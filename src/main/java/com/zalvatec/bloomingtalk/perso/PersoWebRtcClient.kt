/*
 * Runs one receive-only WebRTC session with a remote server. It builds the peer connection,
 * negotiates offer and answer through a caller-supplied exchange function, and reports tracks,
 * errors, speaking state and stats to a PersoListener on a main-thread scope. connect must run
 * first: it waits for readiness flags set by the peer observer, the first-frame sink and the data
 * channel observer, then starts the ping and stats loops. Control messages go out as UTF-8 JSON
 * `{type, data}` on the "message" channel, either sent at once or queued in pendingControl and
 * flushed when the channel opens or drains. close tears everything down once, guarded by the
 * `closed` flag that connect and several callbacks check.
 */
package com.zalvatec.bloomingtalk.perso

import android.content.Context
import android.util.Base64
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import stubs.webrtc.NoMediaPeerConnection

/**
 * Added after every server stf duration, so speaking stays true one extra second; e.g. duration
 * 2000 from idle gives speakingUntilMs = now + 3000.
 */
private const val SPEAKING_TAIL_MS = 1_000L

/**
 * Perso WebRTC 클라이언트.
 *
 * 핵심 동작:
 *  1) message DataChannel 양방향 (label="message", protocol="message")
 *  2) 1초 간격으로 `ping` 송신, 서버 `ping` 수신 시 lastServerPingAtMs 갱신. 30s 무응답 → onError
 *  3) track + dc open + 첫 video frame 이 모두 충족되면 connect 완료
 *  4) 20s connection timeout
 */
class PersoWebRtcClient(
    context: Context,
    private val eglBase: EglBase,
    private val listener: PersoListener,
) {
    companion object {
        private const val TAG = "PersoCall"
    }

    interface PersoListener {
        fun onVideoTrack(track: VideoTrack)
        fun onAudioTrack(track: AudioTrack)
        fun onError(message: String)
        /** 서버가 보낸 error 메시지의 code (stf-streaming-start 실패 시). */
        fun onServerError(code: String)
        fun onSpeakingChanged(speaking: Boolean)
        fun onStats(summary: InboundSummary)
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Main.immediate runs
     * listener calls on the main thread, inline when already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Read from WebRTC callback threads, the scope and connect, so it is volatile.
     */
    @Volatile private var closed = false

    /** Null where the native WebRTC library can't load (the JVM): the no-media stand-in connects instead. */
    private val factory: PeerConnectionFactory?

    private var peerConnection: PeerConnection? = null
    private var messageChannel: DataChannel? = null

    /**
     * Readiness flags written on WebRTC threads and polled by connect every 100 ms.
     */
    @Volatile private var hasRemoteTrack = false
    @Volatile private var messageChannelOpen = false
    @Volatile private var hasVideoFrame = false

    /** 새 구간이 겹치면 speakingUntilMs 를 연장해 단일 타이머로 SPEAKING 유지. */
    private var speakingUntilMs = 0L
    private var speakingJob: Job? = null

    /**
     * Returns 0 when idle or past the end; e.g. speakingUntilMs 4000 ms ahead gives 4000.
     */
    fun getRemainingSpeakingMs(): Long =
        (speakingUntilMs - System.currentTimeMillis()).coerceAtLeast(0L)

    private var pingJob: Job? = null
    private var statsJob: Job? = null
    /**
     * Pending 5 s timer started on DISCONNECTED; CONNECTED cancels and clears it, FAILED cancels
     * it.
     */
    private var disconnectedGraceJob: Job? = null

    @Volatile private var remoteVideoTrack: VideoTrack? = null
    /**
     * elapsedRealtime when the first video track arrived; 0 means none yet, which makes
     * trackAgeSec 0 in the stats loop.
     */
    @Volatile private var videoTrackAddedAtMs: Long = 0L

    /**
     * Any delivered frame sets hasVideoFrame; the sink stays attached until close removes it.
     */
    private val firstFrameSink = org.webrtc.VideoSink { _ -> hasVideoFrame = true }

    /**
     * Serializes uploadUtterance so only one upload uses the peer connection at a time.
     */
    private val uploadMutex = Mutex()

    init {
        // The global WebRTC initialize must run before the builder. If the native library can't
        // load, UnsatisfiedLinkError yields null, and connect then builds a NoMediaPeerConnection.
        factory = try {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context.applicationContext)
                .createInitializationOptions()
        )
        PeerConnectionFactory.builder()
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .createPeerConnectionFactory()
        } catch (e: UnsatisfiedLinkError) {
            null
        }
    }

    /**
     * Acts only on connection state and added tracks; every other callback is empty.
     */
    private val peerObserver = object : PeerConnection.Observer {
        override fun onSignalingChange(state: PeerConnection.SignalingState) {}
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {}
        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
            if (closed) return
            when (newState) {
                PeerConnection.PeerConnectionState.CONNECTED -> {
                    disconnectedGraceJob?.cancel()
                    disconnectedGraceJob = null
                }
                PeerConnection.PeerConnectionState.DISCONNECTED -> {
                    // 5초 grace 안에 CONNECTED 가 되면 취소, 초과 시에만 onError.
                    if (disconnectedGraceJob?.isActive == true) {
                        // 이미 grace 진행 중 — 새 DISCONNECTED 신호는 무시.
                        return
                    }
                    // Only one grace timer runs at a time. If CONNECTED does not cancel it within
                    // 5 s, onError fires once.
                    disconnectedGraceJob = scope.launch {
                        delay(5_000)
                        if (!closed) {
                            listener.onError("connection DISCONNECTED 5000ms")
                        }
                    }
                }
                // The grace job is cancelled so FAILED reports a single error. A cancelled job is
                // inactive, so a later DISCONNECTED can start a fresh timer.
                PeerConnection.PeerConnectionState.FAILED -> {
                    disconnectedGraceJob?.cancel()
                    // FAILED 는 grace 없이 즉시 onError.
                    scope.launch {
                        listener.onError("connection ${newState}")
                    }
                }
                else -> {}
            }
        }
        override fun onIceCandidate(candidate: IceCandidate) {}
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}
        override fun onAddStream(stream: MediaStream) {}
        override fun onRemoveStream(stream: MediaStream) {}
        override fun onDataChannel(dc: DataChannel) {}
        override fun onRenegotiationNeeded() {}
        override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) {
            val track = receiver.track()
            // Set for any track kind, so an audio track alone meets the track condition in
            // connect.
            hasRemoteTrack = true
            when (track) {
                is VideoTrack -> {
                    track.setEnabled(true)
                    track.addSink(firstFrameSink)
                    remoteVideoTrack = track
                    // Only the first video track's time is kept, so trackAgeSec measures from the
                    // earliest one.
                    if (videoTrackAddedAtMs == 0L) {
                        videoTrackAddedAtMs = android.os.SystemClock.elapsedRealtime()
                    }
                    // Listener calls are posted to the scope because this callback runs on a
                    // WebRTC thread.
                    scope.launch { listener.onVideoTrack(track) }
                }
                is AudioTrack -> {
                    track.setEnabled(true)
                    scope.launch { listener.onAudioTrack(track) }
                }
                else -> track?.setEnabled(true)
            }
        }
    }

    /**
     * The whole sequence is bounded by 20 s, and withTimeout throws TimeoutCancellationException
     * on expiry. exchangeSdp receives the local offer SDP and must return the server's answer SDP.
     */
    suspend fun connect(
        iceServers: List<PeerConnection.IceServer>,
        exchangeSdp: suspend (localSdp: String) -> String,
    ) {
        withTimeout(20_000) {
            val config = PeerConnection.RTCConfiguration(iceServers)
                .apply { sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN }

            // createPeerConnection may return null, which becomes an IllegalStateException.
            val pc = (if (factory == null) NoMediaPeerConnection(peerObserver) else factory.createPeerConnection(config, peerObserver))
                ?: error("createPeerConnection failed")
            peerConnection = pc

            // label="message", protocol="message".
            val dc = pc.createDataChannel("message", DataChannel.Init().apply {
                protocol = "message"
            })
            // The observer is registered before negotiation so the channel's switch to OPEN is
            // seen.
            dc.registerObserver(messageObserver(dc))
            messageChannel = dc

            // Two recv-only transceivers make the offer ask for audio and video without sending
            // any local media.
            pc.addTransceiver(
                MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
            )
            pc.addTransceiver(
                MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
            )

            // offer/answer 사이마다 close 여부 확인.
            val offer = pc.createOfferAwait()
            // After each await a close() made meanwhile turns into a cancellation rather than work
            // on a disposed connection.
            throwIfClosed()
            pc.setLocalDescriptionAwait(offer)
            throwIfClosed()
            val sdp: String = offer.description
            val answerSdp = exchangeSdp(sdp)
            throwIfClosed()
            pc.setRemoteDescriptionAwait(SessionDescription(SessionDescription.Type.ANSWER, answerSdp))

            // 3개 readiness 신호(track, DC open, 첫 video frame) 모두 충족까지 대기.
            // 100ms × 80 = 8s.
            repeat(80) {
                // The loop waits 80 × 100 ms = 8 s. Success starts the ping and stats loops and
                // leaves connect normally.
                if (hasRemoteTrack && messageChannelOpen && hasVideoFrame) {
                    startPingLoop()
                    startStatsLoop()
                    return@withTimeout
                }
                delay(100)
            }
            // After this close() the client is finished, and the caller gets an
            // IllegalStateException naming which flags were missing.
            close()
            error("Perso readiness timeout (track=$hasRemoteTrack, dc=$messageChannelOpen, videoFrame=$hasVideoFrame)")
        }
    }

    /**
     * dc open 전이거나 backpressure 시점엔 control 메시지를 pendingControl 큐에 쌓았다가 flush 한다.
     */
    private val pendingControl = ArrayDeque<ByteArray>()
    /**
     * Guards pendingControl, which is touched from caller threads and the DataChannel observer
     * thread.
     */
    private val pendingLock = Any()

    /**
     * Bypasses the queue: the message is dropped when there is no channel or it is not OPEN, and
     * bufferedAmount is not checked.
     */
    private fun sendControl(type: String, data: JSONObject) {
        val dc = messageChannel ?: return
        if (dc.state() != DataChannel.State.OPEN) return
        val buf = ByteBuffer.wrap(encodeControlMessage(type, data))
        dc.send(DataChannel.Buffer(buf, false))
    }

    /**
     * Appends under the lock, then tries to flush at once; if the channel is not open, the message
     * waits for onStateChange or onBufferedAmountChange.
     */
    private fun enqueueControl(type: String, data: JSONObject) {
        synchronized(pendingLock) {
            pendingControl.addLast(encodeControlMessage(type, data))
        }
        flushPendingControl()
    }

    /**
     * E.g. type "ping" with an empty object encodes as {"type":"ping","data":{}}.
     */
    private fun encodeControlMessage(type: String, data: JSONObject): ByteArray {
        // shape: `{ type, data }`. `data` 가 빈 객체일 때도 키를 항상 포함.
        val msg = JSONObject().apply {
            put("type", type)
            put("data", data)
        }
        return msg.toString().toByteArray(Charsets.UTF_8)
    }

    /**
     * Sends in FIFO order and stops at the first blocker; the rest stays queued. bufferedAmount is
     * checked before each send, so one send may push it past 256 KiB.
     */
    private fun flushPendingControl() {
        val dc = messageChannel ?: return
        synchronized(pendingLock) {
            while (pendingControl.isNotEmpty()) {
                if (dc.state() != DataChannel.State.OPEN) return
                // 256 KiB 임계.
                if (dc.bufferedAmount() >= 256L * 1024) return
                val bytes = pendingControl.removeFirst()
                dc.send(DataChannel.Buffer(ByteBuffer.wrap(bytes), false))
            }
        }
    }

    /**
     * Idempotent through `closed`. Cancelling the scope stops pending listener posts. Each dispose
     * step is isolated so one failure doesn't skip the others, and the factory is disposed last.
     */
    fun close() {
        if (closed) return
        closed = true
        pingJob?.cancel()
        statsJob?.cancel()
        speakingJob?.cancel()
        scope.cancel()
        synchronized(pendingLock) { pendingControl.clear() }
        // close 도중 exception 이 나도 나머지 dispose 가 skip 되지 않도록 runCatching 으로 격리.
        messageChannel?.run {
            runCatching { unregisterObserver() }
            runCatching { close() }
            runCatching { dispose() }
        }
        messageChannel = null
        remoteVideoTrack?.let { runCatching { it.removeSink(firstFrameSink) } }
        remoteVideoTrack = null
        peerConnection?.run {
            runCatching { close() }
            runCatching { dispose() }
        }
        peerConnection = null
        runCatching { factory?.dispose() }
    }

    /**
     * Thrown inside connect's coroutine, so it is treated as cancellation rather than a failure.
     */
    private fun throwIfClosed() {
        if (closed) throw CancellationException("Perso 연결 중 close 됨")
    }

    /**
     * Throws before connect has created the connection and after close.
     */
    private fun requirePeerConnection(): PeerConnection =
        peerConnection ?: throw IllegalStateException("not connected")

    /**
     * Raw bytes are Base64-encoded without line breaks and queued, keeping them in order with
     * stf-streaming-start and stf-streaming-end.
     */
    fun sendAudioChunk(pcm: ByteArray) {
        val data = JSONObject().apply {
            put("data", Base64.encodeToString(pcm, Base64.NO_WRAP))
        }
        enqueueControl("stf-streaming-data", data)
    }

    fun startStreaming(message: String = "") {
        val data = JSONObject().apply { put("message", message) }
        enqueueControl("stf-streaming-start", data)
    }

    /**
     * 녹음한 wav 를 업로드한 뒤, 돌려받은 `file_ref` 로 `stf` 메시지를 발신.
     * 동시 업로드는 mutex 로 직렬화하고 30s timeout 을 건다.
     */
    suspend fun uploadUtterance(wav: ByteArray) {
        // The 30 s timeout starts only once the lock is held; waiting for the lock is not bounded.
        uploadMutex.withLock {
            withTimeout(30_000) {
                val fileRef = FileChannelUpload(requirePeerConnection(), wav).run()
                Log.d(TAG, "file_ref=$fileRef 수신 → stf 재생 지시")
                val data = JSONObject().apply {
                    put("message", "")
                    put("file_ref", fileRef)
                    put("format", "wav")
                }
                // Sent directly, so it is dropped if the channel isn't OPEN when the upload
                // finishes.
                sendControl("stf", data)
            }
        }
    }

    /**
     * Reset when the ping loop starts and on every server "ping"; the loop compares against it.
     */
    private var lastServerPingAtMs: Long = 0L

    fun endStreaming() {
        // Queued, so it goes out after any audio chunks still waiting.
        enqueueControl("stf-streaming-end", JSONObject())
    }

    fun clearBuffer() {
        enqueueControl("clear-buffer", JSONObject())
    }

    /**
     * 수신하는 video 해상도를 서버에 알린다.
     */
    fun sendChangeSize(width: Int, height: Int) {
        val data = JSONObject().apply {
            put("width", width)
            put("height", height)
        }
        // Sent directly, not queued: dropped if the channel isn't open.
        sendControl("change-size", data)
    }

    /**
     * pending 큐를 비우고 clear-buffer 를 송신한다. shouldPerformStfStreamEnd 면 stf-streaming-end 도 보낸다.
     * 재생 중이었으면 speaking 상태를 false 로 전환한다.
     */
    fun interruptPlayback(shouldPerformStfStreamEnd: Boolean) {
        // Unsent chunks are discarded first, so clear-buffer and the optional end go out ahead of
        // nothing stale.
        synchronized(pendingLock) {
            pendingControl.clear()
        }
        clearBuffer()
        if (shouldPerformStfStreamEnd) endStreaming()
        speakingJob?.cancel()
        // Notifies only if speaking was still active; if speakingUntilMs is already past, no
        // callback fires.
        if (speakingUntilMs > System.currentTimeMillis()) {
            speakingUntilMs = 0L
            scope.launch { listener.onSpeakingChanged(false) }
        }
    }

    /**
     * Runs on the main scope. It extends from the current end when still speaking; e.g. now=10000,
     * speakingUntilMs=12000, duration 3000 gives 16000, from idle now+4000.
     * onSpeakingChanged(true) fires on every call, even when already speaking.
     */
    private fun onServerStf(durationMs: Long) {
        val now = System.currentTimeMillis()
        val base = if (speakingUntilMs > now) speakingUntilMs else now
        speakingUntilMs = base + durationMs + SPEAKING_TAIL_MS
        listener.onSpeakingChanged(true)
        speakingJob?.cancel()
        speakingJob = scope.launch {
            // Measured from the same `now`, so the single restarted timer ends at the new
            // speakingUntilMs; 16000−10000 waits 6000 ms.
            val remaining = speakingUntilMs - now
            delay(remaining)
            // 마지막 구간 종료 시점에 speakingUntilMs 가 더 늘어났으면 재진입 없이 유지
            val stillSpeaking = System.currentTimeMillis() < speakingUntilMs
            // Rechecks after the wait in case speakingUntilMs moved, so false is reported only
            // when the last span has ended.
            if (!stillSpeaking) listener.onSpeakingChanged(false)
        }
    }

    /**
     * Each second it sends a ping (dropped if the channel isn't open) and then checks silence.
     * E.g. the last server ping at t triggers onError at the first tick after t+30000, and the
     * loop then stops for good.
     */
    private fun startPingLoop() {
        lastServerPingAtMs = System.currentTimeMillis()
        pingJob = scope.launch {
            while (true) {
                delay(1_000)
                sendControl("ping", JSONObject())
                val elapsed = System.currentTimeMillis() - lastServerPingAtMs
                if (elapsed > 30_000) {
                    listener.onError("server ping timeout")
                    return@launch
                }
            }
        }
    }

    /**
     * Polls every 2 s and exits once closed or without a connection.
     */
    private fun startStatsLoop() {
        statsJob = scope.launch {
            while (true) {
                delay(2_000)
                if (closed) return@launch
                val pc = peerConnection ?: return@launch
                // The report callback runs on a WebRTC thread. Each entry's type and members
                // become an InboundStat, and a null summary skips that round; e.g. 4500 ms since
                // the track was added gives trackAgeSec 4.5.
                pc.getStats { report ->
                    val startedMs = videoTrackAddedAtMs
                    val trackAgeSec = if (startedMs > 0) {
                        (android.os.SystemClock.elapsedRealtime() - startedMs) / 1000.0
                    } else 0.0
                    // listener 는 scope(main dispatcher) 에서 호출.
                    val summary = report.statsMap.values.map { entry -> InboundStat(entry.type, entry.members) }.toInboundSummary(
                        trackAgeSec,
                    ) ?: return@getStats
                    scope.launch {
                        if (!closed) listener.onStats(summary)
                    }
                }
            }
        }
    }

    private fun messageObserver(channel: DataChannel) = object : DataChannel.Observer {
        override fun onBufferedAmountChange(previousAmount: Long) {
            // backpressure 해소 시 큐에 쌓인 control 메시지 flush.
            flushPendingControl()
        }
        override fun onStateChange() {
            // messageChannelOpen mirrors the current state. Opening flushes the queue, and losing
            // the channel counts as an error only after a remote track arrived and while not
            // closing.
            val open = channel.state() == DataChannel.State.OPEN
            messageChannelOpen = open
            if (open) flushPendingControl()
            if (!open && !closed && hasRemoteTrack) {
                scope.launch { listener.onError("message channel closed") }
            }
        }
        override fun onMessage(buffer: DataChannel.Buffer) {
            // Binary frames are ignored and unparsable text is dropped silently.
            if (buffer.binary) return
            val text = Charsets.UTF_8.decode(buffer.data).toString()
            val json = runCatching { JSONObject(text) }.getOrNull() ?: return
            when (json.optString("type")) {
                "stf" -> {
                    val data = json.optJSONObject("data")
                    // A missing data object or duration gives 0, which still marks speaking for
                    // the 1000 ms tail.
                    val durationMs = data?.optLong("duration") ?: 0L
                    Log.d(TAG, "서버 stf 재생 시작 (${durationMs}ms)")
                    // Posted to the scope so speaking state and its timer change only on the main
                    // thread.
                    scope.launch { onServerStf(durationMs) }
                }
                "ping" -> {
                    lastServerPingAtMs = System.currentTimeMillis()
                }
                "error" -> {
                    val data = json.optJSONObject("data")
                    val type = data?.optString("type").orEmpty()
                    // An absent or empty code is reported as "unknown".
                    val code = data?.optString("code").orEmpty().ifEmpty { "unknown" }
                    SentryLogcatAdapter.w(TAG, "서버 error — type=$type code=$code")
                    // stf-streaming-start 실패일 때만 pending 큐를 비우고 listener 에 전달.
                    val shouldNotifyAgent = type == "stf-streaming-start"
                    if (shouldNotifyAgent) {
                        synchronized(pendingLock) { pendingControl.clear() }
                        scope.launch { listener.onServerError(code) }
                    }
                }
            }
        }
    }
}

/**
 * createOffer / setLocalDescription / setRemoteDescription 의 콜백 기반 API 를
 * coroutine 으로 감싸는 헬퍼.
 */
private suspend fun PeerConnection.createOfferAwait(): SessionDescription =
    suspendCancellableCoroutine { cont ->
        createOffer(object : SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription) {
                // A failure resumes with IllegalStateException, which propagates out of connect.
                cont.resume(sdp)
            }
            override fun onCreateFailure(error: String?) {
                cont.resumeWithException(IllegalStateException(error ?: "createOffer failed"))
            }
            // Set callbacks don't apply to createOffer and are ignored.
            override fun onSetSuccess() {}
            override fun onSetFailure(error: String?) {}
        }, MediaConstraints())
    }

/**
 * Resumes when the description is applied; onSetFailure becomes IllegalStateException, ending
 * connect.
 */
private suspend fun PeerConnection.setLocalDescriptionAwait(desc: SessionDescription): Unit =
    suspendCancellableCoroutine { cont ->
        setLocalDescription(object : SdpObserver {
            override fun onSetSuccess() { cont.resume(Unit) }
            override fun onSetFailure(error: String?) {
                cont.resumeWithException(IllegalStateException(error ?: "setLocalDescription failed"))
            }
            override fun onCreateSuccess(sdp: SessionDescription?) {}
            override fun onCreateFailure(error: String?) {}
        }, desc)
    }

/**
 * Same pattern for the server's answer; a rejected answer SDP surfaces as IllegalStateException
 * from connect.
 */
private suspend fun PeerConnection.setRemoteDescriptionAwait(desc: SessionDescription): Unit =
    suspendCancellableCoroutine { cont ->
        setRemoteDescription(object : SdpObserver {
            override fun onSetSuccess() { cont.resume(Unit) }
            override fun onSetFailure(error: String?) {
                cont.resumeWithException(IllegalStateException(error ?: "setRemoteDescription failed"))
            }
            override fun onCreateSuccess(sdp: SessionDescription?) {}
            override fun onCreateFailure(error: String?) {}
        }, desc)
    }
