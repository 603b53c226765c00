package com.zalvatec.bloomingtalk.fancall

import com.zalvatec.bloomingtalk.util.writeWavHeader
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 통화 녹음을 사용자·아티스트·합성(2채널) WAV 파일로 쓴다.
 * 모든 파일 작업은 단일 writer 스레드에서 차례로 실행한다.
 */
class CallRecordingWriter {

    /**
     * 단일 전용 writer 스레드. 모든 파일 작업을 이 스레드 하나에서만 실행해
     * 쓰기 순서를 보장한다.
     */
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, TAG).apply { priority = Thread.NORM_PRIORITY + 1 }
    }

    /**
     * 큐에 작업을 넣고 완료를 기다린다. 호출 측이 열기·닫기가 끝날 때까지 기다려야 할 때 쓴다.
     * 기다림에 [CLOSE_TIMEOUT_MS] 제한을 두고, 시간 안에 끝나지 않거나 실패하면 작업을 취소하고
     * false를 돌려준다.
     */
    private fun runOnWriterThread(block: () -> Unit): Boolean {
        val future = executor.submit(Runnable { block() })
        return try {
            future.get(CLOSE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            true
        } catch (e: Exception) {
            // cancel(true) interrupts the writer thread if the task is running and drops it if it
            // is still queued.
            future.cancel(true)
            SentryLogcatAdapter.e(TAG, "writer 작업 대기 실패", e)
            false
        }
    }

    /**
     * 한 WAV 파일 — 44바이트 헤더를 미리 써 두고, 오디오를 이어붙인 만큼 데이터 크기를
     * 추적한다. 헤더의 크기 필드는 [HEADER_PATCH_EVERY_APPENDS]번 쓸 때마다, 그리고 닫을 때
     * 갱신한다.
     */
    private class WavFile(file: File, dataSize: Int, channels: Int = 1) {
        private val raf: RandomAccessFile
        var dataBytes = 0L
            private set
        private var appendsSincePatch = 0

        init {
            // 헤더를 쓴 뒤 데이터 시작 위치로 이동한다.
            writeWavHeader(file, dataSize, channels)
            raf = RandomAccessFile(file, "rw")
            raf.seek(WAV_HEADER_BYTES)
        }

        fun append(data: ByteArray, offset: Int = 0, length: Int = data.size) {
            if (length <= 0) return
            raf.write(data, offset, length)
            dataBytes += length
            // Patching the header periodically keeps the size fields close to current if the file
            // is never closed.
            if (++appendsSincePatch >= HEADER_PATCH_EVERY_APPENDS) patchHeader()
        }

        fun patchHeader() {
            appendsSincePatch = 0
            // The WAV size fields are 32-bit, so the size is capped at Int.MAX_VALUE.
            val size = dataBytes.coerceAtMost(0x7FFFFFFFL).toInt()
            // [4-7] RIFF 청크 크기 (= 데이터 크기 + 36), 리틀 엔디언
            raf.seek(4L)
            // RandomAccessFile.writeInt is big-endian, so the bytes are reversed to get the
            // little-endian order WAV expects.
            raf.writeInt(Integer.reverseBytes(size + 36))
            // [40-43] data 크기 필드
            raf.seek(40L)
            raf.writeInt(Integer.reverseBytes(size))
            // 다음 append를 위해 데이터 끝으로 복귀.
            raf.seek(WAV_HEADER_BYTES + dataBytes)
        }

        fun close() {
            try {
                patchHeader()
            } catch (e: Throwable) {
                SentryLogcatAdapter.w(TAG, "헤더 갱신 실패", e)
            }
            try {
                raf.close()
            } catch (_: Throwable) {
            }
        }
    }

    /** 합성 트랙에 아직 섞지 않은 PCM 바이트를 모아 두는 가변 버퍼. */
    private class PcmBuffer {
        private var data = ByteArray(INITIAL_PENDING_BYTES)
        private var size = 0

        fun append(source: ByteArray, offset: Int, length: Int) {
            if (length <= 0) return
            if (size + length > data.size) {
                var next = data.size
                // Capacity doubles until the data fits. For example, 8192 bytes holding 8000 plus
                // 5000 more grows to 16384.
                while (next < size + length) next *= 2
                data = data.copyOf(next)
            }
            System.arraycopy(source, offset, data, size, length)
            size += length
        }

        /**
         * This returns the backing array itself. Only the first size() bytes are meaningful, and
         * append may replace the array.
         */
        fun data(): ByteArray = data
        fun size(): Int = size
        fun consume(byteCount: Int) {
            if (byteCount <= 0) return
            // Shifts the unconsumed bytes to the front. byteCount must not exceed size.
            System.arraycopy(data, byteCount, data, 0, size - byteCount)
            size -= byteCount
        }
        fun clear() {
            data = ByteArray(INITIAL_PENDING_BYTES)
            size = 0
        }
    }

    private var user: WavFile? = null
    private var artist: WavFile? = null
    private var mixed: WavFile? = null
    private val pendingUser = PcmBuffer()
    private val pendingArtist = PcmBuffer()
    private var mixBuffer = ByteArray(INITIAL_PENDING_BYTES)
    /**
     * Incremented only on the writer thread. Volatile so other threads can read the count.
     */
    @Volatile private var mixWriteFailures = 0
    @Volatile private var isOpen = false

    /** 합성 트랙 쓰기에 실패한 횟수. */
    val mixWriteFailureCount: Int
        get() = mixWriteFailures

    private val tracks = TrackSink()

    /** [writeTracks]에 넘기는 쓰기 핸들 — 트랙별 누적 데이터 크기 조회 포함. */
    inner class TrackSink internal constructor() {
        fun writeUser(data: ByteArray) {
            user?.append(data)
            pendingUser.append(data, 0, data.size)
            drainMix()
        }
        fun writeArtist(data: ByteArray, offset: Int = 0, length: Int = data.size) {
            // writer 스레드에서 호출된다.
            artist?.append(data, offset, length)
            pendingArtist.append(data, offset, length)
            drainMix()
        }
        val userBytes: Long get() = user?.dataBytes ?: 0L
        val artistBytes: Long get() = artist?.dataBytes ?: 0L
    }

    private fun drainMix() {
        val outputFile = mixed ?: return
        // 양쪽에 모두 쌓인 공통 길이만 섞고, 남은 쪽은 다음 데이터가 들어올 때 섞는다.
        val alignedBytes = minOf(pendingUser.size(), pendingArtist.size()) and 0x1.inv()
        if (alignedBytes <= 0) return
        val interleaved = interleave(pendingUser.data(), pendingArtist.data(), alignedBytes)
        try {
            // Interleaving doubles the size: 6 bytes from each side become 12 stereo bytes.
            // mixBuffer may be larger than that, so the length is passed explicitly.
            outputFile.append(interleaved, 0, alignedBytes * 2)
        } catch (e: Exception) {
            mixWriteFailures++
            SentryLogcatAdapter.w(TAG, "합성 트랙 쓰기 실패 — ${alignedBytes}B 구간을 버린다", e)
        } finally {
            // 쓰기 성공 여부와 무관하게 섞은 구간은 버퍼에서 뺀다.
            pendingUser.consume(alignedBytes)
            pendingArtist.consume(alignedBytes)
        }
    }

    private fun flushRemaining() {
        val outputFile = mixed ?: return
        drainMix()
        val userBytes = pendingUser.size()
        val artistBytes = pendingArtist.size()
        val source = when {
            // After drainMix, the shorter side holds fewer than 2 bytes. The remaining tail is
            // paired with silence, and user is checked first.
            userBytes > 0 -> pendingUser
            artistBytes > 0 -> pendingArtist
            else -> return
        }
        val alignedBytes = source.size() and 0x1.inv()
        if (alignedBytes <= 0) return
        // 남은 쪽 꼬리를 무음과 섞어 기록한다.
        val silence = ByteArray(alignedBytes)
        val interleaved = when {
            userBytes > 0 -> interleave(source.data(), silence, alignedBytes)
            else -> interleave(silence, source.data(), alignedBytes)
        }
        try {
            outputFile.append(interleaved, 0, alignedBytes * 2)
        } catch (e: Throwable) {
            mixWriteFailures++
            SentryLogcatAdapter.w(TAG, "합성 꼬리 쓰기 실패 — ${alignedBytes}B 구간을 버린다", e)
        }
        source.consume(alignedBytes)
    }

    private fun interleave(first: ByteArray, second: ByteArray, alignedSize: Int): ByteArray {
        // The buffer is reused and only grows. Its contents are valid only until the next
        // interleave call.
        if (mixBuffer.size < alignedSize * 2) mixBuffer = ByteArray(alignedSize * 2)
        val out = mixBuffer
        var i = 0
        while (i < alignedSize) {
            // Each 2-byte sample pair becomes one 4-byte frame, user first and artist second.
            // Input offset 2 maps to output offset 4.
            val o = i * 2
            out[o] = first[i]
            out[o + 1] = first[i + 1]
            out[o + 2] = second[i]
            out[o + 3] = second[i + 1]
            i += 2
        }
        return out
    }

    /** writer 스레드에서만 호출한다. 이전 파일을 닫고 새 트랙 파일을 연다. */
    private fun openFiles(userFile: File, dataSize: Int, artistFile: File, mixedFile: File) {
        closeFiles()
        // A timed-out open is cancelled with an interrupt. If it runs late, it closes the old
        // files but opens nothing new.
        if (Thread.currentThread().isInterrupted) return
        pendingUser.clear()
        pendingArtist.clear()
        mixBuffer = ByteArray(INITIAL_PENDING_BYTES)
        mixWriteFailures = 0
        user = WavFile(userFile, dataSize)
        artist = WavFile(artistFile, dataSize)
        mixed = WavFile(mixedFile, dataSize, channels = 2)
    }

    /**
     * 트랙 파일을 연다(기존 파일은 지운다). 열기는 writer 스레드에서 실행되므로
     * closeFiles()와 겹치거나, 큐에 남은 이전 통화의 writeTracks 작업보다 앞서 실행될 수 없다.
     */
    fun open(userFile: File, artistFile: File, mixedFile: File, dataSize: Int) {
        userFile.delete()
        artistFile.delete()
        mixedFile.delete()
        val ok = runOnWriterThread { openFiles(userFile, dataSize, artistFile, mixedFile) }
        // 타임아웃으로 열기가 writer 스레드에 여전히 큐잉돼 있을 수 있다 —
        // 뒤늦게 열린 핸들이 새지 않도록 닫기를 뒤에 넣어 둔다.
        if (!ok) {
            runOnWriterThread { closeFiles() }
            SentryLogcatAdapter.e(TAG, "녹음 트랙 열기 실패 — 이번 통화는 녹음되지 않는다")
        }
        // Set only after open has finished, so writeTracks calls made before then are ignored.
        isOpen = ok
    }

    /**
     * 트랙 파일을 닫는다 — 큐에 넣은 뒤 끝나기를 기다린다.
     * 닫기가 writer 스레드에서 실행되어 큐에 남은 writeTracks 작업들보다 뒤에 놓인다.
     */
    fun close() {
        if (!isOpen) return
        // Cleared before queueing the close so that new writeTracks calls are rejected. Writes
        // already queued still run ahead of closeFiles.
        isOpen = false
        // 기다림이 시간 안에 끝나지 않아도 닫기 작업은 큐에 남겨 두어 뒤늦게라도 파일을 닫는다.
        val future = executor.submit(Runnable { closeFiles() })
        try {
            future.get(CLOSE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "writer 작업 대기 실패", e)
        }
    }

    private fun closeFiles() {
        // 꼬리 기록이 실패해도 파일은 닫는다.
        try {
            flushRemaining()
        } catch (e: Throwable) {
            SentryLogcatAdapter.w(TAG, "합성 꼬리 기록 실패", e)
        }
        // Each WavFile.close patches the header one last time before closing.
        user?.close()
        artist?.close()
        mixed?.close()
        user = null
        artist = null
        mixed = null
    }

    /**
     * 파일 작업을 writer 스레드 큐에 넣는다. 녹음이 열려 있지 않으면 무시하고,
     * 작업 중 예외는 로그로 남긴다.
     */
    fun writeTracks(block: TrackSink.() -> Unit) {
        if (!isOpen) return
        executor.execute {
            try {
                // Runs on the writer thread, the only thread that touches the files and pending
                // buffers.
                tracks.block()
            } catch (e: Exception) {
                SentryLogcatAdapter.e(TAG, "녹음 쓰기 실패", e)
            }
        }
    }

    companion object {
        private const val TAG = "CallRecordingWriter"
        /** 대기 버퍼와 합성 버퍼의 초기 크기. */
        private const val INITIAL_PENDING_BYTES = 8192
        private const val CLOSE_TIMEOUT_MS = 3_000L
        /** 헤더 크기 필드를 이만큼 쓸 때마다 한 번 갱신한다. */
        private const val HEADER_PATCH_EVERY_APPENDS = 50
        private const val WAV_HEADER_BYTES = 44L
    }
}
