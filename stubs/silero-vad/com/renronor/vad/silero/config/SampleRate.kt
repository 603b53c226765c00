// Stands in for android-vad's Silero SampleRate (renamed package; served by no registry here).
package com.renronor.vad.silero.config

enum class SampleRate(val value: Int) {
    SAMPLE_RATE_16K(16000),
}
