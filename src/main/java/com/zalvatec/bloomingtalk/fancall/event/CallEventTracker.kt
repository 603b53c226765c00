package com.zalvatec.bloomingtalk.fancall.event

/**
 * State carrier for a single Fan Call attempt.
 *
 * Knows "whether the attempt has connected" and "whether fail/end has been reported", and only
 * builds Fail/End **once** based on state:
 *
 * - Before connecting, a fail event means the attempt never became a real call (setup stage).
 * - A fail event after connecting means the call was interrupted while running.
 * - End and a setup fail are never both reported for the same attempt.
 * - Each attempt has its own instance, so consecutive attempt_ids never affect each other.
 *
 * - [onCallStarted] produces the start event
 * - [onConnected] computes `connect_ms`
 * - [onFailure] produces the fail event (callee declined / cancel / socket disconnected / api error)
 * - [onCallEnded] produces the end event (call ended normally, including user hang up)
 * - [onConnected]/[onCallEnded]/[onFailure]/[onCallStarted] are idempotent: repeated calls do not produce repeated events
 */
class CallEventTracker(
    private val callType: CallMediaType,
    private val artistId: Long?,
    private val attemptId: String,
    appVersion: String,
    endpoint: String,
    private val sink: CallEventListener,
    private val clock: () -> Long,
) {
    /**
     * Server messages longer than this are cut, e.g. a 250-char message is reported as its first
     * 200 chars.
     */
    companion object {
        const val MAX_SERVER_MESSAGE_LENGTH = 200
    }

    /**
     * Shared by every snapshot and event; per-event fields go into copies made by buildBaseExtras,
     * never into this map.
     */
    private val commonExtra: Map<String, Any> = mapOf(
        "attempt_id" to attemptId,
        "app_version" to appVersion,
        "endpoint" to endpoint,
    )
    /**
     * Guards all mutable state below. Sink callbacks run while it is held, so the events of one
     * attempt reach the sink in order.
     */
    private val lock = Any()
    private var startedAtMs: Long? = null
    private var connectedAtMs: Long? = null
    private var callSessionId: Long? = null
    private var endSent = false
    private var preConnectFailSent = false
    /** End field `reconnect_count`: reconnect count during the call, increments with each reconnect attempt. */
    private var reconnectCount = 0
    /** Whether we are currently in the "waiting for reconnect" window. */
    private var reconnecting = false
    /** Post-call failure reported only once. */
    private var postCallFailSent = false
    /**
     * Most recently entered setup stage. Snapshots carry it, [onFailure] fills it in when
     * stage=null. Video call starts from PERSO_SESSION; voice starts from SOCKET_CONNECT.
     */
    private var currentStage: CallSetupStage =
        if (callType == CallMediaType.VIDEO) CallSetupStage.PERSO_SESSION
        else CallSetupStage.SOCKET_CONNECT

    /**
     * Produces the start event (only once).
     *
     * [networkType] is the setup-time network type (wifi / cellular / unknown). `null` means not
     * collected (no network dimension attached).
     */
    fun onCallStarted(networkType: NetworkType? = null) {
        synchronized(lock) {
            // Repeated starts are dropped, including their networkType.
            if (startedAtMs != null) return
            startedAtMs = clock()
            // The snapshot goes out before the start event and carries the stage recorded so far.
            sink.onAttemptUpdated(buildSnapshot())
            val extra = buildBaseExtras()
            networkType?.let { extra["network"] = it.value }
            sink.onEvent(buildEvent(CallLifecycleStatus.START, extra))
        }
    }

    /** Snapshot the most recent setup stage: the subsequent [onFailure] inherits it if stage=null. */
    fun updateStage(stage: CallSetupStage) {
        synchronized(lock) {
            // Once connected or terminated, setup has ended; later stages no longer advance
            if (connectedAtMs != null || isTerminated()) return
            currentStage = stage
            // Before start, the stage is only recorded; the first snapshot from onCallStarted
            // carries it.
            if (startedAtMs != null) {
                sink.onAttemptUpdated(buildSnapshot())
            }
        }
    }

    fun onFailure(reason: CallFailReason, stage: CallSetupStage?, httpStatus: Int?) {
        synchronized(lock) { reportFailure(stage ?: currentStage, reason, httpStatus) }
    }

    private fun reportFailure(stage: CallSetupStage, reason: CallFailReason, httpStatus: Int?) {
        // POST_CALL failures skip the connected/terminated checks and are deduplicated only by
        // postCallFailSent, so one may follow an end.
        val isPostCall = stage == CallSetupStage.POST_CALL
        if (isPostCall) {
            if (postCallFailSent) return
            postCallFailSent = true
        } else {
            // Any other failure is dropped once connected or terminated; the first one terminates
            // the attempt.
            if (isTerminated() || connectedAtMs != null) return
            preConnectFailSent = true
        }
        val extra = buildBaseExtras().apply {
            put("stage", stage.value)
            put("reason", reason.value)
            // Optional HTTP status code of the failing request
            httpStatus?.let { put("http_status", it.toLong()) }
            // Time since start, e.g. started at 1000 and failing at 4500 gives 3500; omitted if
            // never started.
            startedAtMs?.let { put("elapsed_ms", clock() - it) }
        }
        sink.onEvent(buildEvent(CallLifecycleStatus.FAIL, extra))
        // POST_CALL failures do not terminate the attempt, so no onError
        if (!isPostCall) sink.onError(attemptId)
    }

    /**
     * Post-call failure.
     *
     * Only POST_CALL stage; deduplicated by [postCallFailSent]; does not call onError.
     */
    fun onPostCallFailure(reason: CallFailReason, httpStatus: Int?) {
        synchronized(lock) { reportFailure(CallSetupStage.POST_CALL, reason, httpStatus) }
    }

    /**
     * The call media has connected. Produces the connected event and computes `connect_ms`.
     *
     * No-op for the following conditions:
     * - This attempt has not been started yet (there is no setup start point for computing connect_ms)
     * - This attempt has already connected
     * - This attempt has been terminated (end/fail already reported)
     */
    fun onConnected() {
        synchronized(lock) {
            // Clear the reconnecting window first, even when the rest is a no-op
            reconnecting = false
            // Not started: return after the window is cleared, so connect_ms is never computed
            // without a start point.
            val started = startedAtMs ?: return
            if (connectedAtMs != null || isTerminated()) return
            val now = clock()
            connectedAtMs = now
            sink.onAttemptUpdated(buildSnapshot())
            val extra = buildBaseExtras().apply {
                // e.g. started at 1000 and connected at 3200 gives connect_ms 2200.
                put("connect_ms", now - started)
            }
            sink.onEvent(buildEvent(CallLifecycleStatus.CONNECTED, extra))
        }
    }

    /** Whether the call media has connected. */
    fun isConnected(): Boolean = synchronized(lock) { connectedAtMs != null }

    /** Whether in the "waiting for reconnect" window. */
    fun isReconnecting(): Boolean = synchronized(lock) { reconnecting }

    /**
     * The call media is reconnecting. `reconnect_count + 1`.
     *
     * Only counted once connected and before termination; the snapshot is updated so it carries
     * the latest reconnect_count.
     */
    fun onReconnecting() {
        synchronized(lock) {
            // Reconnects before connecting or after termination are not counted.
            if (connectedAtMs == null || isTerminated()) return
            reconnectCount += 1
            reconnecting = true
            sink.onAttemptUpdated(buildSnapshot())
        }
    }

    /**
     * Bind the backend call session id (`call_session_id`).
     *
     * Ignored when not positive or unchanged. A new session id pushes an updated snapshot only if
     * this attempt has been started and has not been terminated yet.
     */
    fun setCallSessionId(sessionId: Long) {
        synchronized(lock) {
            // Zero or negative ids are ignored; setting the same id again does nothing.
            if (sessionId <= 0 || sessionId == callSessionId) return
            callSessionId = sessionId
            // The id is kept even when no snapshot is pushed, so later events still carry
            // call_session_id.
            if (startedAtMs == null || isTerminated()) return
            sink.onAttemptUpdated(buildSnapshot())
        }
    }

    /**
     * The call media has ended. Produces the end event.
     *
     * - If this attempt was not answered, it is reported as a setup-stage failure instead
     * - No-op if this attempt has already been terminated
     */
    fun onCallEnded(
        reason: CallEndReason,
        serverMessage: String?,
        summary: CallEndSummary?,
    ) {
        synchronized(lock) {
            // Unanswered: USER_HANGUP maps to USER_CANCEL, every other reason to SOCKET_ERROR;
            // reportFailure drops it if the attempt is already terminated.
            if (connectedAtMs == null) {
                // Never answered: report a setup-stage failure instead of an end
                val failReason = if (reason == CallEndReason.USER_HANGUP) CallFailReason.USER_CANCEL
                else CallFailReason.SOCKET_ERROR
                reportFailure(currentStage, failReason, null)
                return
            }
            if (isTerminated()) return
            endSent = true
            val extra = buildBaseExtras().apply {
                put("reason", reason.value)
                put("reconnect_count", reconnectCount.toLong())
                // Only server-initiated ends carry a message, and only a non-empty one.
                if (reason == CallEndReason.SERVER_END_CALL && !serverMessage.isNullOrEmpty()) {
                    put("server_message", serverMessage.take(MAX_SERVER_MESSAGE_LENGTH))
                }
                // Let the summary add its own end fields
                summary?.addToExtra(this)
            }
            sink.onEvent(buildEvent(CallLifecycleStatus.END, extra))
            // A normal end also reports onError, the same as a pre-connect failure.
            sink.onError(attemptId)
        }
    }

    /** Whether the attempt has been terminated and no more state transitions may arrive (end or pre-connect fail has been reported). */
    private fun isTerminated(): Boolean = endSent || preConnectFailSent

    private fun buildSnapshot(): CallLifecycleInProgressAttempt =
        CallLifecycleInProgressAttempt(
            attemptId = attemptId,
            callType = callType.value,
            artistId = artistId,
            connected = connectedAtMs != null,
            callSessionId = callSessionId,
            lastStage = currentStage.value,
            commonExtra = commonExtra,
            reconnectCount = reconnectCount,
        )

    private fun buildBaseExtras(): MutableMap<String, Any> {
        // A fresh copy each time, so event fields never leak into commonExtra; call_session_id is
        // added only once bound.
        val extra = commonExtra.toMutableMap()
        callSessionId?.let { extra["call_session_id"] = it }
        return extra
    }

    private fun buildEvent(status: CallLifecycleStatus, extra: Map<String, Any>) =
        CallLifecycleEvent(
            type = status.value,
            callType = callType.value,
            attemptId = attemptId,
            artistId = artistId,
            extra = extra,
        )
}
