/*
 * Decides whether a microphone frame confirms that the fan is talking over playback. Each frame
 * must first reach a loudness floor, and only then is the Silero VAD asked whether it holds
 * speech. A run of consecutive passing frames fires once, and the cooldown then suppresses further
 * fires. Frames of the wrong size are skipped, and callers can clear the run with
 * resetSpeechFrames.
 */
package com.zalvatec.bloomingtalk.fancall.audio

import com.renronor.vad.silero.VadSilero
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Detects fan barge-in speech using the Silero VAD model.
 * Uses hysteresis: requires consecutive frames above the level floor and VAD threshold before firing.
 *
 * @param vad The VadSilero instance to use; frames whose size differs from its frameSize are ignored
 * @param minLevelDbfs Minimum level (dBFS) a frame must reach before the VAD is consulted.
 */
class BargeInDetector(
    private val vad: VadSilero,
    minLevelDbfs: Float = MIN_LEVEL_DBFS
) {
    companion object {
        // Trigger fires when level-AND-VAD both hold for this many consecutive frames.
        const val REQUIRED_FRAMES = 3

        // Mic level floors (dBFS) for barge-in detection.
        const val BARGE_IN_LEVEL_DBFS = -38f
        const val MIN_LEVEL_DBFS = -28f

        // Higher floor for devices without hardware AEC.
        const val BARGE_IN_NO_AEC_LEVEL_DBFS = -28f

        // Level below which a chunk is treated as quiet.
        const val QUIET_LEVEL_DBFS = -45f

        // Minimum time between two fired barge-ins.
        const val COOLDOWN_MS = 1500L
    }

    /** Minimum mic level (dBFS) a frame must reach before the VAD is consulted. */
    @Volatile var minLevelDbfs: Float = minLevelDbfs

    /**
     * Length of the current run of frames that passed both checks; any failing frame sets it back
     * to 0.
     */
    private var speechFrames = 0
    private var lastFiredMs = 0L

    /** dBFS of the frame that last fired a barge-in. */
    var lastLevelDbfs = 0f
        private set

    /** True when the last processed frame passed the level and VAD speech check. */
    var lastFrameSpeech = false
        private set

    /**
     * RMS level relative to full scale: an RMS of 32768 gives 0 dBFS, and an RMS of about 1036
     * gives about -30 dBFS. An all-zero frame returns -120.
     */
    private fun computeLevelDbfs(s: ShortArray): Float {
        val sum = s.fold(0.0) { acc, x -> acc + x.toDouble() * x.toDouble() }
        val rms = sqrt(sum / s.size)
        if (rms <= 0.0) return -120f
        return (20 * log10(rms / 32768.0)).toFloat()
    }

    /** @return true if this frame confirms a barge-in (fires once per cooldown). */
    fun processFrame(frame: ShortArray, nowMs: Long): Boolean {
        // Frames of the wrong size are skipped without changing the run counter or
        // lastFrameSpeech.
        if (frame.size != vad.frameSize.value) return false

        val levelDbfs = computeLevelDbfs(frame)
        val levelOk = levelDbfs >= minLevelDbfs
        // Short-circuiting means the VAD is asked only about frames that reach the loudness floor.
        lastFrameSpeech = levelOk && vad.isSpeech(frame)
        speechFrames = if (lastFrameSpeech) speechFrames + 1 else 0
        if (speechFrames >= REQUIRED_FRAMES) {
            // The counter resets even when the cooldown blocks the fire, so three more passing
            // frames are needed before the next attempt.
            speechFrames = 0
            // Example: a fire at 10000 ms blocks any fire until 11500 ms.
            if (nowMs - lastFiredMs < COOLDOWN_MS) return false
            lastFiredMs = nowMs
            lastLevelDbfs = levelDbfs
            return true
        }
        return false
    }

    /** Reset consecutive-frame counter. */
    fun resetSpeechFrames() {
        speechFrames = 0
    }
}
