/*
 * Turns call events reported by trackers into a persisted queue and sends that queue through the
 * notification use case, one event at a time and in order. Callers drive the current tracker
 * through start, stage, connect, reconnect and finish calls, and the tracker is given this logger
 * as its sink. All work on the queue and in preferences runs on one single-thread dispatcher. A
 * snapshot of the running attempt is saved on every update, and the next construction turns a
 * leftover snapshot into a queued event. A flush stops at the first failed send and leaves the
 * rest for a later flush.
 */
package com.zalvatec.bloomingtalk.fancall.event

import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

internal class CallLifecycleLogger(
    private val context: Context,
    private val eventLogUseCase: SendNotificationUseCase
) : CallEventListener {
    /**
     * One named thread runs every launched coroutine, so the queue and the flush flags are never
     * touched by two threads at once.
     */
    private val worker = Executors
        .newSingleThreadExecutor { r -> Thread(r, "CallLifecycle") }
        .asCoroutineDispatcher()
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope and stopping later
     * events.
     */
    private val scope = CoroutineScope(SupervisorJob() + worker)
    private val prefs by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    private val gson = Gson()

    /**
     * This is the in-memory copy of the JSON stored under KEY_QUEUE, and it is rewritten to
     * preferences after each change.
     */
    private val queue = mutableListOf<CallLifecycleEvent>()

    // callSessionId 별 tracker — 최근 MAX_TRACKED_SESSIONS 개만 유지한다.
    private val trackersBySession =
        object : LinkedHashMap<Long, CallEventTracker>() {
            // Runs after each insert: when a ninth session id is added, the oldest one is dropped,
            // and endSession for that id then does nothing.
            override fun removeEldestEntry(
                eldest: MutableMap.MutableEntry<Long, CallEventTracker>?
            ): Boolean = size > MAX_TRACKED_SESSIONS
        }

    /**
     * Read from caller threads and replaced only by start, so it always holds the latest attempt.
     */
    @Volatile
    var current: CallEventTracker? = null
        private set

    // 저장된 큐를 불러오고, 앱 종료로 남은 진행 중 통화를 종료 이벤트로 큐에 넣는다.
    init {
        scope.launch {
            // The stored queue is loaded before the restored event is added, so the duplicate
            // check in addToQueue can see the stored events.
            queue.addAll(readQueue())
            readInProgressAttempt()?.let { restored ->
                Log.i(
                    TAG,
                    "앱 종료로 끝난 통화 보정 — attempt=${restored.attemptId} " +
                            "connected=${restored.connected}"
                )
                // The snapshot is removed first, so the same attempt is not restored again on the
                // next launch.
                prefs.edit().remove(KEY_IN_PROGRESS).commit()
                addToQueue(restored.toLifecycleEvent())
            }
        }
    }

    fun flush() {
        scope.launch { requestFlush() }
    }

    // 내부 플래그.
    private var flushJob: Job? = null
    /**
     * Set when a flush is asked for while a pass is still running, so the loop in requestFlush
     * runs one more pass.
     */
    private var flushAgain = false

    fun start(isVideo: Boolean, sessionId: Long) {
        val type = if (isVideo) CallMediaType.VIDEO else CallMediaType.VOICE
        // Each start gets a new random attempt id, and a session id of zero or less gives a null
        // artistId.
        val tracker = CallEventTracker(
            callType = type,
            artistId = sessionId.takeIf { it > 0 },
            attemptId = UUID.randomUUID().toString(),
            appVersion = "2.6.2",
            endpoint = if (LocalizedStrings.isChina()) "china" else "global",
            sink = this,
            clock = SystemClock::elapsedRealtime
        )
        current = tracker
        tracker.onCallStarted()
    }

    /**
     * Returns false when there is no current tracker.
     */
    fun isCurrentActive(): Boolean = current?.isConnected() == true

    fun isCurrentReconnecting(): Boolean = current?.isReconnecting() == true

    /**
     * Looks the tracker up by session id rather than using current, so a session can still be
     * ended after a newer call has started.
     */
    fun endSession(sessionId: Long, reason: CallFailReason, reasonCode: Int? = null) {
        val t = synchronized(trackersBySession) { trackersBySession[sessionId] } ?: return
        t.onPostCallFailure(reason, reasonCode)
    }

    fun markCurrentConnected() {
        current?.onConnected()
    }

    fun markCurrentReconnecting() {
        current?.onReconnecting()
    }

    fun setCallSessionId(sessionId: Long) {
        val t = current ?: return
        t.setCallSessionId(sessionId)
        // The tracker always gets the id, but only positive ids can be looked up later by
        // endSession.
        if (sessionId > 0) synchronized(trackersBySession) { trackersBySession[sessionId] = t }
    }

    fun markStage(stage: CallSetupStage) {
        current?.updateStage(stage)
    }

    fun finishWithReason(
        reason: CallFailReason,
        stageOverride: CallSetupStage? = null,
        failureCode: Int? = null
    ) {
        current?.onFailure(reason, stageOverride, failureCode)
    }

    /**
     * The default is read at call time, so leaving out tracker means the current one, if there is
     * one.
     */
    fun notifyTracker(
        reason: CallEndReason,
        reasonDetail: String? = null,
        finalStats: CallEndSummary? = null,
        tracker: CallEventTracker? = current
    ) {
        tracker?.onCallEnded(reason, reasonDetail, finalStats)
    }

    override fun onError(attemptId: String) {
        scope.launch {
            val snap = readInProgressAttempt()
            // The snapshot is cleared only when it belongs to this attempt, so a newer attempt's
            // snapshot stays in place.
            if (snap?.attemptId == attemptId) {
                prefs.edit().remove(KEY_IN_PROGRESS).commit()
            }
        }
    }

    override fun onAttemptUpdated(attempt: CallLifecycleInProgressAttempt) {
        scope.launch {
            prefs.edit().putString(KEY_IN_PROGRESS, gson.toJson(attempt)).commit()
        }
    }

    /**
     * Adding the event, saving it and flushing happen in that order on the worker thread, so the
     * event is saved before any send is tried.
     */
    override fun onEvent(event: CallLifecycleEvent) {
        scope.launch {
            val enriched = enrichEvent(event)
            addToQueue(enriched)
            requestFlush()
        }
    }

    /**
     * Example: while event A is being sent, event B arrives and sets flushAgain, so the same job
     * runs a second pass that picks up B.
     */
    private fun requestFlush() {
        val current = flushJob
        if (current?.isActive == true) {
            flushAgain = true
            return
        }
        flushJob = scope.launch {
            do {
                flushAgain = false
                runFlushPass()
            } while (flushAgain)
        }
    }

    private suspend fun runFlushPass() {
        // Works on a snapshot, so events added while a send is suspended wait for the next pass.
        val batch = queue.toList()
        if (batch.isEmpty()) return
        val removedKeys = hashSetOf<String>()
        for (event in batch) {
            // Stops at the first failure, so a later event is never sent before an earlier one
            // that failed.
            if (!send(event)) break
            removedKeys.add(event.eventKey)
        }
        if (removedKeys.isNotEmpty()) {
            // Removes by eventKey rather than by position, because the queue may have changed
            // while sends were suspended.
            queue.removeAll { it.eventKey in removedKeys }
            prefs.edit().putString(KEY_QUEUE, gson.toJson(queue)).commit()
        }
    }

    // Returns true on success, false on failure (no retry in-pass).
    private suspend fun send(event: CallLifecycleEvent): Boolean {
        val response =
            eventLogUseCase.sendNotification(
                eventName = TARGET_TENANT,
                automaticEventName = event.type,
                eventParams = event.callType,
                eventValue = event.artistId,
                items = event.extra.normalizeNumbers()
            ).awaitResult()
        // Any response that is not a success counts as a failure, and the event stays in the
        // queue.
        if (response is ApiResponse.SuccessResponse) {
            Log.i(TAG, "전송 완료 ${event.type} sub=${event.callType} attempt=${event.attemptId}")
            return true
        }
        Log.w(TAG, "전송 실패 ${event.type} — 다음 기회에 다시 보낸다 (${response.message})")
        return false
    }

    private fun enrichEvent(event: CallLifecycleEvent): CallLifecycleEvent {
        return when (event.type) {
            CallLifecycleStatus.START.value -> {
                // The network type is added to a START event only when the event does not already
                // carry one.
                if (event.extra.containsKey("network")) event
                else event.copy(
                    extra = event.extra + ("network" to currentNetworkType().value)
                )
            }
            CallLifecycleStatus.END.value -> {
                // APP_TERMINATED 종료에는 기기 상태를 붙이지 않는다.
                if (event.extra["reason"] == CallEndReason.APP_TERMINATED.value) event
                else event.copy(extra = powerState() + event.extra)
            }
            else -> event
        }
    }

    private fun addToQueue(event: CallLifecycleEvent) {
        // Duplicates are found by eventKey, so an event that is already queued is ignored.
        if (queue.any { it.eventKey == event.eventKey }) return
        queue.add(event)
        // Example: the 201st event pushes out the one at index 0, the oldest.
        while (queue.size > MAX_QUEUED) queue.removeAt(0)
        prefs.edit().putString(KEY_QUEUE, gson.toJson(queue)).commit()
        Log.i(
            TAG,
            "큐에 추가 ${event.type} sub=${event.callType} extra=${event.extra}"
        )
    }

    private fun readInProgressAttempt(): CallLifecycleInProgressAttempt? {
        val json = prefs.getString(KEY_IN_PROGRESS, null) ?: return null
        // JSON that cannot be parsed counts as no snapshot.
        return runCatching { gson.fromJson(json, CallLifecycleInProgressAttempt::class.java) }.getOrNull()
    }

    private fun readQueue(): List<CallLifecycleEvent> {
        val json = prefs.getString(KEY_QUEUE, null) ?: return emptyList()
        // When parsing fails the queue starts empty, and the stored JSON stays until the next
        // write replaces it.
        return runCatching {
            gson.fromJson<List<CallLifecycleEvent>>(
                json,
                object : TypeToken<List<CallLifecycleEvent>>() {}.type
            ).map { it.copy(extra = it.extra.normalizeNumbers()) }
        }.getOrElse { cause ->
            Log.e(TAG, "큐 읽기 실패 — 비우고 시작", cause)
            emptyList()
        }
    }

    private fun currentNetworkType(): NetworkType {
        val manager = context.getSystemService(ConnectivityManager::class.java)
            ?: return NetworkType.UNKNOWN
        val capabilities = runCatching {
            manager.getNetworkCapabilities(manager.activeNetwork)
        }.getOrNull() ?: return NetworkType.UNKNOWN

        return when {
            // Ethernet is reported as WIFI, and a missing manager or network or any exception
            // gives UNKNOWN.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.WIFI

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
            else -> NetworkType.UNKNOWN
        }
    }

    private fun powerState(): Map<String, Any> {
        val powerManager = context.getSystemService(PowerManager::class.java) ?: return emptyMap()
        val out = linkedMapOf<String, Any>()
        // Thermal status is read only on API 29 and up, and each key is added only when its value
        // could be read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            runCatching { powerManager.currentThermalStatus }
                .getOrNull()
                ?.let { out["thermal_state"] = thermalStateLabel(it) }
        }
        runCatching { powerManager.isPowerSaveMode }.getOrNull()
            ?.let { out["low_power_mode"] = it }
        return out
    }

    private companion object {
        const val TAG = "CallLifecycle"
        const val PREFS_NAME = "call_lifecycle_events"
        const val KEY_QUEUE = "queue"
        const val KEY_IN_PROGRESS = "in_progress"

        /**
         * Highest number of events kept in the queue before the oldest are dropped.
         */
        const val MAX_QUEUED = 200
        const val MAX_TRACKED_SESSIONS = 8

        const val TARGET_TENANT = "blooming"
    }
}
