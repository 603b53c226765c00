package com.zalvatec.bloomingtalk.callquality

import android.os.SystemClock
import com.zalvatec.bloomingtalk.fancall.audio.AudioDataManager
import com.zalvatec.bloomingtalk.perso.InboundSummary
import com.zalvatec.bloomingtalk.perso.merge
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import okhttp3.WebSocket
import android.util.Log
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 통화 1회분의 품질 측정 누계를 책임지는 추적기.
 *
 * - per-frame 수신 통계 → [onFrames]
 * - 언더런/장애 카운터 → [AudioDataManager.starvationListener]
 * - WS ping/pong RTT 측정 (5초 주기) → 코루틴 루프
 * - inbound 요약 누계 (frames/gaps/underrun/stall/rf/rtt p50/p95/worst) → [finish]
 *
 * 소켓 수명(open/close/error)은 [onSocketOpened]/[onSocketClosed]/[markSocketClosed]로 전달받아
 * 이 소켓이 우리 것인지, 의도적으로 닫은 것인지 판단하는 데 쓴다.
 */
class CallQualityTracker(
    private val sampleRateHz: Int,
    private val scope: CoroutineScope,
    private val clock: () -> Long = SystemClock::elapsedRealtime,
    private val isPlaybackDrained: () -> Boolean = AudioDataManager::isQueueIdle,
    private val isRegionChina: () -> Boolean = { LocalizedStrings.isChinaRegion() },
) {
    private val lock = Any()
    private val stats = CallQualityStats()

    private var finishedJson: String? = null

    private var persoSessionId: String? = null

    // 영상 쪽 인바운드 통계 스냅샷. [setVideoStats]로 갱신되고, [currentStats]에서
    // 직전 세션들의 누적 통계와 합쳐진다.
    private var videoStats: InboundSummary? = null

    // 세션이 바뀔 때([setSessionId]) 직전까지의 누적 통계를 보관한다.
    private var previousSessionsStats: InboundSummary? = null

    private var pingJob: Job? = null

    @Volatile
    private var socket: WebSocket? = null

    // 의도적으로 닫은 소켓. 이 소켓의 닫힘은 끊김/에러로 세지 않는다.
    private val intentionallyClosed = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<WebSocket, Boolean>()))

    // 우리가 연 소켓. 닫힘 콜백이 우리 소켓에 대한 것인지 판정할 때 쓴다.
    private val ownSockets = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<WebSocket, Boolean>()))

    private var turnEnded: Boolean = true

    private var pendingDrainAtMs: Long? = null

    enum class PlaybackState { NONE, PLAYING, DRAINED }

    fun currentState(): PlaybackState = synchronized(lock) {
        // After finish, or once a turn is closed, nothing counts as playing. DRAINED means the
        // queue went dry mid-turn and frames have not come back yet.
        if (finishedJson != null || turnEnded) PlaybackState.NONE
        else if (pendingDrainAtMs != null) PlaybackState.DRAINED
        else PlaybackState.PLAYING
    }

    val currentSessionStats: InboundSummary?
        get() = synchronized(lock) { currentStats() }

    /**
     * 현재 콜 품질 카운터 스냅샷.
     */
    internal fun snapshot(): CallQualityCounts = synchronized(lock) {
        stats.buildSnapshot(clock())
    }

    /**
     * AudioDataManager 언더런 리스너. 큐가 마른 시점부터 다음 프레임이 들어오기까지의
     * 구간만 stall로 잡는다.
     */
    private val starvationListener: (Long) -> Unit = ::onPlaybackStarved

    private fun currentStats(): InboundSummary? =
        videoStats?.let { it.merge(previousSessionsStats) } ?: previousSessionsStats

    /**
     * ping을 보내고 pong 수신 수가 기대치에 도달할 때까지 폴링해 RTT를 잰다.
     * 60초 안에 도달하지 못하면 이번 측정은 포기한다.
     */
    private suspend fun measureRtt(pingSocket: WebSocket) {
        val pingSentAtNs = AtomicLong(0L)
        val expectedCount = try {
            WebSocketPinger.sendPing(pingSocket, pingSentAtNs)
        } catch (t: Throwable) {
            Log.w(TAG, "WS ping 실패 — RTT 측정 중단", t)
            // Cancels the loop this call runs in, so no more pings are tried after a send failure.
            stopPingJob()
            return
        }
        if (expectedCount < 0) return
        // 보내고 나서 FAST_POLL_WINDOW_NS 동안은 PONG_POLL_MS 간격,
        // 그 이후로는 SLOW_POLL_MS 간격으로 재시도.
        val start = System.nanoTime()
        // Gives up after 60 s. For the first 300 ms it polls every 2 ms, then every 20 ms.
        val deadline = start + PONG_WAIT_MS * 1_000_000L
        while (System.nanoTime() < deadline) {
            val sentAtNs = pingSentAtNs.get()
            // Zero means no send time is recorded yet, so the pong count alone does not end the
            // wait.
            if (sentAtNs != 0L && WebSocketPinger.pingCount(pingSocket) >= expectedCount) {
                val rttMs = (System.nanoTime() - sentAtNs) / 1_000_000.0
                synchronized(lock) {
                    // Returns from measureRtt, so an RTT that arrives after finish is not added.
                    if (finishedJson != null) return
                    stats.addRtt(rttMs)
                }
                return
            }
            val elapsed = System.nanoTime() - start
            val interval = if (elapsed < FAST_POLL_WINDOW_NS) PONG_POLL_MS else SLOW_POLL_MS
            delay(interval)
        }
    }

    /**
     * 재생 큐가 말랐을 때 호출된다. turn이 이미 끝났으면 turn을 마감하고,
     * 아니면 다음 프레임에서 stall을 잴 수 있도록 마른 시점을 적어 둔다.
     */
    private fun onPlaybackStarved(starvedMs: Long) {
        synchronized(lock) {
            if (finishedJson != null) return
            // If the turn had already ended, a dry queue means playback is over, so the turn
            // closes here.
            if (turnEnded) {
                resetTurn()
            } else if (pendingDrainAtMs == null) {
                // Keeps only the first dry time; later callbacks before new frames do not move the
                // stall start.
                pendingDrainAtMs = starvedMs
            }
        }
    }

    private fun startPingLoop() {
        if (pingJob?.isActive == true) return
        pingJob = scope.launch(Dispatchers.Default) {
            while (isActive) {
                // The socket is read again each round, so a reopened socket is picked up and a
                // cleared one skips the ping.
                val sk = socket
                if (sk != null) measureRtt(sk)
                // Measuring runs before the delay, so rounds are 5 s apart plus up to 60 s of
                // waiting.
                delay(PING_INTERVAL_MS)
            }
        }
    }

    fun onSocketClosed(webSocket: WebSocket, isError: Boolean) {
        // These checks run outside the lock; both sets are synchronized and weakly keyed. Closes
        // of sockets not opened here, or already marked closed, are not counted.
        if (webSocket !in ownSockets || webSocket in intentionallyClosed) return
        synchronized(lock) {
            if (finishedJson != null) return
            if (isError) stats.incrementSocketErrors() else stats.incrementDisconnects()
        }
    }

    private fun resetTurn() {
        // 현재 turn의 연속 수신 구간을 확정하고, 다음 turn을 새로 시작한다.
        stats.endSpurt(sampleRateHz)
        turnEnded = true
        pendingDrainAtMs = null
    }

    /**
     * 콜 종료 시각을 기록하고 핑 루프를 멈춘다.
     */
    fun forceFinishIfIncomplete() {
        synchronized(lock) {
            // The end time set here stays; a later finish does not move it. Counters still accept
            // data until finish.
            stats.markCallEnd(clock())
        }
        stopPingJob()
    }

    fun markSocketClosed(webSocket: WebSocket?) {
        if (webSocket == null) return
        // This must run before that socket's close callback, or the close is counted as a
        // disconnect or an error.
        intentionallyClosed.add(webSocket)
        if (socket === webSocket) socket = null
    }

    /**
     * [onTurnEnded]와 같다.
     */
    fun onTurnEndedDelegate() = onTurnEnded()

    /**
     * turn 종료를 기록한다. 재생 큐가 이미 비었거나 드레인 대기 중이면 turn을 바로 마감한다.
     */
    fun onTurnEnded() {
        synchronized(lock) {
            if (finishedJson != null) return
            turnEnded = true
            // Otherwise the turn stays open until the starvation callback closes it.
            if (pendingDrainAtMs != null || isPlaybackDrained()) resetTurn()
        }
    }

    /**
     * 현재 turn을 바로 마감한다.
     */
    fun endTurn() {
        synchronized(lock) {
            if (finishedJson != null) return
            resetTurn()
        }
    }

    /**
     * 프레임 수신 기록. 드레인 대기 중이었다면 그 시점부터 지금까지를 stall로 센다.
     */
    fun onFrames(frameCount: Int, nowMs: Long) {
        synchronized(lock) {
            if (finishedJson != null) return
            stats.recordFrames(frameCount, nowMs)
            turnEnded = false
            pendingDrainAtMs?.let { drainAtMs ->
                if (nowMs > drainAtMs) stats.recordUnderrun(nowMs - drainAtMs)
                pendingDrainAtMs = null
            }
        }
    }

    /**
     * 핑 루프와 언더런 리스너를 지금 멈춘다. 요약은 [finish]에서 따로 만든다.
     */
    fun stop() {
        stopPingJob()
        // Identity check: the listener is cleared only if it is still this tracker's, so one set
        // by another tracker stays.
        if (AudioDataManager.starvationListener === starvationListener) {
            AudioDataManager.starvationListener = null
        }
    }

    private fun stopPingJob() {
        pingJob?.cancel()
        pingJob = null
    }

    fun start() {
        synchronized(lock) {
            if (finishedJson != null) return
            // Returns from start, so after finish neither the listener nor the ping loop is
            // registered again.
            stats.markCallStart(clock())
        }
        AudioDataManager.starvationListener = starvationListener
        startPingLoop()
    }

    /**
     * 새로 연 소켓을 우리 소켓으로 등록하고 접속 호스트를 기록한다.
     */
    fun onSocketOpened(webSocket: WebSocket, host: String?) {
        // Registered before it becomes current, so its close is recognised as ours.
        ownSockets.add(webSocket)
        socket = webSocket
        synchronized(lock) { stats.setSocketHost(host) }
    }

    /**
     * 결산 — 요약 JSON은 한 번만 만들고, 이후 호출에는 같은 값을 돌려준다.
     * @param isFanGlobalRegion true면 영상 세션 통계와 persoSessionId를 요약에 합친다.
     */
    fun finish(isFanGlobalRegion: Boolean = false): String {
        stopPingJob()
        val cached = synchronized(lock) {
            // Later calls return the first JSON unchanged.
            finishedJson?.let { return@synchronized it }
            val nowMs = clock()
            stats.markCallEnd(nowMs)
            // Closes the open spurt so its rf is part of the summary.
            resetTurn()
            val summary = stats.buildSummary(isRegionChina(), nowMs).let { total ->
                if (isFanGlobalRegion) total.withPersoStats(currentStats(), persoSessionId) else total
            }
            summary.toJson().also {
                // Once this is set, the finishedJson checks make later updates no-ops.
                finishedJson = it
            }
        }
        if (AudioDataManager.starvationListener === starvationListener) {
            AudioDataManager.starvationListener = null
        }
        return cached
    }

    fun setSessionId(id: String) {
        synchronized(lock) {
            if (finishedJson != null) return
            val prev = persoSessionId
            // The first id, or a repeat of the same id, archives nothing.
            if (prev != null && prev != id) {
                // 새 세션으로 넘어감 — 직전 세션까지의 누적 통계를 보존하고 영상 통계를 리셋한다.
                previousSessionsStats = currentStats()
                videoStats = null
            }
            persoSessionId = id
        }
    }

    /**
     * 영상 쪽 인바운드 요약을 갱신한다. 콜 끝 요약 조립 시 [currentStats]로 합쳐진다.
     */
    fun setVideoStats(summary: InboundSummary) {
        synchronized(lock) {
            if (finishedJson != null) return
            videoStats = summary
        }
    }

    private companion object {
        const val TAG = "CallQuality"
        const val PING_INTERVAL_MS = 5_000L
        const val PONG_POLL_MS = 2L
        const val SLOW_POLL_MS = 20L
        const val FAST_POLL_WINDOW_NS = 300_000_000L
        const val PONG_WAIT_MS = 60_000L
    }
}
