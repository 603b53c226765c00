/*
 * Plays the artist's streamed 16-bit mono PCM through one AudioTrack owned by this singleton.
 * enqueuePcm puts chunks on a lock-free queue and, when nothing is playing, launches one coroutine
 * that assembles buffer-sized chunks with collectChunk. That coroutine passes each chunk to
 * artistPcmSink or appends it to the artist WAV, then writes it to the track. The shared flags
 * isPlaying and starved, together with drainAtMs, are what isOutputActive and isQueueIdle read. A
 * session ends when the queue stays empty, a write fails or stopAudioTrack runs, and the
 * coroutine's finally block releases the track and resets this state before calling onFinished.
 */
package com.zalvatec.bloomingtalk.fancall.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.SystemClock
import com.zalvatec.bloomingtalk.util.appendPcmToWav
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AudioDataManager {

    /**
     * Holds the application context rather than the one passed to init; it is lateinit, so reading
     * it before init throws.
     */
    private lateinit var appContext: Context

    // WAV file that receives the artist PCM when no sink is set
    var artistAudioFile: File? = null

    // 아티스트 음성 출력을 담당하는 트랙
    private var audioTrack: AudioTrack? = null

    // 보류 중인 PCM 데이터를 저장하는 큐
    private val pcmQueue = ConcurrentLinkedQueue<ShortArray>()

    // Scope the playback coroutine runs in.
    private val playbackScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Every wait in collectChunk advances in steps of this size, so the 50 ms partial limit is 10
     * polls and the 500 ms idle limit is 100 polls.
     */
    private const val POLL_MS = 5L
    private const val PARTIAL_WAIT_MS = 50L
    private const val IDLE_TIMEOUT_MS = 500L

    // true while the queue is starving the AudioTrack (an underrun). Set when collectChunk finds
    // no audio to play, cleared when it polls a fresh chunk.
    @Volatile
    private var starved: Boolean = true

    // When true, the local AudioTrack plays at zero volume. Chunks still go to artistPcmSink or
    // the artist WAV; this only silences local playback.
    @Volatile
    var localPlaybackMuted: Boolean = false
        set(value) {
            field = value
            // Exceptions from setVolume are ignored, so the flag is stored even if the track is
            // unusable; playNext applies the flag again to each new track.
            try { audioTrack?.setVolume(if (value) 0f else 1f) } catch (_: Exception) { /* ignore */ }
        }

    // Optional tap for the artist's decoded PCM. Each chunk is handed to it before being written
    // to the local AudioTrack; when set, the chunk is not appended to the artist WAV.
    @Volatile
    var artistPcmSink: ((ShortArray) -> Unit)? = null

    // Elapsed-realtime deadline by which the frames already written to the AudioTrack should have
    // played out. Recomputed each time the stream starves.
    @Volatile
    private var drainAtMs: Long = 0L

    // Called with the drain deadline each time the stream starves.
    @Volatile
    var starvationListener: ((drainedAtMs: Long) -> Unit)? = null

    /**
     * Builds the next `targetSamples` chunk from [pcmQueue]. Once some PCM has been collected it
     * waits up to [PARTIAL_WAIT_MS] for more; with nothing collected it waits up to
     * [IDLE_TIMEOUT_MS]. Returns null when no data arrives in time or playback has stopped,
     * signalling idle. Called from inside a coroutine only.
     */
    private suspend fun collectChunk(targetSamples: Int, sampleRate: Int): ShortArray? {
        val collected = ArrayList<ShortArray>()
        var collectedSize = 0
        var elapsed = 0L

        // elapsed counts only the sleeps, so a steady stream of chunks never times out.
        while (collectedSize < targetSamples) {
            val next = pcmQueue.poll()
            if (next != null) {
                if (collectedSize == 0) elapsed = 0L
                collected.add(next)
                collectedSize += next.size
                starved = false
                continue
            }
            // Queue empty — decide whether to keep waiting.
            if (collectedSize > 0) {
                // Once some audio is held, a gap longer than PARTIAL_WAIT_MS ends the chunk early
                // and plays the shorter chunk rather than holding it back.
                if (elapsed >= PARTIAL_WAIT_MS) break
                // A stop during this wait discards the samples already collected.
                if (!isPlaying) return null
                delay(POLL_MS)
                elapsed += POLL_MS
                continue
            }
            // starved starts true and stays true after each report, so the listener fires once per
            // underrun and not while waiting for a session's first chunk.
            if (!starved) reportStarvation(sampleRate) // fresh underrun
            // Nothing collected yet — wait up to IDLE_TIMEOUT_MS for the first
            // chunk of the next utterance before treating playback as finished.
            if (elapsed >= IDLE_TIMEOUT_MS) return null
            if (!isPlaying) return null
            delay(POLL_MS)
            elapsed += POLL_MS
        }

        // A single chunk is returned as is, without copying.
        if (collected.size == 1) return collected[0]
        // Several chunks are joined in arrival order; for example 1200 + 960 samples give a
        // 2160-sample array.
        val out = ShortArray(collectedSize)
        var pos = 0
        for (chunk in collected) {
            System.arraycopy(chunk, 0, out, pos, chunk.size)
            pos += chunk.size
        }
        return out
    }

    /**
     * Set true by playNext before its coroutine starts and set false by that coroutine's finally
     * block or by stopAudioTrack; callers can only read it.
     */
    @Volatile
    var isPlaying = false
        private set

    // Cumulative frames fed into audioTrack since playback started. Mono → one frame per Short.
    private var framesWritten: Long = 0L

    // Incremented by playNext for each session; read and written under the object's lock.
    private var sessionId = 0L

    /**
     * True while playback is running and either audio is still flowing or the frames already
     * written have not yet played out, per the drain deadline.
     */
    fun isOutputActive(): Boolean =
        isPlaying && (!starved || SystemClock.elapsedRealtime() < drainAtMs)

    /**
     * True only when no PCM is waiting in the queue and playback is either stopped or starved.
     */
    fun isQueueIdle(): Boolean =
        pcmQueue.isEmpty() && (!isPlaying || starved)

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * pause and flush throw away buffered audio rather than letting it play out. The finally block
     * clears the queue and the flags even when the track throws IllegalStateException.
     */
    fun stopAudioTrack() {
        try {
            val track = audioTrack
            if (track?.state == AudioTrack.STATE_INITIALIZED) {
                if (track.playState == AudioTrack.PLAYSTATE_PLAYING) track.pause()
                track.flush()
            }

            audioTrack?.release()
        } catch (e: IllegalStateException) {
            SentryLogcatAdapter.e("AudioDebug", "IllegalStateException in stopAudioTrack: ${e.message}", e)
        } finally {
            audioTrack = null
            pcmQueue.clear()
            isPlaying = false
            starved = true
        }
    }

    /**
     * Queues a PCM chunk and starts playback if it is not already running. If playback fails to
     * start, the chunk is removed from the queue again and the exception is rethrown.
     */
    fun enqueuePcm(
        pcmData: ShortArray,
        sampleRate: Int = 24000,
        onFinished: () -> Unit = {}
    ) {
        // Queued before the isPlaying check, so a session that is already running picks the chunk
        // up on its next poll.
        synchronized(this) {
            pcmQueue.add(pcmData)
            if (!isPlaying) {
                try {
                    playNext(sampleRate, onFinished)
                } catch (e: Exception) {
                    pcmQueue.remove(pcmData)
                    throw e
                }
            }
        }
    }

    private fun playNext(sampleRate: Int, onFinished: () -> Unit) {
        if (isPlaying) return
        // Set before launch, so an enqueuePcm call that arrives before the coroutine runs cannot
        // start a second session.
        isPlaying = true
        val mySession = ++sessionId

        playbackScope.launch {
            var ownTrack: AudioTrack? = null
            try {
                // The value is in bytes. It sets both the track's buffer size and the size of each
                // chunk.
                val minBufferSize = AudioTrack.getMinBufferSize(
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                )

                val track = AudioTrack(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build(),
                    AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .build(),
                    minBufferSize,
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE
                ).apply {
                    // This throw lands in the catch below, so the finally block still resets state
                    // and calls onFinished.
                    if (state != AudioTrack.STATE_INITIALIZED) {
                        SentryLogcatAdapter.e("AudioTrack", "AudioTrack 초기화 실패")
                        throw IllegalStateException("AudioTrack 초기화 실패")
                    }
                    // Muted: the chunks still drain through the track, just silently.
                    if (localPlaybackMuted) setVolume(0f)
                    play()
                }
                audioTrack = track
                ownTrack = track

                // For example, a 3840-byte minimum gives 1920-sample chunks, which is 80 ms at 24
                // kHz.
                val chunkSamples = minBufferSize / 2 // 3. 16-bit audio → 2 bytes per sample
                // Reset for each session because a new track's playback head starts at 0, and
                // reportStarvation subtracts that head from this count.
                framesWritten = 0L

                // 4. 루프는 초기화 성공 후에만 실행됨
                while (true) {
                    // A null chunk means an idle timeout or a stop, and leaves the loop normally
                    // unless chunks for this session arrived in the meantime.
                    val chunk = collectChunk(chunkSamples, sampleRate)
                        ?: if (endIdleSession(mySession)) break else continue

                    // The sink, when set, gets the chunk; otherwise it goes to the artist WAV.
                    // Either way the chunk is then written to the local AudioTrack.
                    val sink = artistPcmSink
                    // The sink reference is read once, so a sink that changes concurrently never
                    // receives only part of a chunk's handling.
                    if (sink != null) {
                        sink(chunk)
                    } else {
                        artistAudioFile?.let { appendPcmToWav(chunk, it) } // 1. 아티스트 음성 WAV 저장
                    }

                    // Each sample becomes two bytes, low byte first, and the buffer capacity
                    // equals the exact byte count passed to write.
                    val byteBuffer = ByteBuffer
                        .allocate(chunk.size * 2)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .apply { asShortBuffer().put(chunk) }

                    // 2. AudioTrack에 PCM 데이터 스트리밍 (isPlaying 체크 불필요)
                    val written = audioTrack?.takeIf { it === ownTrack }?.let { track ->
                        if (track.state == AudioTrack.STATE_INITIALIZED) {
                            // WRITE_BLOCKING returns only after all bytes are queued, so the loop
                            // runs at playback speed and framesWritten stays close to what the
                            // track holds.
                            track.write(
                                byteBuffer.array(), 0, byteBuffer.capacity(), AudioTrack.WRITE_BLOCKING
                            )
                        } else {
                            SentryLogcatAdapter.w("AudioTrack", "초기화 안됨")
                            null
                        }
                    }

                    // written is a byte count; zero, a negative error code or a missing track ends
                    // the session. For example, 3840 bytes written adds 1920 frames.
                    if (written != null && written > 0) {
                        framesWritten += written / 2 // mono: one frame (sample) per 2 bytes
                    } else {
                        SentryLogcatAdapter.e("AudioTrack", "write 실패: $written")
                        break
                    }
                }
            } catch (ex: Exception) {
                // 5. 예외 발생 시 로깅 및 자원 정리
                SentryLogcatAdapter.e("AudioTrack", "재생 실패: ${ex.message}", ex)
            } finally {
                // 6. 명시적 자원 해제
                try {
                    // stop followed by flush drops any audio still buffered instead of playing it
                    // out.
                    ownTrack?.apply {
                        // Stop immediately rather than drain.
                        if (playState == AudioTrack.PLAYSTATE_PLAYING) stop()
                        flush()
                        release()
                    }
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("AudioTrack", "release 중 오류: ${e.message}", e)
                }
                // State is reset before onFinished runs, so the callback sees isPlaying false and
                // an enqueuePcm made from it starts a fresh session.
                synchronized(this@AudioDataManager) {
                    if (audioTrack === ownTrack) audioTrack = null
                    if (mySession == sessionId) {
                        isPlaying = false
                        pcmQueue.clear() // 잔존 데이터 정리
                        starved = true   // stream over → mouth closed now, not after a drain wait
                    }
                }
                onFinished()
            }
        }
    }

    // Returns false when chunks for the current session arrived after collectChunk returned null;
    // otherwise marks the session as no longer playing and returns true.
    private fun endIdleSession(id: Long): Boolean = synchronized(this) {
        if (id != sessionId) return@synchronized true
        if (isPlaying && pcmQueue.isNotEmpty()) return@synchronized false
        isPlaying = false
        true
    }

    /**
     * Sets `starved` and recomputes the drain deadline from the frames written to the AudioTrack
     * that have not yet been played, then notifies [starvationListener]. Called when queued audio
     * runs dry.
     */
    private fun reportStarvation(sampleRate: Int) {
        // Set first, so from here on isOutputActive depends only on the drain deadline.
        starved = true
        val track = audioTrack
        var remainingMs = 0L
        if (track != null) {
            try {
                // playbackHeadPosition is a wrapping int, and the mask reads it as an unsigned
                // 32-bit frame count.
                val playedFrames = track.playbackHeadPosition.toLong() and 0xFFFFFFFFL
                // Example: 48000 frames written, 36000 played, at 24000 Hz gives 12000 × 1000 /
                // 24000 = 500 ms still to play.
                remainingMs = ((framesWritten - playedFrames).coerceAtLeast(0L) * 1000L) / sampleRate
            } catch (_: IllegalStateException) { } // track released between state check and read
        }
        drainAtMs = SystemClock.elapsedRealtime() + remainingMs
        starvationListener?.invoke(drainAtMs)
    }

    /**
     * Stop playback immediately, setting the volume to zero first.
     */
    fun silenceAndStop() {
        try {
            // The volume is zeroed first; the finally block makes the stop run even if setVolume
            // throws.
            audioTrack?.setVolume(0f)
        } finally {
            stopAudioTrack()
        }
    }

    /**
     * Returns -1 for any non-hex character so that decodeHexToPcm can reject the input.
     */
    private fun hexDigitValue(c: Char): Int = when (c) {
        in '0'..'9' -> c.code - '0'.code
        in 'a'..'f' -> c.code - 'a'.code + 10
        in 'A'..'F' -> c.code - 'A'.code + 10
        else -> -1
    }

    /**
     * Decode a hex string (4 hex chars per sample, low byte first) to int16 samples. Trailing
     * characters that do not form a whole sample are ignored. Returns null on an empty/odd-length
     * or malformed String.
     */
    fun decodeHexToPcm(hex: String): ShortArray? {
        if (hex.isEmpty() || hex.length % 2 != 0) return null
        // Only whole 4-character groups become samples; for example, 10 characters give 2 samples
        // and the last 2 characters are ignored.
        val out = ShortArray(hex.length / 4)
        var hi = 0
        var i = 0
        while (i < out.size * 4) {
            // A -1 digit makes the byte negative in either position, for example (-1 shl 4) or 5 =
            // -11 and (5 shl 4) or -1 = -1, and the next line rejects that.
            val b1 = (hexDigitValue(hex[i]) shl 4) or hexDigitValue(hex[i + 1])
            val b2 = (hexDigitValue(hex[i + 2]) shl 4) or hexDigitValue(hex[i + 3])
            if (b1 < 0 || b2 < 0) return null
            // For example, bytes 0x34 then 0x12 give 0x1234; a high byte of 0x80 or more gives a
            // negative sample through toShort.
            out[hi++] = ((b1 shl 0) or (b2 shl 8)).toShort() // LE int16: b1=lo, b2=hi
            i += 4
        }
        return out
    }
}
