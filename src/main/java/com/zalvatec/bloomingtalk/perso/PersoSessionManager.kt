package com.zalvatec.bloomingtalk.perso

import android.content.Context
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import app.model.PersoSession
import org.webrtc.AudioTrack
import org.webrtc.EglBase
import org.webrtc.VideoTrack

class PersoSessionManager(
    private val context: Context,
    private val api: PersoPlatformApi,
    private val listener: SessionListener,
) {
    interface SessionListener {
        fun onVideoTrack(track: VideoTrack)
        fun onAudioTrack(track: AudioTrack)
        fun onSpeakingChanged(speaking: Boolean)
        fun onInboundSummary(summary: InboundSummary)
        fun onDeath(reason: String)
    }

    val eglBase: EglBase = EglBase.create()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var sessionId: String? = null
    private var baseUrl: String = ""
    private var client: PersoWebRtcClient? = null
    private var heartbeatJob: Job? = null
    private var uploadConsumerJob: Job? = null
    @Volatile private var dead = false
    private var deathNotified = false

    private val utteranceQueue = Channel<ByteArray>(Channel.UNLIMITED)
    private val aggregator = PersoUtteranceAggregator(scope) { wav -> enqueueUtterance(wav) }
    // STF 스트리밍 우선 — 서버가 거부하면 file 채널로 폴백
    private var streamingStf: Boolean = true
    private val streamer = PersoStfStreamer(scope, object : PersoStfStreamer.Sink {
        override fun onTurnStart() {
            val now = System.currentTimeMillis()
            val playbackRemaining =
                (lastTurnStartMs + lastTurnAudioMs - now).coerceAtLeast(client?.getRemainingSpeakingMs() ?: 0L)
            // Leftovers of 1,500 ms or less are left to finish playing.
            if (playbackRemaining > INTERRUPT_MIN_REMAINING_MS) {
                // 이전 답변의 재생 잔여가 길면 Perso 버퍼를 비우고 새 턴을 시작한다.
                Log.i(TAG, "새 답변 도착 — 옛 답변 ${playbackRemaining}ms 남음 → Perso 버퍼 폐기 (임시 barge-in)")
                client?.interruptPlayback(shouldPerformStfStreamEnd = false)
            }
            lastTurnStartMs = now
            // The estimate restarts for each turn; `onAudio` builds it up again.
            lastTurnAudioMs = 0L
            Log.d(TAG, "스트리밍 STF 턴 시작")
            client?.startStreaming()
        }
        override fun onFrame(pcm: ByteArray) {
            // Converts bytes to playback time: a 4,800-byte chunk adds 100 ms at 48 bytes per ms.
            lastTurnAudioMs += pcm.size / TTS_BYTES_PER_MS
            client?.sendAudioChunk(pcm)
        }
        override fun onTurnEnd() {
            Log.d(TAG, "스트리밍 STF 턴 종료")
            client?.endStreaming()
        }
    })

    private var lastTurnStartMs: Long = 0L
    private var lastTurnAudioMs: Long = 0L

    private val clientListener = object : PersoWebRtcClient.PersoListener {
        override fun onVideoTrack(track: VideoTrack) = listener.onVideoTrack(track)
        override fun onAudioTrack(track: AudioTrack) = listener.onAudioTrack(track)
        override fun onSpeakingChanged(speaking: Boolean) = listener.onSpeakingChanged(speaking)
        override fun onStats(summary: InboundSummary) = listener.onInboundSummary(summary)
        override fun onError(message: String) = notifyListenerDeath(message)
        override fun onServerError(code: String) {
            // streaming STF 가 서버에서 거부됨. STF 모드를 끄고 이후 턴은 file 채널을 사용한다.
            if (streamingStf) {
                // One-way switch: later turns never return to streaming.
                streamingStf = false
                // PCM already buffered for this turn is rescued instead of lost.
                val orphan = streamer.takeTurnPcm()
                SentryLogcatAdapter.w(TAG, "스트리밍 STF 거부($code) → file 채널 폴백, 재전송 ${orphan.size}B")
                // 해당 턴의 남은 PCM 은 aggregator 에 넘겨 file 채널로 합성.
                if (orphan.isNotEmpty()) aggregator.append(orphan)
            }
        }
    }

    suspend fun start(session: PersoSession) {
        try {
            val sid = session.sessionId
            val base = PersoConfig.resolveBaseUrl(session)
            sessionId = sid
            baseUrl = base

            val iceServers = if (session.iceServers.isNotEmpty()) {
                session.iceServers.map { toIceServer(it) }
            } else {
                api.getIceServers(base, sid)
            }
            val webrtc = PersoWebRtcClient(context, eglBase, clientListener)
            client = webrtc
            webrtc.connect(iceServers) { sdp -> api.exchangeSdp(base, sid, sdp) }
            startHeartbeat(base, sid)
            startUploadConsumer()
        } catch (e: Exception) {
            // Undoes a partial start, then rethrows so the caller still sees the error.
            stop()
            throw e
        }
    }

    /**
     * PCM을 전달. 스트리밍 STF 모드에서는 streamer 로, 그 외에는
     * `PersoUtteranceAggregator` 로 넘겨 debounce 후 파일 업로드.
     */
    fun onPcm(pcm: ByteArray) {
        if (streamingStf) {
            streamer.append(pcm)
        } else {
            aggregator.append(pcm)
        }
    }

    /**
     * Perso 아바타가 현재 답변을 발화 중이면 true.
     *
     * 세 신호를 OR:
     *  - STF 스트리밍 턴이 OPEN 상태
     *  - 우리가 보낸 오디오의 재생 추정 잔여가 남아있음 (lastTurnStartMs 기반)
     *  - Perso 클라이언트가 알려준 재생 잔여 > 0ms
     */
    fun isTurnActive(): Boolean {
        val now = System.currentTimeMillis()
        if (streamer.isTurnOpen || lastTurnStartMs + lastTurnAudioMs > now) return true
        return (client?.getRemainingSpeakingMs() ?: 0L) > 0L
    }

    /**
     * 사용자 끼어들기 (barge-in). 남은 TTS 를 폐기한다.
     *
     *  1) streamer: 내부 PCM 폐기
     *  2) aggregator: debounce 중인 pending PCM 폐기
     *  3) utteranceQueue: 업로드 대기 중인 WAV 전부 폐기
     *  4) Perso: 재생 중단 (sendStop = OPEN 턴 여부)
     */
    fun bargeIn() {
        // Read before the flush; it decides whether Perso also gets a stop message.
        val openTurn = streamer.isTurnOpen
        streamer.takeTurnPcm()
        lastTurnAudioMs = 0L
        aggregator.reset()
        // Drains without suspending, so barge-in can run from any thread context without blocking.
        while (utteranceQueue.tryReceive().isSuccess) { /* drain */ }
        client?.interruptPlayback(shouldPerformStfStreamEnd = openTurn)
        Log.i(TAG, "barge-in — Perso 버퍼 폐기 (openTurn=$openTurn)")
    }

    /**
     * Perso 아바타 창 크기 변경을 클라이언트로 전달.
     */
    fun setDimensions(width: Int, height: Int) {
        client?.sendChangeSize(width, height)
    }

    fun stop() {
        // Idempotent; `start` calls this on failure and callers may call it again.
        if (dead) return
        dead = true
        heartbeatJob?.cancel()
        uploadConsumerJob?.cancel()
        streamer.reset()
        aggregator.reset()
        utteranceQueue.close()
        client?.close()
        client = null
        val sid = sessionId
        if (sid != null) {
            val base = baseUrl
            // Uses its own scope because `scope` is cancelled below; SESSION_END must still go
            // out. Failures are ignored.
            CoroutineScope(Dispatchers.IO).launch {
                runCatching { api.sendEvent(base, sid, "SESSION_END") }
            }
        }
        sessionId = null
        // Cancels every job launched on `scope`; the manager cannot be restarted after this.
        scope.cancel()
        // Released last, after the client that renders with it is closed.
        eglBase.release()
    }

    /**
     * `SESSION_DURING` 이벤트를 10초 간격으로 전송.
     * 연속 2회 실패 시 리스너 통보.
     */
    private fun startHeartbeat(baseUrl: String, sessionId: String) {
        heartbeatJob = scope.launch {
            var consecutiveFailures = 0
            while (true) {
                // Waits first, so the first heartbeat goes out one interval after start.
                delay(HEARTBEAT_INTERVAL_MS)
                runCatching {
                    api.sendEvent(baseUrl, sessionId, "SESSION_DURING")
                }.onSuccess {
                    consecutiveFailures = 0
                }.onFailure { e ->
                    consecutiveFailures++
                    if (consecutiveFailures >= 2) {
                        notifyListenerDeath("heartbeat failed: ${e.message}")
                        return@launch
                    }
                }
            }
        }
    }

    /** 업로드 큐의 WAV를 받아 순서대로 Perso에 업로드. */
    private fun startUploadConsumer() {
        uploadConsumerJob = scope.launch {
            for (wav in utteranceQueue) {
                // A null client means the session was stopped, so the consumer ends.
                val c = client ?: break
                Log.d(TAG, "STF 업로드 시작 (${wav.size}B)")
                runCatching { c.uploadUtterance(wav) }
                    .onSuccess { Log.d(TAG, "STF 업로드 완료 + 재생 지시") }
                    .onFailure { e ->
                        SentryLogcatAdapter.w(TAG, "STF 업로드 실패", e)
                        // `stop` cancels this job; the cancellation must not be reported as an
                        // upload failure.
                        if (!dead) notifyListenerDeath("upload failed: ${e.message}")
                        return@launch
                    }
            }
        }
    }

    /**
     * aggregator 가 내보낸 WAV 를 업로드 큐에 투입한다.
     */
    private fun enqueueUtterance(wav: ByteArray) {
        // Assumes a 44-byte header, then 2 bytes per sample at 24,000 Hz. A 48,044-byte file logs
        // as 1.0 s.
        val durS = (wav.size - 44) / 2 / 24000f
        Log.d(TAG, "발화 조각 방출 ${wav.size}B (%.1fs) → 업로드 큐".format(durS))
        utteranceQueue.trySend(wav)
    }

    private fun notifyListenerDeath(reason: String) {
        // Reports death at most once, and never after `stop` has run.
        if (dead || deathNotified) return
        deathNotified = true
        listener.onDeath(reason)
    }

    companion object {
        private const val TAG = "PersoCall"
        private const val HEARTBEAT_INTERVAL_MS = 10_000L
        // 16-bit mono 24kHz = 48 bytes/ms. 잔여 재생 시간 추정용.
        private const val TTS_BYTES_PER_MS = 48
        // 이보다 짧은 잔여는 폐기 생략
        private const val INTERRUPT_MIN_REMAINING_MS = 1500L
    }
}
