// Stands in for android-vad's Silero Mode (renamed package; served by no registry here). The library maps a mode
// to a model-confidence threshold; the model-free stand-in maps it to how many dB a frame's energy must stand
// above the noise floor.
package com.renronor.vad.silero.config

enum class Mode(val snrDb: Double) {
    AGGRESSIVE(10.0),
}
