/*
 * Accumulates one call's frame-arrival, underrun, RTT and socket counters and turns them into a
 * live snapshot or an end-of-call summary. recordFrames logs the gap since the previous batch and
 * grows the current spurt. endSpurt converts that spurt into a receive-rate ratio and clears the
 * arrival state, so the next batch starts a new spurt with no gap. buildSummary sorts gaps and
 * RTTs and reads their percentiles through the companion helper. Nothing here locks, so the caller
 * must serialize every call.
 */
package com.zalvatec.bloomingtalk.callquality

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * 콜 1회분 누적 카운터를 들고, 스냅샷/요약 [CallQualityPayload]를 만든다.
 *
 * 동시성 비포함 — 모든 호출은 [CallQualityTracker.lock] 안에서 dispatch 된다고 전제한다.
 */
internal class CallQualityStats {

    /**
     * One entry per batch after the first in a spurt, in milliseconds between arrivals.
     */
    private val gapsMs = mutableListOf<Long>()
    private val recvRates = mutableListOf<Double>()
    private val rttsMs = mutableListOf<Double>()

    private var framesReceived = 0L
    private var underrunCount = 0
    private var stallTotalMs = 0L

    /**
     * Zero means no arrival yet in the current spurt.
     */
    private var lastArrivalMs = 0L

    // 인바운드 수신률(rf)은 "연속 수신 구간(spurt)" 기준으로 측정한다.
    // turn 경계에서 spurt를 끊어 침묵 구간이 elapsed에 섞이지 않게 한다.
    private var spurtFrames = 0L
    private var spurtStartMs = 0L

    private var socketErrorCount = 0
    private var disconnectCount = 0
    private var socketHost: String? = null

    private var callStartMs = 0L
    private var callEndMs = 0L

    fun markCallStart(nowMs: Long) {
        // The first call wins, with zero meaning unset, so a repeated start keeps the original
        // time.
        if (callStartMs == 0L) callStartMs = nowMs
    }

    fun markCallEnd(nowMs: Long) {
        if (callEndMs == 0L) callEndMs = nowMs
    }

    fun setSocketHost(host: String?) {
        socketHost = host
    }

    fun incrementDisconnects() {
        disconnectCount += 1
    }

    fun incrementSocketErrors() {
        socketErrorCount += 1
    }

    /** 현재 turn 연속 수신 구간의 rf를 확정한다. turn 종료/콜 종료/큐 드레인 시점 호출. */
    fun endSpurt(sampleRateHz: Int) {
        // Example: 48000 frames at 16000 Hz is 3 s of audio; with arrivals spanning 2.5 s the rate
        // is 3 / 2.5 = 1.2.
        val spurtSec = spurtFrames.toDouble() / sampleRateHz
        val elapsed = (lastArrivalMs - spurtStartMs) / 1000.0
        // 너무 짧은 spurt는 측정 오차가 커 제외.
        if (spurtSec >= 1.0 && elapsed > 0) recvRates.add(spurtSec / elapsed)
        // The counters reset even when the spurt was too short to record.
        spurtFrames = 0L
        lastArrivalMs = 0L
    }

    fun addRtt(rttMs: Double) {
        rttsMs.add(rttMs)
    }

    fun recordFrames(totalFrames: Int, nowMs: Long) {
        // A timestamp earlier than the last arrival adds no gap, and maxOf keeps lastArrivalMs
        // from moving back.
        if (lastArrivalMs > 0 && nowMs >= lastArrivalMs) gapsMs.add(nowMs - lastArrivalMs)
        lastArrivalMs = maxOf(lastArrivalMs, nowMs)
        framesReceived += totalFrames
        // An empty spurt restarts at this batch; otherwise the earliest time seen is kept.
        if (spurtFrames == 0L) spurtStartMs = nowMs else spurtStartMs = minOf(spurtStartMs, nowMs)
        spurtFrames += totalFrames
    }

    fun recordUnderrun(durationMs: Long) {
        underrunCount += 1
        stallTotalMs += maxOf(0L, durationMs)
    }

    fun buildSnapshot(nowMs: Long): CallQualityCounts =
        CallQualityCounts(
            durationSec = callDurationSeconds(nowMs),
            underrunCount = underrunCount,
            stallTotalMs = stallTotalMs.toInt(),
        )

    fun buildSummary(isChina: Boolean, nowMs: Long): CallQualityPayload {
        val sortedGaps = gapsMs.sorted()
        val sortedRtts = rttsMs.sorted()
        return CallQualityPayload(
            endpoint = if (isChina) "china" else "global",
            durationSec = callDurationSeconds(nowMs),
            framesReceived = framesReceived,
            underrunCount = underrunCount,
            stallTotalMs = stallTotalMs.toInt(),
            gapCount = sortedGaps.size,
            socketErrorCount = socketErrorCount,
            socketDisconnectCount = disconnectCount,
            socketHost = socketHost,
            gapP50Ms = percentile(sortedGaps, 0.50)?.toInt(),
            gapP95Ms = percentile(sortedGaps, 0.95)?.toInt(),
            gapMaxMs = sortedGaps.lastOrNull()?.toInt(),
            recvRateMin = recvRates.minOrNull()?.let(::round2),
            recvRateAvg = recvRates.takeIf { it.isNotEmpty() }?.average()?.let(::round2),
            wsRttP50Ms = percentile(sortedRtts, 0.50)?.roundToInt(),
            wsRttP95Ms = percentile(sortedRtts, 0.95)?.roundToInt(),
            wsRttMaxMs = sortedRtts.lastOrNull()?.roundToInt(),
        )
    }

    private fun callDurationSeconds(nowMs: Long): Int {
        val endMs = if (callEndMs > 0) callEndMs else nowMs
        // Without a start time the duration is 0; without an end it runs to nowMs. Example: start
        // 1000, end 3600 gives 2.6 s, rounded to 3.
        if (callStartMs <= 0L) return 0
        return ((endMs - callStartMs) / 1000.0).roundToInt()
    }

    private companion object {
        /**
         * 하한 인덱스 + 클램프 — `min(n-1, ...)`로 인덱스를 정의역 안에 묶는다.
         */
        fun <T> percentile(sorted: List<T>, p: Double): T? {
            if (sorted.isEmpty()) return null
            // Example: with 10 items, p 0.95 gives index 9 (9.5 truncated) and p 0.5 gives index
            // 5; with 1 item both give index 0.
            val idx = minOf(sorted.size - 1, (sorted.size * p).toInt())
            return sorted[idx]
        }

        /**
         * Example: 1.23456 becomes 123.456, rounds to 123, then 1.23.
         */
        fun round2(value: Double): Double = (value * 100).roundToLong() / 100.0
    }
}
