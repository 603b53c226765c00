// Stands in for android-vad's Silero FrameSize (renamed package; served by no registry here): samples per frame.
package com.renronor.vad.silero.config

enum class FrameSize(val value: Int) {
    FRAME_SIZE_1024(1024),
}
