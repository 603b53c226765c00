/*
 * Holds optional end-of-call media quality metrics and copies them into an event's extra map under
 * snake_case keys.
 */
package com.zalvatec.bloomingtalk.fancall.event

data class CallEndSummary(
    val durationSec: Long? = null,
    val firstAudioMs: Long? = null,
    val underrunCount: Long? = null,
    val stallTotalMs: Long? = null,
    val freezeCount: Long? = null,
    val freezeTotalMs: Long? = null,
    val videoPacketsLost: Long? = null,
) {
    /**
     * Only non-null fields are written, so a missing metric leaves no key at all, while an
     * existing entry with the same key is overwritten.
     */
    fun addToExtra(extra: MutableMap<String, Any>) {
        durationSec?.let { extra["duration_sec"] = it }
        firstAudioMs?.let { extra["first_audio_ms"] = it }
        underrunCount?.let { extra["underrun_count"] = it }
        stallTotalMs?.let { extra["stall_total_ms"] = it }
        freezeCount?.let { extra["freeze_count"] = it }
        freezeTotalMs?.let { extra["freeze_total_ms"] = it }
        videoPacketsLost?.let { extra["video_packets_lost"] = it }
    }
}
