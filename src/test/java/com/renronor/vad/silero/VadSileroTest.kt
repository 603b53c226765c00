package com.renronor.vad.silero

import android.app.Application
import com.renronor.vad.silero.config.FrameSize
import com.renronor.vad.silero.config.Mode
import com.renronor.vad.silero.config.SampleRate
import java.util.Random
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The model-free VAD, built with the app's settings (di/AppModules.14.kt), on a voiced tone, silence and hiss. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VadSileroTest {

    private val vad = Vad.builder()
        .setContext(RuntimeEnvironment.getApplication())
        .setSampleRate(SampleRate.SAMPLE_RATE_16K)
        .setFrameSize(FrameSize.FRAME_SIZE_1024)
        .setMode(Mode.AGGRESSIVE)
        .setSilenceDurationMs(100)
        .setSpeechDurationMs(50)
        .build()

    private var sample = 0

    /** A 150 Hz voice-like tone with two harmonics at about -20 dBFS, continuing across frames. */
    private fun voiceFrame() = ShortArray(1024) {
        val t = (sample++).toDouble() / 16000
        (3000 * (sin(2 * PI * 150 * t) + 0.5 * sin(2 * PI * 300 * t) + 0.3 * sin(2 * PI * 450 * t))).toInt().toShort()
    }

    private val random = Random(1)

    private fun quietFrame() = ShortArray(1024) { (random.nextInt(17) - 8).toShort() }

    /** White noise about as loud as the tone: its zero crossings put it above the voice band. */
    private fun hissFrame() = ShortArray(1024) { (random.nextGaussian() * 2500).toInt().toShort() }

    @Test
    fun toneIsSpeechSilenceAndHissAreNot() {
        assertEquals(List(10) { false }, List(10) { vad.isSpeech(quietFrame()) })
        assertEquals(List(5) { true }, List(5) { vad.isSpeech(voiceFrame()) })
        // a 100 ms silence window holds speech through one 64 ms silent frame, then drops it
        assertEquals(listOf(true, false, false), List(3) { vad.isSpeech(quietFrame()) })
        assertEquals(List(10) { false }, List(10) { vad.isSpeech(hissFrame()) })
    }
}
