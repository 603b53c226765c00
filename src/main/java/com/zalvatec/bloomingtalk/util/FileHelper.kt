/*
 * Mixes two 16-bit PCM WAV recordings sample by sample into one WAV file, and converts a WAV file
 * to M4A, reporting the result through callbacks. Each public entry point starts its own coroutine
 * on Dispatchers.IO and returns at once, so its callbacks run on an IO thread rather than the
 * caller's thread. Data flows from readWavFile into mixPcm, then through writeWavFile and
 * buildWavHeader, then into encodeWavToM4a. The WAV parsing here reads a fixed 44-byte header, and
 * the duration math assumes two bytes per sample.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.util.Log
import com.zalvatec.bloomingtalk.react.call.AudioData
import io.sentry.Sentry
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileHelper(private val context: Context) {

    companion object {
        private const val TAG = "FileHelper"
        /**
         * Size of the canonical RIFF/WAVE header with a 16-byte fmt chunk; the PCM data is taken
         * to start right after it.
         */
        private const val WAV_HEADER_BYTES = 44L
    }

    /**
     * Merge failures never call back: a missing input file, a format mismatch or an exception only
     * gets logged, and onSuccess is never invoked.
     */
    fun mergeAudioFiles(
        file1: File,
        file2: File,
        outputFile: File,
        convertedM4AFile: File,
        onSuccess: (File, Double) -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.i(TAG, "녹음 병합 시작 — user=${file1.length()}B artist=${file2.length()}B")

                if (!file1.exists() || !file2.exists()) {
                    SentryLogcatAdapter.w(
                        TAG,
                        "병합 중단 — 원본 파일 없음 (user=${file1.exists()} artist=${file2.exists()})",
                    )
                    return@launch
                }

                val audioData1 = readWavFile(file1)
                val audioData2 = readWavFile(file2)

                // 샘플레이트나 채널 수가 다르면 병합하지 않는다
                if (audioData1.sampleRate != audioData2.sampleRate ||
                    audioData1.numChannels != audioData2.numChannels
                ) {
                    SentryLogcatAdapter.w(
                        TAG,
                        "병합 중단 — 포맷 불일치 (user=${audioData1.sampleRate}Hz/${audioData1.numChannels}ch " +
                            "artist=${audioData2.sampleRate}Hz/${audioData2.numChannels}ch)",
                    )
                    return@launch
                }

                val mixedAudio = mixPcm(audioData1.audioBytes, audioData2.audioBytes)
                // The output takes its format from file1 alone; the check above guarantees only
                // that sample rate and channel count match, not bits per sample.
                writeWavFile(mixedAudio, audioData1.sampleRate, audioData1.numChannels, audioData1.bitsPerSample, outputFile)

                encodeWavToM4a(outputFile, convertedM4AFile)

                Log.i(TAG, "녹음 병합 완료 — ${mixedAudio.size}B (${mixedAudio.size / 2 / audioData1.sampleRate}s)")
                // Duration in seconds is bytes / 2 / channels / rate; for example, 176400 bytes,
                // mono at 44100 Hz gives 2.0 s.
                onSuccess(convertedM4AFile, mixedAudio.size.toDouble() / 2 / audioData1.numChannels / audioData1.sampleRate)
            } catch (e: Exception) {
                SentryLogcatAdapter.e(TAG, "녹음 병합 실패", e)
                Sentry.captureException(e)
            }
        }
    }

    /**
     * Unlike mergeAudioFiles, every early exit and every caught Throwable here reports through
     * onError, so exactly one callback fires.
     */
    fun encodeRecording(
        mixedWav: File,
        convertedM4AFile: File,
        onError: (String) -> Unit,
        onSuccess: (File, Double) -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A file of 44 bytes or fewer has a header but no samples.
                if (!mixedWav.exists() || mixedWav.length() <= WAV_HEADER_BYTES) {
                    onError("합성 파일 없음 (${mixedWav.length()}B)")
                    return@launch
                }

                // 헤더를 읽지 못하면 (0, 0)으로 보고 실패 처리한다
                val header = runCatching {
                    SentryFileInputStream.Factory
                        .create(FileInputStream(mixedWav), mixedWav)
                        .use { readWavHeader(it) }
                }.getOrDefault(WavHeader(0, 0))
                if (header.sampleRate <= 0 || header.channels <= 0) {
                    onError("샘플레이트 판독 실패")
                    return@launch
                }

                encodeWavToM4a(mixedWav, convertedM4AFile)

                if (!convertedM4AFile.exists() || convertedM4AFile.length() == 0L) {
                    onError("m4a 변환 결과 없음")
                    return@launch
                }

                // Example: a 2-channel file of 44 + 352800 bytes gives 176400 bytes per channel;
                // at 44100 Hz that is 176400 / 2 / 44100 = 2.0 s below.
                val bytesPerChannel = (mixedWav.length() - WAV_HEADER_BYTES) / header.channels
                Log.i(
                    TAG,
                    "녹음 변환 완료 — ${header.channels}ch ${header.channels.toLong() * bytesPerChannel}B " +
                        "(${bytesPerChannel / 2 / header.sampleRate}s)",
                )
                onSuccess(convertedM4AFile, bytesPerChannel.toDouble() / 2 / header.sampleRate)
            } catch (e: Throwable) {
                SentryLogcatAdapter.e(TAG, "녹음 변환 실패", e)
                // Sentry.captureException is given an Exception, so a non-Exception Throwable such
                // as an Error is wrapped in a RuntimeException first.
                Sentry.captureException(if (e is Exception) e else RuntimeException(e))
                onError(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    private fun buildWavHeader(dataSize: Int, sampleRate: Int, numChannels: Int, bitsPerSample: Int): ByteArray {
        // The RIFF size excludes the 8-byte "RIFF" id and size field, so it equals 44 - 8 = 36
        // plus the data size.
        val chunkSize = dataSize + 36
        // For example, 44100 Hz stereo at 16 bits gives a byteRate of 176400 and a blockAlign of
        // 4.
        val byteRate = sampleRate * numChannels * bitsPerSample / 8
        val blockAlign = numChannels * bitsPerSample / 8

        val buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray())
        buffer.putInt(chunkSize)
        buffer.put("WAVE".toByteArray())
        buffer.put("fmt ".toByteArray())
        buffer.putInt(16)
        buffer.putShort(1)  // PCM
        buffer.putShort(numChannels.toShort())
        buffer.putInt(sampleRate)
        buffer.putInt(byteRate)
        buffer.putShort(blockAlign.toShort())
        buffer.putShort(bitsPerSample.toShort())
        buffer.put("data".toByteArray())
        buffer.putInt(dataSize)
        return buffer.array()
    }

    /**
     * The output is as long as the longer input, rounded down to an even length; past the end of
     * the shorter input, the missing samples count as silence.
     */
    private fun mixPcm(data1: ByteArray, data2: ByteArray): ByteArray {
        val maxLength = maxOf(data1.size, data2.size)
        // Clearing the lowest bit rounds down to even: inputs of 10 and 7 bytes give 10, but a
        // longest input of 7 gives 6, so its last odd byte is dropped.
        val evenLength = maxLength and -2
        val mixed = ByteArray(evenLength)

        var i = 0
        while (i < evenLength - 1) {
            val sample1 = if (i + 1 < data1.size) readSample16(data1, i) else 0
            val sample2 = if (i + 1 < data2.size) readSample16(data2, i) else 0
            // The sum is clamped instead of left to wrap around, so 30000 + 10000 becomes 32767
            // rather than a negative value.
            val mixedSample = (sample1 + sample2).coerceIn(-32768, 32767)
            mixed[i] = (mixedSample and 0xFF).toByte()
            mixed[i + 1] = ((mixedSample shr 8) and 0xFF).toByte()
            i += 2
        }
        return mixed
    }

    /**
     * Offsets 22, 24 and 34 are the channel-count, sample-rate and bits-per-sample fields of the
     * standard header; the data size field is ignored, and everything after byte 44 counts as
     * audio.
     */
    private suspend fun readWavFile(file: File): AudioData = withContext(Dispatchers.IO) {
        SentryFileInputStream.Factory.create(FileInputStream(file), file).use { fis ->
            val header = ByteArray(44)
            fis.read(header)

            // 표준 청크 레이아웃 그대로 읽는다
            val sampleRate = ByteBuffer.wrap(header, 24, 4).order(ByteOrder.LITTLE_ENDIAN).int
            val numChannels = ByteBuffer.wrap(header, 22, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt()
            val bitsPerSample = ByteBuffer.wrap(header, 34, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt()

            val audioBytes = ByteArray(file.length().toInt() - 44)
            fis.read(audioBytes)

            AudioData(audioBytes, sampleRate, numChannels, bitsPerSample)
        }
    }

    private fun readSample16(data: ByteArray, offset: Int): Int {
        // Builds a little-endian signed 16-bit value; the toShort step restores the sign, so bytes
        // 0x00, 0x80 read as -32768.
        return ((data[offset + 1].toInt() and 0xFF shl 8) or (data[offset].toInt() and 0xFF)).toShort().toInt()
    }

    private suspend fun writeWavFile(
        audioData: ByteArray,
        sampleRate: Int,
        numChannels: Int,
        bitsPerSample: Int,
        outputFile: File,
    ) {
        withContext(Dispatchers.IO) {
            SentryFileOutputStream.Factory.create(FileOutputStream(outputFile), outputFile).use { fos ->
                fos.write(buildWavHeader(audioData.size, sampleRate, numChannels, bitsPerSample))
                fos.write(audioData)
            }
        }
    }
}
