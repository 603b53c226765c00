/*
 * Streams 16-bit mono PCM chunks to a voice-call AudioTrack and can also append each played batch
 * to a WAV file. Callers add chunks with playPcmData. If no loop is running, playNext starts one
 * coroutine on the IO dispatcher. That coroutine builds a track, turns on audio effects for its
 * session and drains the shared queue in batches until the queue stays empty. A generation counter
 * ties the published audioTrack and the isPlaying flag to the newest loop, and stopAudioTrack and
 * muteAudioTrack end playback from outside that loop.
 */
package com.zalvatec.bloomingtalk.react.call

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.util.Log
import com.zalvatec.bloomingtalk.util.appendPcmToWav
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
    private var appContext: Context? = null
    private val pcmQueue = ConcurrentLinkedQueue<ShortArray>() // 재생 대기 중인 PCM 데이터 큐
    private var audioTrack: AudioTrack? = null // 재생에 사용하는 스피커
    @Volatile
    var isPlaying = false
        private set
    /**
     * Incremented by each playNext; a loop only changes the shared audioTrack, isPlaying and queue
     * while its captured value still matches.
     */
    private var playbackGeneration = 0
    /**
     * Effects created for each audio session id, kept so that releaseAudioEffects can free them
     * with that session's track; guarded by synchronizing on the map itself.
     */
    private val audioEffects = mutableMapOf<Int, MutableList<AudioEffect>>()
    private val playbackScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * When not null, every batch the loop writes is also appended to this file.
     */
    var artistAudioFile: File? = null

    /**
     * Returns false until initialize has supplied a context.
     */
    fun isSpeakerOn(): Boolean {
        val audioManager = appContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return audioManager?.isSpeakerphoneOn ?: false
    }

    // context를 초기화하는 함수
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    // 받은 PCM 데이터를 큐에 쌓기
    fun playPcmData(
        pcmData: ShortArray,
        sampleRate: Int = 24000,
        onFinished: () -> Unit = {}
    ) {
        // The chunk is queued before isPlaying is read, so a loop that is already running can pick
        // it up even when no new loop starts.
        pcmQueue.add(pcmData)
        if (!isPlaying) {
            try {
                playNext(sampleRate, onFinished)
            } catch (e: Exception) {
                // If starting the loop throws, the chunk just added is taken back out before the
                // exception is passed on.
                pcmQueue.remove(pcmData)
                throw e
            }
        }
    }
    // pcm 재생
    @Synchronized
    private fun playNext(sampleRate: Int, onFinished: () -> Unit) {
        // Checked again under the lock because playPcmData reads isPlaying without it, so two
        // callers can both reach this point.
        if (isPlaying) return

        isPlaying = true
        val generation = ++playbackGeneration

        playbackScope.launch {
            var ownTrack: AudioTrack? = null
            var drained = false // the queue ran dry, as opposed to a failure ending the loop
            try {
                val minBufferSize = AudioTrack.getMinBufferSize(
                    sampleRate, // 데이터 받는 속도
                    AudioFormat.CHANNEL_OUT_MONO, // 음성 채널 : 모노
                    AudioFormat.ENCODING_PCM_16BIT // 16비트 PCM
                )
                val track = AudioTrack(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION) // 통화용 음성으로 재생
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH) // 음성 데이터
                        .build(),
                    AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT) // 16비트 PCM
                        .setSampleRate(sampleRate) // 데이터 재생 속도
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO) // 음성 채널 : 모노
                        .build(),
                    minBufferSize, // 버퍼 크기
                    AudioTrack.MODE_STREAM, // 데이터 송신 모드 (채널에 데이터를 부어주는 방식)
                    AudioManager.AUDIO_SESSION_ID_GENERATE
                )

                if (track.state != AudioTrack.STATE_INITIALIZED) {
                    Log.e("AudioTrack", "AudioTrack 초기화 실패")
                    throw IllegalStateException("AudioTrack 초기화 실패")
                }

                track.play()

                // 에코 제거 등 오디오 처리 활성화
                val sessionId = track.audioSessionId
                if (sessionId > 0) {
                    // Echo cancelling and noise suppression are switched off while speakerphone is
                    // on, and gain control is switched on either way.
                    enableAudioProcessing(sessionId, isSpeakerOn())
                }

                ownTrack = track
                synchronized(this@AudioDataManager) {
                    // The track is published only if no newer playNext has started in the
                    // meantime.
                    if (generation == playbackGeneration) audioTrack = track
                }

                while (true) {
                    val accumulatedSamples = mutableListOf<Short>()
                    // minBufferSize is counted in bytes, so half of it is the same span in 16-bit
                    // samples; for example, 4800 bytes gives a target of 2400 samples.
                    val minBufferSizeForPlayback = minBufferSize / 2

                    var waitCount = 0
                    // Always runs all 10 rounds and sleeps 5 ms only while below target, so one
                    // batch waits about 50 ms at most; whole chunks are added, so a batch can go
                    // past the target.
                    while (waitCount < 10) {
                        synchronized(pcmQueue) {
                            while (accumulatedSamples.size < minBufferSizeForPlayback && pcmQueue.isNotEmpty()) {
                                val next = pcmQueue.poll()
                                if (next != null) accumulatedSamples.addAll(next.toList())
                            }
                        }
                        if (accumulatedSamples.size < minBufferSizeForPlayback) {
                            delay(5L)
                        }
                        waitCount++
                    }

                    // Nothing arrived during the whole wait, so the queue counts as drained and
                    // playback ends normally.
                    if (accumulatedSamples.isEmpty()) {
                        drained = true
                        break
                    }

                    // Two bytes per sample, packed little-endian to match the 16-bit PCM encoding
                    // of the track.
                    val buffer = ByteBuffer
                        .allocate(accumulatedSamples.size * 2)
                        .order(ByteOrder.LITTLE_ENDIAN)
                    buffer.asShortBuffer().put(accumulatedSamples.toShortArray())

                    artistAudioFile?.let {
                        appendPcmToWav(accumulatedSamples.toShortArray(), it)
                    }

                    // Writes only while the published audioTrack is still this loop's own track;
                    // if stopAudioTrack cleared it or a newer loop replaced it, ret is null.
                    val ret = audioTrack?.takeIf { it === track }?.let{
                        if (it.state == AudioTrack.STATE_INITIALIZED) {
                            it.write(buffer.array(), 0, buffer.capacity(), AudioTrack.WRITE_BLOCKING)
                        } else {
                            Log.w("AudioTrack", "초기화 안됨")
                            null
                        }
                    }

                    // A null or non-positive write count ends the loop with drained still false,
                    // so the finally treats it as a failure.
                    if (ret == null || ret <= 0) {
                        Log.e("AudioTrack", "write 실패: $ret")
                        break
                    }

                    // 짧게 대기 후 다시 시도
                    delay(2L)
                }

            } catch (e: Exception) {
                Log.e("AudioTrack", "재생 실패: ${e.message}", e)
            } finally {
                try {
                    // Only the track this loop created is torn down here, and its session's
                    // effects are released first.
                    ownTrack?.run {
                        releaseAudioEffects(audioSessionId)
                        if (playState == AudioTrack.PLAYSTATE_PLAYING) {
                            stop()
                        }
                        flush()
                        release()
                    }
                } catch (e: Exception) {
                    Log.e("AudioTrack", "release 중 오류: ${e.message}", e)
                }
                synchronized(this@AudioDataManager) {
                    if (generation == playbackGeneration) {
                        audioTrack = null
                        isPlaying = false
                        // Chunks still queued when the loop fails are dropped. onFinished runs on the
                        // IO dispatcher.
                        if (!drained) pcmQueue.clear()
                    }
                }
                // A chunk queued after the last poll saw isPlaying still true and started no loop,
                // so a loop that ran dry starts another for it.
                if (drained && pcmQueue.isNotEmpty()) playNext(sampleRate, onFinished)
                // Runs on every exit path, after any follow-up loop has been started.
                onFinished()
            }
        }
    }

    /**
     * Creates each available effect on the session and records it in audioEffects; an exception is
     * logged, and effects already created stay recorded.
     */
    fun enableAudioProcessing(audioSessionId: Int, isSpeakerOn: Boolean) {
        if (audioSessionId == 0 || audioSessionId <= 0) return

        try {
            if (AcousticEchoCanceler.isAvailable()) {
                AcousticEchoCanceler.create(audioSessionId)?.apply {
                    keepEffect(audioSessionId, this)
                    enabled = !isSpeakerOn
                }
            }

            if (NoiseSuppressor.isAvailable()) {
                NoiseSuppressor.create(audioSessionId)?.apply {
                    keepEffect(audioSessionId, this)
                    enabled = !isSpeakerOn
                }
            }

            if (AutomaticGainControl.isAvailable()) {
                AutomaticGainControl.create(audioSessionId)?.apply {
                    keepEffect(audioSessionId, this)
                    enabled = true
                }
            }
        } catch (e: Exception) {
            Log.e("AudioProcessing", "🚨 오디오 프로세싱 활성화 중 오류 발생: ${e.message}")
        }
    }

    private fun keepEffect(audioSessionId: Int, effect: AudioEffect) {
        synchronized(audioEffects) {
            audioEffects.getOrPut(audioSessionId) { mutableListOf() }.add(effect)
        }
    }

    /**
     * Takes the list out under the lock and releases the effects outside it; a session with no
     * entry does nothing.
     */
    private fun releaseAudioEffects(audioSessionId: Int) {
        val effects = synchronized(audioEffects) { audioEffects.remove(audioSessionId) }
        effects?.forEach { it.release() }
    }

    /**
     * Pauses the track if it is playing and releases it; the finally clears the reference, the
     * queue and isPlaying even after an IllegalStateException, so the running loop's next write
     * finds no track and exits.
     */
    fun stopAudioTrack() {
        try {
            audioTrack?.let {
                if (it.state == AudioTrack.STATE_INITIALIZED && it.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    it.pause()
                    Log.d("AudioDebug", "AudioTrack paused")
                }
                it.release()
            }
        } catch (e: IllegalStateException) {
            Log.e("AudioDebug", "IllegalStateException in stopAudioTrack: ${e.message}", e)
        } finally {
            audioTrack = null
            pcmQueue.clear()
            isPlaying = false
        }
    }

    /**
     * The finally still runs stopAudioTrack if setVolume throws.
     */
    fun muteAudioTrack() {
        try {
            audioTrack?.setVolume(0f)
        } finally {
            stopAudioTrack()
        }
    }

    /**
     * Accepts only non-empty, even-length strings of hex digits; for example, "0aF3" passes and
     * "abc" fails on length.
     */
    fun isValidHexData(hex: String): Boolean {
        if (hex.isEmpty() || hex.length % 2 != 0) return false
        return hex.matches(Regex("^[0-9a-fA-F]+$")) &&
                try {
                    hex.chunked(2).map { it.toInt(16).toByte() }; true
                } catch (e: Exception) {
                    false
                }
    }

}
