/*
 * Groups a stream of 24 kHz 16-bit mono PCM into WAV pieces that are passed to onChunk. append
 * decodes each sample, tracks the current quiet run, and emits the buffer once its length and the
 * quiet run meet the active threshold pair. The first emit switches from the first thresholds to
 * the next ones. Each append restarts a delayed flush that sends the remainder and restores the
 * first-chunk thresholds, while reset discards everything without emitting.
 */
package com.zalvatec.bloomingtalk.perso

import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 청크로 들어오는 Perso TTS PCM을 의미 단위(발화 단위)로 묶어 WAV 로 펌프한다.
 *
 * 정책:
 * - first chunk: 2.0s 이상 AND 0.22s 무음 또는 3.0s 강제 emit
 * - next chunk: 4.0s 이상 AND 0.22s 무음 또는 6.0s 강제 emit
 * - 입력이 끊기면 0.5s 디바운스 후 잔존 PCM flush (0.7s 미만의 무음 꼬리는 버림)
 *
 * Perso TTS PCM 은 24kHz/16-bit/mono.
 */
class PersoUtteranceAggregator(
    private val scope: CoroutineScope,
    private val onChunk: (ByteArray) -> Unit,
) {
    companion object {
        private const val SAMPLE_RATE = 24_000
        private const val BYTES_PER_SAMPLE = 2
        private const val FIRST_MIN_SAMPLES = SAMPLE_RATE * 2
        private const val FIRST_FORCE_SAMPLES = SAMPLE_RATE * 3
        private const val NEXT_MIN_SAMPLES = SAMPLE_RATE * 4
        private const val NEXT_FORCE_SAMPLES = SAMPLE_RATE * 6
        /**
         * At 24000 samples per second, 5280 samples is 0.22 s and the 16800 below is 0.7 s.
         */
        private const val QUIET_WINDOW_SAMPLES = 5280
        private const val QUIET_AMPLITUDE = 300
        private const val TAIL_DISCARD_MAX_SAMPLES = 16_800
        private const val END_DEBOUNCE_MS = 500L
    }

    private val buffer = ByteArrayOutputStream()
    /**
     * Counts consecutive samples below QUIET_AMPLITUDE across append calls, and goes back to zero
     * on a loud sample or an emit.
     */
    private var quietRunSamples = 0
    private var isFirstChunk = true
    /**
     * Holds the last byte of an odd-length append so the next call can pair it, which keeps every
     * buffered sample two bytes wide.
     */
    private var pendingOddByte: Byte? = null
    private var debounceJob: Job? = null

    fun append(pcm: ByteArray) {
        var payload = pcm
        // Cancelling first means the flush fires only 500 ms after the last append, not after the
        // first one.
        debounceJob?.cancel()
        pendingOddByte?.let { odd ->
            payload = byteArrayOf(odd) + payload
            pendingOddByte = null
        }
        if (payload.size % 2 != 0) {
            pendingOddByte = payload.last()
            payload = payload.copyOf(payload.size - 1)
        }
        var i = 0
        while (i + 1 < payload.size) {
            // Little-endian decode with the low byte masked to 0..255 and the high byte kept
            // signed, so bytes 0x2C, 0x01 give 300, which counts as loud because the check is
            // strictly below 300.
            val lo = payload[i].toInt() and 0xff
            val hi = payload[i + 1].toInt()
            val s = ((hi shl 8) or lo).toShort()
            if (abs(s.toInt()) < QUIET_AMPLITUDE) quietRunSamples += 1 else quietRunSamples = 0
            buffer.write(payload, i, 2)
            i += 2
            val collectedSamples = buffer.size() / BYTES_PER_SAMPLE
            val minSamples = if (isFirstChunk) FIRST_MIN_SAMPLES else NEXT_MIN_SAMPLES
            val forceSamples = if (isFirstChunk) FIRST_FORCE_SAMPLES else NEXT_FORCE_SAMPLES
            // On the first chunk this emits at 48000 samples (96000 bytes) if the last 5280
            // samples were quiet, or at 72000 samples in any case.
            val shouldEmit =
                (quietRunSamples >= QUIET_WINDOW_SAMPLES && collectedSamples >= minSamples) ||
                collectedSamples >= forceSamples
            if (shouldEmit) {
                emitChunk()
            }
        }
        debounceJob = scope.launch {
            delay(END_DEBOUNCE_MS)
            flushBuffer()
        }
    }

    private fun emitChunk() {
        if (buffer.size() == 0) return
        val raw = buffer.toByteArray()
        onChunk(WavEncoder.wrapPcmAsWav(raw))
        buffer.reset()
        quietRunSamples = 0
        isFirstChunk = false
    }

    private fun flushBuffer() {
        val raw = buffer.toByteArray()
        buffer.reset()
        // Only this end-of-input path filters silence, and emitChunk sends whatever it holds.
        if (raw.isNotEmpty() && !isSilent(raw)) {
            onChunk(WavEncoder.wrapPcmAsWav(raw))
        }
        quietRunSamples = 0
        isFirstChunk = true
        pendingOddByte = null
    }

    private fun isSilent(pcm: ByteArray): Boolean {
        val samples = pcm.size / BYTES_PER_SAMPLE
        // A remainder of 0.7 s or longer is always kept, and a shorter one is dropped only if no
        // sample reaches 300.
        if (samples >= TAIL_DISCARD_MAX_SAMPLES) return false
        var peak = 0
        var i = 0
        while (i + 1 < pcm.size) {
            val lo = pcm[i].toInt() and 0xff
            val hi = pcm[i + 1].toInt()
            val s = ((hi shl 8) or lo).toShort().toInt()
            val a = abs(s)
            if (a > peak) peak = a
            if (peak >= QUIET_AMPLITUDE) return false
            i += 2
        }
        return true
    }

    fun reset() {
        debounceJob?.cancel()
        buffer.reset()
        quietRunSamples = 0
        isFirstChunk = true
        pendingOddByte = null
    }
}
