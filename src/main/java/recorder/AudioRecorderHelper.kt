package recorder

import android.content.Context
import android.media.MediaRecorder
import java.io.File

/**
 * The artist chat's voice-message recorder: one AAC file in the cache at a time, with the input level
 * readable while it records.
 */
class AudioRecorderHelper {
    private var recorder: MediaRecorder? = null
    private var file: File? = null

    fun start(context: Context) {
        release()
        val output = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        val created = MediaRecorder(context)
        try {
            created.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(output.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            created.release()
            throw e
        }
        recorder = created
        file = output
    }

    /** The last peak since the previous call, as 0..1. */
    fun readAmplitude(): Float = (recorder?.maxAmplitude ?: 0) / 32767f

    /** Ends the recording; null when nothing was recorded. */
    fun stop(): File? {
        val active = recorder ?: return null
        val done = try {
            active.stop()
            file
        } catch (e: RuntimeException) {
            file?.delete()
            null
        }
        active.release()
        recorder = null
        file = null
        return done
    }

    fun release() {
        recorder?.release()
        recorder = null
    }
}
