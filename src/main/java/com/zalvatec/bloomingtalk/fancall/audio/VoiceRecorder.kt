/*
 * Start opens an AudioRecord and a daemon reader thread, and stop ends them. The record field is
 * the only signal between the two: the thread keeps reading while record still holds its own
 * instance. Start does nothing while a recorder is already set.
 */
package com.zalvatec.bloomingtalk.fancall.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/** Microphone capture for the voice call: mono PCM16 frames of frameSize samples, handed to [callback] from a reader thread. */
class VoiceRecorder(private val context: Context, private val callback: AudioChunkCallback) {
    interface AudioChunkCallback {
        fun onAudioChunk(audioData: ShortArray)
    }

    @Volatile private var record: AudioRecord? = null
    private var reader: Thread? = null

    @SuppressLint("MissingPermission")
    fun start(sampleRate: Int, frameSize: Int) {
        if (record != null) return
        val minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // The buffer size is in bytes. frameSize * 4 bytes holds two PCM16 mono frames, so 480
        // samples give 1920 bytes.
        val rec = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, frameSize * 4))
        try {
            rec.startRecording()
        } catch (e: IllegalStateException) {
            // Release before rethrowing, so record stays null and start can be tried again.
            rec.release()
            throw e
        }
        record = rec
        reader = Thread {
            val frame = ShortArray(frameSize)
            while (record === rec) {
                var filled = 0
                while (filled < frameSize && record === rec) {
                    val n = rec.read(frame, filled, frameSize - filled)
                    if (n <= 0) break
                    filled += n
                }
                // A short frame is dropped, and the thread sleeps one frame's length instead: 480
                // samples at 16000 Hz is 30 ms. copyOf gives each callback its own array, since
                // frame is reused.
                if (filled == frameSize) callback.onAudioChunk(frame.copyOf()) else Thread.sleep(frameSize * 1000L / sampleRate)
            }
        }.apply { isDaemon = true; start() }
    }

    fun stop() {
        val rec = record ?: return
        record = null
        // The loop sees record == null and ends within one read. The join waits at most 500 ms
        // before the recorder is released.
        reader?.join(500)
        reader = null
        runCatching { rec.stop() }
        rec.release()
    }
}
