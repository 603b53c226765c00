// Stands in for the Silero VAD builder of android-vad (renamed package com.renronor.vad.silero), which is served
// by no registry here. It builds the model-free VadSilero of this stand-in; setContext is taken like the
// library's (which reads its model from the app's assets), but with no model to load it keeps no context.
package com.renronor.vad.silero

import android.content.Context
import com.renronor.vad.silero.config.FrameSize
import com.renronor.vad.silero.config.Mode
import com.renronor.vad.silero.config.SampleRate

object Vad {
    fun builder(): VadBuilder = VadBuilder()
}

class VadBuilder internal constructor() {
    private lateinit var sampleRate: SampleRate
    private lateinit var frameSize: FrameSize
    private lateinit var mode: Mode
    private var speechDurationMs = 0
    private var silenceDurationMs = 0

    fun setContext(context: Context): VadBuilder = this
    fun setSampleRate(sampleRate: SampleRate): VadBuilder = apply { this.sampleRate = sampleRate }
    fun setFrameSize(frameSize: FrameSize): VadBuilder = apply { this.frameSize = frameSize }
    fun setMode(mode: Mode): VadBuilder = apply { this.mode = mode }
    fun setSpeechDurationMs(speechDurationMs: Int): VadBuilder = apply { this.speechDurationMs = speechDurationMs }
    fun setSilenceDurationMs(silenceDurationMs: Int): VadBuilder = apply { this.silenceDurationMs = silenceDurationMs }

    fun build(): VadSilero = VadSilero(sampleRate, frameSize, mode, speechDurationMs, silenceDurationMs)
}
