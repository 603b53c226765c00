/*
 * Resamples mono 16-bit PCM chunk by chunk. When downsampling, it first runs a windowed-sinc
 * low-pass filter; it then linearly interpolates at a step of fromRate/toRate. The position, the
 * last sample and the filter history carry over between calls, so one instance serves one stream
 * fed in order. Companion helpers turn little-endian bytes into channel-averaged shorts and back.
 */
package com.zalvatec.bloomingtalk.fancall.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class AudioResampler {
    private var frac = 0.0
    private var last: Short = 0
    private var hasLast = false
    private var lowPass: LowPassFilter? = null
    private var lowPassKey = 0L

    private fun lowPassFor(fromRate: Int, toRate: Int): LowPassFilter {
        // Packs both rates into one Long, with fromRate in the high 32 bits, so a change to either
        // rate redesigns the filter.
        val key = (fromRate.toLong() shl 32) or toRate.toLong()
        val existing = lowPass
        if (existing == null || lowPassKey != key) {
            // A cutoff of 0.45 of the target rate sits below its Nyquist limit of 0.5; for 48000
            // to 16000 Hz that is 7200 Hz, or 0.15 of the source rate.
            lowPass = LowPassFilter.design(cutoffHz = toRate * 0.45, sampleRate = fromRate)
            lowPassKey = key
        }
        return lowPass!!
    }

    fun resample(input: ShortArray, fromRate: Int, toRate: Int): ShortArray {
        // Returns the caller's own array and leaves the carried state untouched.
        if (input.isEmpty() || fromRate == toRate) return input
        val filtered = if (fromRate > toRate) lowPassFor(fromRate, toRate).apply(input) else input
        val ratio = fromRate.toDouble() / toRate.toDouble()
        // Prepends the previous chunk's final sample so interpolation bridges the chunk boundary;
        // frac is measured from that sample.
        val work = if (hasLast) ShortArray(filtered.size + 1).also { w ->
            w[0] = last
            filtered.copyInto(w, 1)
        } else filtered
        val outCount = (work.size / ratio).toInt() + 2
        val out = ShortArray(outCount)
        var pos = frac
        var o = 0
        while (pos < work.size - 1) {
            val i = pos.toInt()
            val f = pos - i
            out[o++] = (work[i] * (1.0 - f) + work[i + 1] * f).toInt().toShort()
            pos += ratio
        }
        // Overshoot past the final sample, which becomes index 0 next call: with 10 samples and
        // ratio 3, positions 0, 3 and 6 are emitted and frac is 0, so the next call starts on that
        // carried sample.
        frac = pos - (work.size - 1)
        last = work[work.size - 1]
        hasLast = true
        return out.copyOf(o)
    }

    private class LowPassFilter(private val taps: FloatArray) {
        private val history = FloatArray(taps.size - 1)

        fun apply(input: ShortArray): ShortArray {
            val work = FloatArray(history.size + input.size).also { w ->
                history.copyInto(w, 0)
                for (i in input.indices) w[history.size + i] = input[i].toFloat()
            }
            val out = ShortArray(input.size)
            for (i in input.indices) {
                val p = i + history.size
                var acc = 0f
                for (k in taps.indices) acc += taps[k] * work[p - k]
                out[i] = acc.toInt().coerceIn(-32768, 32767).toShort()
            }
            // Keeps the newest taps-1 samples so the next chunk's convolution continues across the
            // boundary.
            work.copyInto(history, startIndex = work.size - history.size)
            return out
        }

        companion object {
            private const val TAPS = 31
            fun design(cutoffHz: Double, sampleRate: Int): LowPassFilter {
                val fc = cutoffHz / sampleRate
                val kernel = FloatArray(TAPS)
                var sum = 0.0
                val mid = (TAPS - 1) / 2
                for (n in 0 until TAPS) {
                    val m = n - mid
                    val sinc = if (m == 0) 2 * fc else sin(2 * PI * fc * m) / (PI * m)
                    val win = 0.54 - 0.46 * cos(2 * PI * n / (TAPS - 1))
                    val v = sinc * win
                    kernel[n] = v.toFloat(); sum += v
                }
                // Dividing by the sum gives unity gain at DC, so steady levels pass unchanged.
                for (n in kernel.indices) kernel[n] = (kernel[n] / sum).toFloat()
                return LowPassFilter(kernel)
            }
        }
    }

    companion object {
        fun toShorts(buf: ByteBuffer, numChannels: Int): ShortArray {
            val shorts: ShortBuffer = buf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            // A zero or negative channel count is treated as mono, which avoids division by zero;
            // a trailing partial frame is dropped.
            val ch = numChannels.coerceAtLeast(1)
            val total = shorts.remaining()
            val frames = total / ch
            val out = ShortArray(frames)
            for (f in 0 until frames) {
                var sum = 0
                for (c in 0 until ch) sum += shorts.get(f * ch + c).toInt()
                // Integer division truncates toward zero, so stereo samples 3 and -4 average to 0.
                out[f] = (sum / ch).toShort()
            }
            return out
        }

        fun toBytes(samples: ShortArray): ByteArray {
            val data = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            data.asShortBuffer().put(samples)
            return data.array()
        }
    }
}
