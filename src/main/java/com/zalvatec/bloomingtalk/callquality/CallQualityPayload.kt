package com.zalvatec.bloomingtalk.callquality

import com.zalvatec.bloomingtalk.perso.InboundSummary
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

// Counts-only call quality payload, serialized to JSON with the
// snake_case keys below.
internal data class CallQualityPayload(
    // Sending client identifier.
    @SerializedName("client") private val client: String = "android",
    @SerializedName("endpoint") private val endpoint: String,
    @SerializedName("duration_sec") private val durationSec: Int,
    @SerializedName("frames_received") private val framesReceived: Long,
    @SerializedName("underrun_count") private val underrunCount: Int?,
    @SerializedName("stall_total_ms") private val stallTotalMs: Int?,
    @SerializedName("gap_count") private val gapCount: Int,
    @SerializedName("socket_error_count") private val socketErrorCount: Int,
    @SerializedName("socket_disconnect_count") private val socketDisconnectCount: Int,
    @SerializedName("socket_host") private val socketHost: String? = null,
    // Per-chunk gap distribution, receive rate and WS RTT.
    @SerializedName("gap_p50_ms") private val gapP50Ms: Int? = null,
    @SerializedName("gap_p95_ms") private val gapP95Ms: Int? = null,
    @SerializedName("gap_max_ms") private val gapMaxMs: Int? = null,
    @SerializedName("recv_rate_min") private val recvRateMin: Double? = null,
    @SerializedName("recv_rate_avg") private val recvRateAvg: Double? = null,
    @SerializedName("ws_rtt_p50_ms") private val wsRttP50Ms: Int? = null,
    @SerializedName("ws_rtt_p95_ms") private val wsRttP95Ms: Int? = null,
    @SerializedName("ws_rtt_max_ms") private val wsRttMaxMs: Int? = null,
    // Perso video QoS, populated by withPersoStats(). Null means
    // "not known", not zero.
    @SerializedName("freeze_count") private val freezeCount: Int? = null,
    @SerializedName("freeze_total_ms") private val freezeTotalMs: Int? = null,
    @SerializedName("video_packets_lost") private val videoPacketsLost: Int? = null,
    @SerializedName("video_fps_avg") private val videoFpsAvg: Double? = null,
    @SerializedName("video_jitter_buffer_delay_ms") private val videoJitterBufferDelayMs: Int? = null,
    @SerializedName("audio_concealed_ratio") private val audioConcealedRatio: Double? = null,
    @SerializedName("perso_session_id") private val persoSessionId: String? = null,
) {
    /**
     * Returns a copy with the underrun and stall counts cleared and the
     * freeze and inbound RTP metrics taken from [summary]. A null [summary]
     * leaves all of these null ("not measured"), never zero.
     *
     * [sessionId] is recorded either way.
     */
    fun withPersoStats(
        summary: InboundSummary?,
        sessionId: String?,
    ): CallQualityPayload = copy(
        underrunCount = null,
        stallTotalMs = null,
        freezeCount = summary?.freezeCount,
        freezeTotalMs = summary?.freezeTotalMs,
        videoPacketsLost = summary?.videoPacketsLost,
        videoFpsAvg = summary?.videoFpsAvg,
        videoJitterBufferDelayMs = summary?.videoJitterBufferDelayMs,
        audioConcealedRatio = summary?.audioConcealedRatio,
        persoSessionId = sessionId,
    )

    // A default Gson leaves out null fields, so metrics never set and the counts cleared by
    // withPersoStats are absent from the JSON rather than sent as null. Gson reads fields by
    // reflection, so the private properties are still written under their @SerializedName keys.
    fun toJson(): String = GSON.toJson(this)

    private companion object {
        // One default Gson is shared by every payload, and a Gson instance is thread-safe, so
        // concurrent toJson calls can use it. Turning on serializeNulls here would send every
        // missing metric as an explicit null key.
        val GSON: Gson = Gson()
    }
}
