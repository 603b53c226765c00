/*
 * Prefixes raw PCM with a 44-byte RIFF/WAVE header written in little-endian order and returns the
 * header followed by the data as one array. The defaults match 24 kHz mono 16-bit PCM.
 */
package com.zalvatec.bloomingtalk.perso

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 16-bit PCM (raw, little-endian) → WAV 컨테이너.
 * RIFF/WAVE fmt(16)/data 청크. 44-byte 헤더 고정.
 */
object WavEncoder {
    fun wrapPcmAsWav(pcm: ByteArray, sampleRate: Int = 24_000, bitsPerSample: Int = 16, channels: Int = 1): ByteArray {
        val byteRate = sampleRate * channels * bitsPerSample / 8
        val blockAlign = channels * bitsPerSample / 8
        val dataSize = pcm.size
        // The RIFF size field excludes its first 8 bytes, giving 44 - 8 = 36 plus the data, so
        // 96000 bytes of PCM gives 96036.
        val totalSize = 36 + dataSize

        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray())
            putInt(totalSize)
            put("WAVE".toByteArray())
            put("fmt ".toByteArray())
            putInt(16) // subchunk1 size
            putShort(1) // PCM
            putShort(channels.toShort())
            putInt(sampleRate)
            putInt(byteRate)
            putShort(blockAlign.toShort())
            putShort(bitsPerSample.toShort())
            put("data".toByteArray())
            putInt(dataSize)
        }.array()

        return header + pcm
    }
}
