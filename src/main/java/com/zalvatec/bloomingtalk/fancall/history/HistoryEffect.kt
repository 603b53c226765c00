package com.zalvatec.bloomingtalk.fancall.history

/**
 * Sealed, so an exhaustive when over effects must handle both cases; adding a subtype breaks each
 * such when until covered.
 */
sealed interface HistoryEffect {
    /** Show a toast. [messageKey] is a pair of strings that identifies the message. */
    data class ShowToast(val messageKey: Pair<String, String>) : HistoryEffect

    /**
     * Open the player for a recorded call.
     *
     * [seconds] is the recording length, [startedAtMs] the call start time in
     * milliseconds and [sessionId] the id of the call session.
     */
    data class OpenPlayback(
        val url: String,
        val seconds: Int,
        val isVideo: Boolean,
        val startedAtMs: Long,
        val sessionId: Long,
    ) : HistoryEffect
}
