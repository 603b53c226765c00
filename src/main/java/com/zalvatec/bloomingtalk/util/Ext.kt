/*
 * Gathers Android helpers: view capture, bridge-array conversion, media path choice, an
 * exact-alarm dialog, and a PCM pipeline. In that pipeline createWavFile writes a 44-byte header,
 * appendToWavFile adds samples and patches its size fields, and convertWavToM4a skips that header
 * and encodes the rest to AAC in an MPEG-4 file.
 */
package com.zalvatec.bloomingtalk.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zalvatec.bloomingtalk.react.view.SimpleConfirmDialog
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Needs a measured view; a measured width or height of zero makes createBitmap throw.
 */
fun View.viewToBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)
    return bitmap
}

fun List<String>.listToWritableArray(): WritableArray {
    val array = Arguments.createArray()
    forEach { array.pushString(it) }
    return array
}

/**
 * Takes input[floor(i * ratio)] with no filtering. Example: 48000 to 16000 gives ratio 3, so 4800
 * samples become 1600, taken from indices 0, 3, 6 and so on.
 */
fun downsamplePcm(input: ShortArray, originalRate: Int, targetRate: Int): ShortArray {
    val ratio = originalRate.toDouble() / targetRate
    val outputLength = (input.size / ratio).toInt()
    val output = ShortArray(outputLength)
    for (i in output.indices) {
        output[i] = input[(i * ratio).toInt()]
    }
    return output
}

fun Int.reverseBytes(): Int {
    return Integer.reverseBytes(this)
}

/**
 * Drops every single zero sample, not only silent buffers, so the result is shorter by the count
 * of zeros.
 */
fun removeEmptyBuffers(pcm: ShortArray): ShortArray {
    return pcm.filter { it != 0.toShort() }.toShortArray()
}

/**
 * Writes the buffer's whole backing array, then sets offset 4 to length minus 8 and offset 40 to
 * length minus 44. Example: 44 + 3200 bytes gives 3236 and 3200. Needs the header from
 * createWavFile.
 */
fun appendToWavFile(file: File, byteBuffer: ByteBuffer) {
    FileOutputStream(file, true).use { out ->
        out.write(byteBuffer.array())
    }
    val length = file.length().toInt()
    val sizes = ByteBuffer.allocate(8).apply {
        order(ByteOrder.LITTLE_ENDIAN)
        putInt(length - 8)
        putInt(length - 44)
    }
    RandomAccessFile(file, "rw").use { raf ->
        raf.seek(4)
        raf.write(sizes.array(), 0, 4)

        // 위치 40으로 이동하여 data chunk size 덮어쓰기
        raf.seek(40)
        raf.write(sizes.array(), 4, 4)
    }
}

/**
 * Truncates the file and writes a 44-byte PCM header whose size fields, 36 and 0, fit an empty
 * data chunk. Example: 16000 Hz mono 16-bit gives byte rate 32000 and block align 2.
 */
fun createWavFile(file: File, sampleRate: Int, numChannels: Int = 1, bitsPerSample: Int = 16) {
    val byteRate = sampleRate * numChannels * bitsPerSample / 8
    val headerSize = 44
    val wavHeader = ByteBuffer.allocate(headerSize).apply {
        order(ByteOrder.LITTLE_ENDIAN)
        put("RIFF".toByteArray())
        putInt(36)
        put("WAVE".toByteArray())
        put("fmt ".toByteArray())
        putInt(16)
        putShort(1.toShort())
        putShort(numChannels.toShort())
        putInt(sampleRate)
        putInt(byteRate)
        putShort((numChannels * bitsPerSample / 8).toShort())
        putShort(bitsPerSample.toShort())
        put("data".toByteArray())
        putInt(0)
    }
    FileOutputStream(file).use {
        it.write(wavHeader.array())
    }
}

/**
 * Encodes the bytes after the header as 16 kHz mono AAC-LC at 64 kbps, ignoring the WAV header's
 * own fields.
 */
fun convertWavToM4a(wavFile: File, m4aFile: File) {
    val buffer = ByteArray(1024)
    FileInputStream(wavFile).use { fis ->
        fis.skip(44)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1).apply {
            setInteger(MediaFormat.KEY_BIT_RATE, 64000)
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()

        val mediaMuxer = MediaMuxer(m4aFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        var trackIndex = -1
        var muxerStarted = false
        var sampleTime = 0L
        var isEOS = false
        var outputEOS = false

        // Runs until the encoder returns its end-of-stream buffer, so output still pending after
        // the last input is written too.
        while (!outputEOS) {
            // After end of stream is queued, only output is drained.
            val index = if (isEOS) -1 else codec.dequeueInputBuffer(10000)
            if (index >= 0) {
                val inputBuffer = codec.getInputBuffer(index)
                inputBuffer?.clear()

                val bytesRead = fis.read(buffer, 0, buffer.size)
                if (bytesRead == -1) {
                    codec.queueInputBuffer(index, 0, 0, sampleTime, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    isEOS = true
                } else {
                    inputBuffer?.put(buffer, 0, bytesRead)
                    codec.queueInputBuffer(index, 0, bytesRead, sampleTime, 0)
                    // Counts microseconds at 32000 bytes per second, which is 16000 two-byte
                    // samples; a 1024-byte read adds 32000 µs.
                    sampleTime += 1000000L * bytesRead / 32000
                }
            }

            val bufferInfo = MediaCodec.BufferInfo()
            var outIndex = codec.dequeueOutputBuffer(bufferInfo, 10000)
            // Other info codes, such as try-again-later, end the drain and return to feeding
            // input.
            while (outIndex >= 0 || outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track needs the encoder's real output format, so the muxer starts here,
                // before any sample is written.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (!muxerStarted) {
                        val newFormat = codec.outputFormat
                        trackIndex = mediaMuxer.addTrack(newFormat)
                        mediaMuxer.start()
                        muxerStarted = true
                    }
                } else if (outIndex >= 0) {
                    val outputBuffer = codec.getOutputBuffer(outIndex)
                    // Output produced before the muxer starts is dropped, and so are empty buffers
                    // such as a bare end-of-stream marker.
                    if (muxerStarted && outputBuffer != null && bufferInfo.size > 0) {
                        mediaMuxer.writeSampleData(trackIndex, outputBuffer, bufferInfo)
                    }
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) outputEOS = true
                    codec.releaseOutputBuffer(outIndex, false)
                }
                outIndex = codec.dequeueOutputBuffer(bufferInfo, 10000)
            }
        }

        codec.stop()
        codec.release()
        // Stop is guarded because a muxer that never started throws on stop; release always runs.
        if (muxerStarted) {
            try {
                mediaMuxer.stop()
            } catch (e: Exception) {
                Log.w("Muxer", "Error stopping muxer: ${e.message}")
            }
        }
        mediaMuxer.release()
    }
}

/**
 * Gives cutPath if cut and not compressed, path if neither, and compressPath whenever compressed;
 * the getter throws if the chosen path is null.
 */
val LocalMedia.url: String
    get() = if (isCut && !isCompressed) {
        cutPath!!
    } else if (!isCompressed && (!isCut || !isCompressed)) {
        path!!
    } else {
        compressPath!!
    }

fun Activity.requestExactAlarmModal(onConfirm: () -> Unit) {
        // Joins the first and third translations with a newline, skipping nulls; a null confirm
        // label becomes empty.
        SimpleConfirmDialog(
            context = this,
            description = listOfNotNull(Common.getFanTranslation(this, "reminder", "reminder_popup_1"),
                Common.getFanTranslation(this, "reminder", "reminder_popup_3")).joinToString("\n"),
            positiveButtonText = Common.getFanTranslation(this, "reminder", "reminder_popup_2") ?: "",
            negativeButtonText = getString(com.zalvatec.bloomingtalk.R.string.cancel),
            onPositiveClick = {
                onConfirm()
            }
        ).show()
}
