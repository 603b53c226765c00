/*
 * Snapshot of a call attempt that is still open, turned into a closing lifecycle event whose
 * reason is app_terminated.
 */
package com.zalvatec.bloomingtalk.fancall.event

data class CallLifecycleInProgressAttempt(
    val attemptId: String,
    val callType: String,
    val artistId: Long?,
    val connected: Boolean,
    val callSessionId: Long?,
    val lastStage: String,
    val commonExtra: Map<String, Any>,
    val reconnectCount: Int,
) {
    fun toLifecycleEvent(): CallLifecycleEvent {
        // Whole-number Doubles become Longs first, so a value of 12.0 is stored as 12L.
        val extra = commonExtra.normalizeNumbers().toMutableMap()
        // Added only when a session id exists, replacing any call_session_id already in
        // commonExtra.
        callSessionId?.let { extra["call_session_id"] = it }
        val status: CallLifecycleStatus
        // A connected attempt closes as call_end with its reconnect count, while an unconnected
        // one closes as call_fail with the last stage it reached.
        if (connected) {
            status = CallLifecycleStatus.END
            extra["reason"] = CallEndReason.APP_TERMINATED.value
            extra["reconnect_count"] = reconnectCount.toLong()
        } else {
            status = CallLifecycleStatus.FAIL
            extra["stage"] = lastStage
            extra["reason"] = CallFailReason.APP_TERMINATED.value
        }
        return CallLifecycleEvent(
            type = status.value,
            callType = callType,
            attemptId = attemptId,
            artistId = artistId,
            extra = extra,
        )
    }
}
