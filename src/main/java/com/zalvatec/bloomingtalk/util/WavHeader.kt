package com.zalvatec.bloomingtalk.util

/** The format fields of a WAV file's header that readWavHeader reads. */
data class WavHeader(val sampleRate: Int, val channels: Int)
