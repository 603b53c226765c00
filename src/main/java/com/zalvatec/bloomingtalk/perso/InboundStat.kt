package com.zalvatec.bloomingtalk.perso

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/** 통계 리포트의 단일 엔트리 (type + 원시 멤버). */
data class InboundStat(
    val type: String,
    val members: Map<String, Any?>,
)

/** 수신 품질 요약 지표. */
data class InboundSummary(
    val freezeCount: Int,
    val freezeTotalMs: Int,
    val videoPacketsLost: Int,
    val videoFpsAvg: Double? = null,
    val videoJitterBufferDelayMs: Int? = null,
    val audioConcealedRatio: Double? = null,
)

/**
 * `inbound-rtp` 엔트리에서 비디오 지표와 오디오 concealed 비율을 추출한다.
 * 누락된 멤버 값은 0 으로 폴백하고, 구간이 1초 미만이면 fps 를, 방출 프레임 수가 0 이면 jitter 지연을 null 로 둔다.
 * 비디오 엔트리가 없으면 null.
 */
fun Collection<InboundStat>.toInboundSummary(intervalSec: Double): InboundSummary? {
    /**
     * Missing or non-numeric members read as 0.0.
     */
    fun InboundStat.double(key: String): Double = (members[key] as? Number)?.toDouble() ?: 0.0

    var summary: InboundSummary? = null
    var audioConcealedRatio: Double? = null
    /**
     * If several entries share a kind, the last one wins.
     */
    for (stat in this) {
        if (stat.type != "inbound-rtp") continue
        when (stat.members["kind"]) {
            "video" -> {
                val decodedDelta = stat.double("jitterBufferEmittedCount")
                // Freeze seconds become ms (1.2345 s → 1235); fps is framesDecoded over the
                // interval to 0.1 (61 / 2.0 s → 30.5); jitter delay is seconds per emitted frame
                // in ms (3.0 / 60 → 50).
                summary = InboundSummary(
                    freezeCount = stat.double("freezeCount").toInt(),
                    freezeTotalMs = (stat.double("totalFreezesDuration") * 1000).roundToInt(),
                    videoPacketsLost = stat.double("packetsLost").toInt(),
                    videoFpsAvg = if (intervalSec >= 1.0) {
                        (stat.double("framesDecoded") / intervalSec).round(10)
                    } else {
                        null
                    },
                    videoJitterBufferDelayMs = if (decodedDelta > 0.0) {
                        (stat.double("jitterBufferDelay") / decodedDelta * 1000).roundToInt()
                    } else {
                        null
                    },
                )
            }
            "audio" -> {
                val totalSamples = stat.double("totalSamplesReceived")
                if (totalSamples > 0.0) {
                    // Rounded to four decimals: 123 / 48,000 = 0.0025625 → 0.0026.
                    audioConcealedRatio = (stat.double("concealedSamples") / totalSamples).round(10000)
                }
            }
        }
    }
    /**
     * Audio alone yields null; the ratio is attached only when a video entry was seen.
     */
    return summary?.copy(audioConcealedRatio = audioConcealedRatio)
}

/** 두 요약을 합산: 카운트는 더하고, 파생 지표는 이쪽 값이 없을 때만 prev 값을 쓴다. */
fun InboundSummary.merge(prev: InboundSummary?): InboundSummary {
    // With no prev the summary is returned unchanged.
    val p = prev ?: return this
    return InboundSummary(
        freezeCount = freezeCount + p.freezeCount,
        freezeTotalMs = freezeTotalMs + p.freezeTotalMs,
        videoPacketsLost = videoPacketsLost + p.videoPacketsLost,
        videoFpsAvg = videoFpsAvg ?: p.videoFpsAvg,
        videoJitterBufferDelayMs = videoJitterBufferDelayMs ?: p.videoJitterBufferDelayMs,
        audioConcealedRatio = audioConcealedRatio ?: p.audioConcealedRatio,
    )
}

// scale 은 곱할 배율 (10 → 소수 첫째 자리)
private fun Double.round(scale: Int): Double {
    val factor = scale.toDouble()
    // Example: 30.46 with scale 10 → 304.6 → 305 → 30.5.
    return (this * factor).roundToLong() / factor
}
