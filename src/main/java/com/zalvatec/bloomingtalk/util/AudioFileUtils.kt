/*
 * Builds and patches 16-bit PCM WAV files with a 44-byte header, and encodes them to AAC in an MP4
 * container. writeWavHeader creates the header with zero data sizes. appendPcmToWav or
 * appendBytesToWav then add audio and rewrite the size fields at byte offsets 4 and 40.
 * encodeWavToM4a reads the header through readWavHeader and streams the remaining bytes through
 * MediaCodec into MediaMuxer. Keyboard hiding and a localized reminder dialog are small Android
 * helpers kept alongside.
 */
package com.zalvatec.bloomingtalk.util

import android.app.Activity
import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.dialogs.SingleButtonDialog
import io.sentry.android.core.SentryLogcatAdapter
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Throws(IOException::class)
fun appendPcmToWav(pcmData: ShortArray, file: File) {
    // Does nothing when the file is absent, so writeWavHeader must have created it first; the
    // fixed header offsets below depend on that layout.
    if (!file.exists()) return

    val targetSampleRate = 16000
    // Input is treated as 24 kHz and reduced to 16 kHz. For example, 2400 samples become 1600,
    // which the little-endian buffer turns into 3200 bytes.
    val resampledPcm = resample(pcmData, 24000, targetSampleRate)
    val byteBuffer = ByteBuffer.allocate(resampledPcm.size * 2).order(ByteOrder.LITTLE_ENDIAN)
    byteBuffer.asShortBuffer().put(resampledPcm)
    val pcmBytes = byteBuffer.array()

    RandomAccessFile(file, "rw").use { raf ->
        // 1. 기존 chunkSize, subchunk2Size 읽기
        raf.seek(4L)
        // RandomAccessFile reads ints big-endian while WAV sizes are little-endian, so each value
        // is byte-swapped on read and again before writing back.
        val oldChunkSize = reverseByteOrder(raf.readInt())

        raf.seek(40L)
        val oldSubchunk2Size = reverseByteOrder(raf.readInt())

        // 2. 데이터 끝에 새 PCM 붙이기
        raf.seek(raf.length())
        raf.write(pcmBytes)

        // 3. 새 사이즈 계산
        val newSubchunk2Size = oldSubchunk2Size + pcmBytes.size
        val newChunkSize = oldChunkSize + pcmBytes.size

        // 4. 헤더의 chunkSize, subchunk2Size 수정
        raf.seek(4L)
        raf.writeInt(reverseByteOrder(newChunkSize))

        raf.seek(40L)
        raf.writeInt(reverseByteOrder(newSubchunk2Size))
    }
}


fun appendBytesToWav(file: File, byteBuffer: ByteBuffer) {
    // Appends the buffer's whole backing array regardless of its position or limit. It then
    // derives both sizes from the resulting file length rather than from the stored header values.
    FileOutputStream(file, true).use { it.write(byteBuffer.array()) }

    val totalFileSize = file.length().toInt()

    val sizeBuffer = ByteBuffer.allocate(8)
    sizeBuffer.order(ByteOrder.LITTLE_ENDIAN)
    sizeBuffer.apply {
        // Assumes the 44-byte header: a 3244-byte file gives ChunkSize 3236 and Subchunk2Size
        // 3200.
        putInt(totalFileSize - 8)             // ChunkSize
        putInt(totalFileSize - 44)            // Subchunk2Size
    }

    // 3. 기존 파일에서 해당 위치만 덮어쓰기
    // RandomAccessFile을 사용하여 특정 오프셋으로 이동하여 기록
    RandomAccessFile(file, "rw").use { raf ->
        // ChunkSize (4바이트) 업데이트
        raf.seek(4L) // ChunkSize는 4번째 바이트 위치
        raf.write(sizeBuffer.array(), 0, 4)   // ChunkSize 4바이트만 기록

        // Subchunk2Size (4바이트) 업데이트
        raf.seek(40L) // Subchunk2Size는 40번째 바이트 위치
        raf.write(sizeBuffer.array(), 4, 4)   // Subchunk2Size 4바이트만 기록
    }
}

@Throws(IOException::class)
fun encodeWavToM4a(wavFile: File, m4aFile: File) {
    val sampleRate: Int
    val channelCount: Int

    // Reading the header consumes its 44 bytes, so every later read from fis yields sample data
    // only.
    FileInputStream(wavFile).use { fis ->
        val wavHeader = readWavHeader(fis)
        sampleRate = wavHeader.sampleRate
        channelCount = wavHeader.channels

        require(sampleRate > 0 && channelCount > 0) {
            "WAV 형식 이상 — ${sampleRate}Hz ${channelCount}ch"
        }

        val bitRate = 64_000 * channelCount           // 채널별 64 kbps
        // Assumes 16-bit samples; 16000 Hz mono gives 32000 bytes per second.
        val bytesPerSec = sampleRate * channelCount * 2

        // 인코더 / 먹서 구성
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        val fmt = MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount
        ).apply {
            setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        }
        codec.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()

        val muxer = MediaMuxer(m4aFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        var trackIdx = -1
        var muxerStarted = false

        val info = MediaCodec.BufferInfo()
        var sawInputEOS = false
        var sawOutputEOS = false
        var presentationTimeUs = 0L
        val logTag = "Muxer"
        // Deadline in milliseconds for the encoder to report end of stream once all input has been
        // queued; the loop throws if it passes.
        var timeoutMs = 5000L
        var timeoutTime: Long = 0

        var thr: Throwable? = null

        try {
            val buf = ByteArray(16_384)
            while (!sawOutputEOS) {
                if (sawInputEOS && SystemClock.elapsedRealtime() > timeoutTime)
                    throw IllegalStateException("AAC 인코더 EOS 대기 초과(${timeoutMs}ms)")

                // ---------- Input ----------
                if (!sawInputEOS) {
                    // This timeout is in microseconds, so the loop waits up to 10 ms for a free
                    // input buffer.
                    val inIdx = codec.dequeueInputBuffer(10_000)
                    if (inIdx >= 0) {
                        val inBuf = codec.getInputBuffer(inIdx)
                        if (inBuf == null) {
                            codec.queueInputBuffer(inIdx, 0, 0, presentationTimeUs, 0)
                        } else {
                            inBuf.clear()
                            // Reads no more than the codec buffer can hold, so the put below
                            // cannot overflow it.
                            val read = fis.read(buf, 0, minOf(buf.size, inBuf.remaining()))
                            // When nothing more is read, an empty buffer flagged as end of stream
                            // is sent and the five-second deadline starts.
                            if (read <= 0) {
                                codec.queueInputBuffer(
                                    inIdx, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                )
                                sawInputEOS = true
                                timeoutTime = SystemClock.elapsedRealtime() + timeoutMs
                            } else {
                                inBuf.put(buf, 0, read)
                                // Timestamps advance by the bytes read: 16384 bytes at 32000 bytes
                                // per second add 512000 µs.
                                codec.queueInputBuffer(inIdx, 0, read, presentationTimeUs, 0)
                                // presentationTimeUs는 바이트 → µs 변환
                                presentationTimeUs += read * 1_000_000L / bytesPerSec
                            }
                        }
                    }
                }

                // ---------- Output ----------
                var outIdx = codec.dequeueOutputBuffer(info, if (sawInputEOS) 10_000 else 0)
                // Drains every ready output before feeding more input. Before input ends it does
                // not wait; afterwards it waits up to 10 ms so end of stream can arrive. Any other
                // negative code, such as try-again-later, ends the drain.
                while (outIdx >= 0 || outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    when (outIdx) {
                        MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            if (!muxerStarted) {
                                // The track needs the encoder's actual output format, which is
                                // only known at this event, so the muxer is started here exactly
                                // once.
                                trackIdx = muxer.addTrack(codec.outputFormat)
                                muxer.start()
                                muxerStarted = true
                            }
                        }

                        else -> {
                            val outBuf = codec.getOutputBuffer(outIdx)
                            val isCodecConfig =
                                (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                            // Codec-config data is skipped because the muxer takes it from the
                            // track format. Samples that arrive before the muxer starts are
                            // dropped.
                            if (muxerStarted && outBuf != null && info.size > 0 && !isCodecConfig) {
                                muxer.writeSampleData(trackIdx, outBuf, info)
                            }
                            // The buffer goes back to the codec whether or not it was written.
                            codec.releaseOutputBuffer(outIdx, false)
                            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                sawOutputEOS = true
                                break
                            }
                        }
                    }
                    outIdx = codec.dequeueOutputBuffer(info, 0)
                }
            }
        } catch (e: Throwable) {
            // Stored so that cleanup runs first; it is rethrown at the end of finally.
            thr = e
        } finally {
            // codec.stop / codec.release / muxer.stop 은 각각 감싸 한쪽이 throw 해도 다음 자원을 정리
            try {
                codec.stop()
            } catch (_: Throwable) {
            }
            try {
                codec.release()
            } catch (_: Throwable) {
            }
            try {
                // MediaMuxer.stop throws when the muxer was never started, so it is only called
                // after start.
                if (muxerStarted) {
                    muxer.stop()
                }
            } catch (ex: Exception) {
                SentryLogcatAdapter.w(logTag, "Error stopping muxer: ${ex.message}")
            }

            muxer.release()

            // 루프에서 저장해 둔 예외를 다시 던짐
            thr?.let { throw it }
        }
    }
}

fun writeWavHeader(
    file: File,
    sampleRate: Int,
    channels: Int = 1,
    bitsPerSample: Int = 16
) {
    // For 16000 Hz mono 16-bit, byteRate is 32000 and BlockAlign is 2.
    val byteRate = sampleRate * channels * bitsPerSample / 8
    val totalAudioLen = 0  // 나중에 파일 작성 완료 후 수정
    // Data size starts at 0, so ChunkSize is written as 36, the header size minus the eight RIFF
    // bytes. The append functions patch both fields later.
    val totalDataLen = totalAudioLen + 36

    val header = ByteBuffer.allocate(44)
    header.order(ByteOrder.LITTLE_ENDIAN)

    header.put("RIFF".toByteArray())
    header.putInt(totalDataLen)                  // ChunkSize 나중에 업데이트할 것, 현재는 미정
    header.put("WAVE".toByteArray())

    header.put("fmt ".toByteArray())
    header.putInt(16)                            // Subchunk1Size
    header.putShort(1)                           // AudioFormat (1 = PCM)
    header.putShort(channels.toShort())
    header.putInt(sampleRate)
    header.putInt(byteRate)
    header.putShort((channels * bitsPerSample / 8).toShort()) // BlockAlign
    header.putShort(bitsPerSample.toShort())             // BitsPerSample

    header.put("data".toByteArray())
    header.putInt(totalAudioLen)                 // Subchunk2Size 나중에 업데이트할 것, 현재는 미정

    // Overwrites any existing file, leaving exactly the 44 header bytes.
    file.outputStream().use {
        it.write(header.array())
    }
}


fun reverseByteOrder(value: Int): Int {
    // Swaps between big-endian and little-endian int encoding, bridging RandomAccessFile's
    // big-endian readInt and writeInt with WAV's little-endian fields.
    return Integer.reverseBytes(value)
}

fun resample(input: ShortArray, fromRate: Int, toRate: Int): ShortArray {
    val ratio = fromRate.toDouble() / toRate
    // Takes the input sample at the truncated scaled index, with no filtering or interpolation.
    // From 24000 to 16000 the ratio is 1.5, so outputs 0, 1, 2, 3 take inputs 0, 1, 3, 4, and 10
    // inputs give 6 outputs.
    val outputSize = (input.size / ratio).toInt()
    val output = ShortArray(outputSize)

    for (i in output.indices) {
        val idx = (i * ratio).toInt()
        output[i] = input[idx]
    }

    return output
}

@Throws(IOException::class)
fun readWavHeader(input: InputStream): WavHeader {
    val buffer = ByteArray(44)
    // readFully throws if the stream ends before 44 bytes; afterwards the stream sits at the first
    // data byte.
    DataInputStream(input).readFully(buffer)

    val byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)

    // Absolute reads at the canonical offsets: NumChannels is the 16-bit field at 22 and
    // SampleRate the 32-bit field at 24.
    val sampleRate = byteBuffer.getInt(24)
    val channels = byteBuffer.getShort(22).toInt()

    return WavHeader(sampleRate, channels)
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Targets the window this view belongs to, identified by its window token.
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

fun Activity.showReminderDialog(onConfirm: () -> Unit) {
    // Skips showing the dialog when the activity is finishing or destroyed.
    if (isFinishing || isDestroyed) return

    val title = LocalizedStrings.loadValue(this, "reminder", "reminder_popup_1") ?: ""
    val message = LocalizedStrings.loadValue(this, "reminder", "reminder_popup_3") ?: ""
    // Missing strings fall back to empty text rather than null.
    val confirmText = LocalizedStrings.loadValue(this, "reminder", "reminder_popup_2") ?: ""

    // lateinit lets the click handler refer to the dialog before the constructor returns, so the
    // button dismisses it and then runs onConfirm.
    lateinit var dialog: SingleButtonDialog
    dialog = SingleButtonDialog(
        context = this,
        title = title,
        description = message,
        ctaButtonText = confirmText,
        onCtaClick = { dialog.dismiss(); onConfirm() },
    )
    dialog.show()
}
