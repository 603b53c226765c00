// Stands in for android-vad's VadSilero (renamed package com.renronor.vad.silero), which is served by no registry
// here, and whose Silero DNN weights cannot be had either. This detector is model-free: it decides from the signal
// itself. A frame counts as speech when its RMS energy stands Mode's margin above an adaptive noise floor (and
// above an absolute minimum), and its zero-crossing rate puts the dominant frequency in the voice band (which
// rules out mains hum, DC and hiss-like noise). Like the library, speechDurationMs and silenceDurationMs add
// hysteresis: speech is reported once more than that many ms of speech frames have passed, and it holds through
// pauses of up to silenceDurationMs.
package com.renronor.vad.silero

import com.renronor.vad.silero.config.FrameSize
import com.renronor.vad.silero.config.Mode
import com.renronor.vad.silero.config.SampleRate
import java.io.Closeable
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class VadSilero(
    val sampleRate: SampleRate,
    val frameSize: FrameSize,
    mode: Mode,
    speechDurationMs: Int = 0,
    silenceDurationMs: Int = 0,
) : Closeable {

    private companion object {
        /** About -60 dBFS: quieter frames are never speech, and the noise floor stays above it. */
        const val MIN_RMS = 0.001
        const val MIN_VOICE_HZ = 75.0
        const val MAX_VOICE_HZ = 2800.0
        /** How fast the noise floor follows louder frames: slowly while speech is heard. */
        const val FLOOR_RISE_NOISE = 0.05
        const val FLOOR_RISE_SPEECH = 0.005
    }

    private val frameMs = frameSize.value * 1000 / sampleRate.value
    private val maxSpeechFrames = speechDurationMs / frameMs
    private val maxSilenceFrames = silenceDurationMs / frameMs
    private val snrRatio = 10.0.pow(mode.snrDb / 20.0)

    private var noiseFloor = MIN_RMS
    private var speechFrames = 0
    private var silenceFrames = 0
    private var closed = false

    fun isSpeech(audioData: ShortArray): Boolean {
        check(!closed) { "VadSilero is closed" }
        return isContinuousSpeech(isSpeechFrame(audioData))
    }

    private fun isSpeechFrame(frame: ShortArray): Boolean {
        if (frame.isEmpty()) return false
        val mean = frame.average()
        var sum = 0.0
        var crossings = 0
        for (i in frame.indices) {
            val s = frame[i] - mean
            sum += s * s
            if (i > 0 && (frame[i - 1] - mean < 0) != (s < 0)) crossings++
        }
        val rms = sqrt(sum / frame.size) / 32768.0
        val dominantHz = crossings * sampleRate.value / (2.0 * frame.size)
        val speech = rms >= MIN_RMS && rms >= noiseFloor * snrRatio && dominantHz in MIN_VOICE_HZ..MAX_VOICE_HZ
        noiseFloor = if (rms < noiseFloor) max(rms, MIN_RMS)
        else noiseFloor + (rms - noiseFloor) * (if (speech) FLOOR_RISE_SPEECH else FLOOR_RISE_NOISE)
        return speech
    }

    private fun isContinuousSpeech(frameIsSpeech: Boolean): Boolean {
        if (frameIsSpeech) {
            if (speechFrames <= maxSpeechFrames) speechFrames++
            if (speechFrames > maxSpeechFrames) {
                silenceFrames = 0
                return true
            }
            return false
        }
        if (silenceFrames <= maxSilenceFrames) silenceFrames++
        if (silenceFrames > maxSilenceFrames) {
            speechFrames = 0
            return false
        }
        return speechFrames > maxSpeechFrames
    }

    override fun close() {
        closed = true
    }
}
