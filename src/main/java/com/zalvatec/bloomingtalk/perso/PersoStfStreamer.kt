package com.zalvatec.bloomingtalk.perso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.ByteArrayOutputStream

/**
 * 들어오는 PCM을 4800바이트 프레임으로 나눠 sink에 전달한다.
 * 첫 PCM에서 turn을 열고, END_DEBOUNCE_MS 동안 입력이 없으면 남은 바이트를 보내고 turn을 닫는다.
 */
class PersoStfStreamer(private val scope: CoroutineScope, private val sink: Sink) {

    private var debounceJob: Job? = null
    private var pendingOddByte: Byte? = null
    private var turnOpen: Boolean = false
    private val frameBuffer = ByteArrayOutputStream()
    private val turnPcm = ByteArrayOutputStream()

    val isTurnOpen: Boolean get() = turnOpen

    /** OPEN ~ 현재 시각까지의 PCM을 반환하고 turn을 닫는다. */
    fun takeTurnPcm(): ByteArray {
        // Taking the PCM ends the turn without onTurnEnd, and a held odd byte is dropped.
        debounceJob?.cancel()
        val bytes = turnPcm.toByteArray()
        clearState()
        return bytes
    }

    /** PCM 패킷을 turn 버퍼와 프레임 버퍼에 누적하고 종료 디바운스를 다시 건다. */
    fun append(pcm: ByteArray) {
        debounceJob?.cancel()
        var data = pcm
        // 16-bit 샘플 경계를 맞추기 위해 남은 홀수 바이트를 앞에 붙이고, 새로 남는 바이트는 보류한다.
        pendingOddByte?.let {
            data = byteArrayOf(it) + data
            pendingOddByte = null
        }
        // For example, a 5-byte packet sends 4 bytes now and holds 1. The next packet is prefixed
        // with that byte.
        if (data.size % 2 != 0) {
            pendingOddByte = data.last()
            data = data.copyOf(data.size - 1)
        }
        // A lone odd byte leaves nothing to write, so no turn opens, but the debounce still
        // restarts.
        if (data.isNotEmpty()) {
            if (!turnOpen) {
                turnOpen = true
                turnPcm.reset()
                sink.onTurnStart()
            }
            turnPcm.write(data)
            frameBuffer.write(data)
            emitFrames(false)
        }
        // Every append restarts the 500 ms timer. The turn closes only after 500 ms with no
        // append.
        debounceJob = scope.launch {
            delay(END_DEBOUNCE_MS)
            closeTurn()
        }
    }

    fun reset() {
        debounceJob?.cancel()
        clearState()
    }

    private fun clearState() {
        frameBuffer.reset()
        turnPcm.reset()
        pendingOddByte = null
        turnOpen = false
    }

    /** 4800바이트 단위로 sink에 전달한다. flush면 남은 바이트도 전달한다. */
    private fun emitFrames(flush: Boolean) {
        val size = frameBuffer.size()
        // For example, 10000 buffered bytes emit two 4800-byte frames and keep 400. On flush those
        // 400 go out as a short final frame.
        if (size >= 4800 || flush && size > 0) {
            val bytes = frameBuffer.toByteArray()
            frameBuffer.reset()
            var offset = 0
            while (bytes.size - offset >= 4800) {
                sink.onFrame(bytes.copyOfRange(offset, offset + 4800))
                offset += 4800
            }
            if (offset < bytes.size) {
                if (flush) {
                    sink.onFrame(bytes.copyOfRange(offset, bytes.size))
                    return
                }
                frameBuffer.write(bytes, offset, bytes.size - offset)
            }
        }
    }

    private fun closeTurn() {
        if (!turnOpen) return
        emitFrames(true)
        sink.onTurnEnd()
        // A held odd byte is discarded here, so a trailing half sample is never sent.
        clearState()
    }

    companion object {
        private const val END_DEBOUNCE_MS = 500L
    }

    interface Sink {
        fun onTurnEnd()

        @Throws(JSONException::class)
        fun onTurnStart()

        fun onFrame(frame: ByteArray)
    }
}
