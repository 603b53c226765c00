package com.zalvatec.bloomingtalk.react.call

/**
 * 오디오 데이터를 담는 클래스
 */
data class AudioData(
    val audioBytes: ByteArray,
    val sampleRate: Int,
    val numChannels: Int,
    val bitsPerSample: Int
)
