/*
 * Converts 16-bit PCM audio, given as bytes or shorts, into normalized floats. Also counts how
 * many fixed-length windows fit in a buffer.
 */
package com.renronor.vad.silero.utils

object AudioUtils {

    fun getFramesCount(windowSizeMs: Int, sampleRate: Int, bufferLength: Int): Int {
        // The window size is in samples. For example, 16000 Hz at 32 ms gives 512, so a
        // 1600-sample buffer yields 3 frames, with the remainder dropped.
        val windowSize = sampleRate * windowSizeMs / 1000
        return bufferLength / windowSize
    }

    // Converts little-endian 16-bit PCM bytes to floats in [-1, 1].
    fun toFloatArray(audio: ByteArray): FloatArray {
        val floats = FloatArray(audio.size / 2)
        for (i in floats.indices) {
            floats[i] = (((audio[2 * i + 1].toInt() shl 8) or (audio[2 * i].toInt() and 0xff)) / 32767.0f)
        }
        return floats
    }

    fun toFloatArray(audio: ShortArray): FloatArray {
        val floats = FloatArray(audio.size)
        for (i in audio.indices) {
            floats[i] = audio[i] / 32767.0f
        }
        return floats
    }

}
