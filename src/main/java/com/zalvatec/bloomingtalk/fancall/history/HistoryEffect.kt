package com.zalvatec.bloomingtalk.fancall.history

/**
 * Sealed, so an exhaustive when over effects must handle both cases; adding a subtype breaks each
 * such when until covered.
 */
/*
 * One-shot UI actions, delivered once each through the effect channel.
 */
sealed interface HistoryEffect {
    /** Show a toast. [messageKey] is a pair of strings that identifies the message. */
    /** (catalog, key) 쌍으로 전달되는 토스트 메시지. */
    data class ShowToast(val messageKey: Pair<String, String>) : HistoryEffect

    /**
     * Open the player for a recorded call.
     * 녹화 재생 화면으로 이동. 탭한 콜의 값을 인자로 실어 전달. sessionId = 목록 row id.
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
