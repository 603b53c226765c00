package com.zalvatec.bloomingtalk.fancall

import com.zalvatec.bloomingtalk.fancall.audio.AudioResampler
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.webrtc.AudioTrackSink

/**
 * WebRTC 원격 오디오를 targetRate 로 리샘플해 ring buffer 에 쌓는 AudioTrackSink.
 *
 * onData 에서 리샘플한 int16 PCM 을 ring 에 write 하고, readBytes 가 요청한 바이트 수만큼 꺼낸다.
 * ring 이 모자라면 나머지는 zero bytes (무음) 로 채운다.
 * ring 용량 (MAX_QUEUED_BYTES) 을 넘으면 가장 오래된 바이트부터 drop.
 * onData 와 readBytes 가 head/size 를 함께 갱신하므로 lock 으로 보호.
 */
class AudioRingBuffer(private val targetRate: Int) : AudioTrackSink {
    // 초과 시 앞쪽이 drop 되므로 latency 가 무한 누적되지 않음.
    private val ring = ByteArray(MAX_QUEUED_BYTES)
    private var head = 0
    private var size = 0
    private val lock = Object()
    private val resampler = AudioResampler()

    /**
     * 원격 오디오 버퍼 수신. 16bit PCM 이 아니면 무시.
     */
    override fun onData(
        audioData: ByteBuffer,
        bitsPerSample: Int,
        sampleRate: Int,
        numberOfChannels: Int,
        numberOfFrames: Int,
        absoluteCaptureTimestampMs: Long,
    ) {
        // Non-16-bit buffers are dropped silently; the ring is left unchanged.
        if (bitsPerSample != 16) return

        // sampleRate → targetRate 리샘플. lock 밖에서 수행.
        val inputShorts = AudioResampler.toShorts(audioData, numberOfChannels)
        val outputShorts = resampler.resample(inputShorts, sampleRate, targetRate)
        val outBytes = AudioResampler.toBytes(outputShorts)

        synchronized(lock) {
            // ring 용량 초과 시 가장 앞쪽부터 drop. 단, 한 번에 쓸 outBytes
            // 자체가 ring 용량보다 크면 앞부분을 미리 drop 해 write 로직의 wrap-around 방어.
            val outBytesOffset = if (outBytes.size > ring.size) outBytes.size - ring.size else 0
            // For example, with 6000 bytes queued and 3000 incoming, the overflow is 1000, so head
            // moves past the 1000 oldest bytes.
            val overflow = size + (outBytes.size - outBytesOffset) - ring.size
            if (overflow > 0) {
                head = (head + overflow) % ring.size
                size -= overflow
            }
            var i = outBytesOffset
            while (i < outBytes.size) {
                // The write slot is always the byte just past the queued data, wrapping at the
                // ring size.
                ring[(head + size) % ring.size] = outBytes[i]
                size++
                i++
            }
        }
    }

    /**
     * ring 에서 최대 numBytes 바이트를 꺼내 numBytes 크기의 little-endian ByteBuffer 로 반환.
     * ring 에 있는 바이트가 모자라면 나머지는 0 으로 남는다.
     */
    public fun readBytes(numBytes: Int): ByteBuffer {
        val out = ByteArray(numBytes)
        synchronized(lock) {
            // On a short read, out keeps zeros past toCopy, which plays as silence.
            val toCopy = minOf(numBytes, size)
            for (i in 0 until toCopy) {
                out[i] = ring[(head + i) % ring.size]
            }
            head = (head + toCopy) % ring.size
            size -= toCopy
        }
        return ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN)
    }

    companion object {
        // ring 용량 (bytes).
        private const val MAX_QUEUED_BYTES = 8000
    }
}
