/*
 * Joins the video of each segment file, in list order, with the audio track of one audio file into
 * a single MPEG-4 file. It returns that file on success, or null after deleting it on any failure.
 * The muxer is built from the first segment that passes the sample probe, and both tracks are
 * added before start(). If that first segment writes nothing, the muxer and its output are thrown
 * away and the next segment starts over. Video timestamps are chained through lastVideoEndUs;
 * audio is copied once at the end, and errors there abort the whole mux.
 */
package com.zalvatec.bloomingtalk.fancall

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File
import java.nio.ByteBuffer

/**
 * MediaExtractor/MediaMuxer 로 세그먼트 영상 + 음성을 단일 MP4 로 합성.
 *
 * 영상: 첫 세그먼트에서 추출한 MediaFormat → MediaMuxer 트랙 추가 → 모든 세그먼트 샘플 복사.
 * 음성: audioFile 의 오디오 트랙 샘플 복사.
 *
 * 세그먼트 간 resolution 이 다르면 첫 세그먼트를 기준으로 건너뜀.
 */
object CallVideoMuxer {
    private const val TAG = "CallVideoMuxer"
    // 샘플 복사용 1MB 버퍼 — 큰 frame 도 잘리지 않도록.
    private const val BUFFER_SIZE = 1_048_576

    fun muxVideoAndAudio(
        videoFiles: List<File>,
        audioFile: File,
        outputFile: File,
    ): File? {
        // This check sits outside the try, so the caller gets the exception instead of a null
        // result.
        if (videoFiles.isEmpty()) throw IllegalArgumentException("영상 세그먼트 없음")

        val audioExtractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            audioExtractor.setDataSource(audioFile.absolutePath)
            // Selecting the track here makes every later readSampleData on audioExtractor return
            // only audio samples.
            val audioTrackIndex = selectTrackByMime(audioExtractor, "audio/")
                ?: throw IllegalStateException("음성 트랙 없음")

            outputFile.parentFile?.mkdirs()
            if (outputFile.exists()) outputFile.delete()

            // One direct buffer is reused for the probe of each segment and for every sample copy.
            val buffer = ByteBuffer.allocateDirect(BUFFER_SIZE)
            var videoTrackInMuxer = -1
            var audioTrackInMuxer = -1
            var muxerStarted = false
            // 방금 만든 muxer 에 아직 샘플을 쓰지 않은 상태
            var muxerFresh = false
            var firstVideoFormat: MediaFormat? = null
            var lastVideoEndUs = -1L

            for (segment in videoFiles) {
                val segExtractor = MediaExtractor()
                try {
                    segExtractor.setDataSource(segment.absolutePath)
                    val videoTrackIdx = selectTrackByMime(segExtractor, "video/")
                        ?: throw IllegalStateException("영상 트랙 없음: ${segment.name}")
                    val videoFormat = segExtractor.getTrackFormat(videoTrackIdx)

                    // 첫 샘플을 읽을 수 있는지 확인 — format 은 읽혀도 샘플이 없는 깨진 세그먼트를 걸러냄.
                    buffer.clear()
                    // The probe moves the extractor past the first sample, so the seek back to
                    // time 0 is needed or copySamples would lose that sample.
                    val probe = segExtractor.readSampleData(buffer, 0)
                    if (probe < 0) {
                        throw IllegalStateException("샘플 없음: ${segment.name}")
                    }
                    segExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)

                    // The muxer is created lazily. If creation fails, muxerStarted stays false,
                    // the segment is skipped by the catch below, and the next segment tries again.
                    if (!muxerStarted) {
                        firstVideoFormat = videoFormat
                        if (outputFile.exists()) outputFile.delete()
                        val newMuxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                        try {
                            videoTrackInMuxer = newMuxer.addTrack(videoFormat)
                            audioTrackInMuxer = newMuxer.addTrack(audioExtractor.getTrackFormat(audioTrackIndex))
                            newMuxer.start()
                        } catch (e: Exception) {
                            runCatching { newMuxer.release() }
                            throw e
                        }
                        muxer = newMuxer
                        muxerStarted = true
                        muxerFresh = true
                    } else if (firstVideoFormat != null && !sameResolution(firstVideoFormat!!, videoFormat)) {
                        Log.w(TAG, "해상도가 다른 세그먼트 건너뜀 — ${segment.name}")
                        continue
                    }

                    // Passing lastVideoEndUs shifts a segment whose pts restart at or below the last
                    // written one to follow it, so video timestamps keep increasing across segments.
                    val returnedEndUs = copySamples(segExtractor, muxer!!, videoTrackInMuxer, buffer, lastVideoEndUs, tolerateErrors = true)
                    // 새 muxer 의 첫 세그먼트에서 샘플을 하나도 못 썼으면 (ended==prev) muxer 를 버리고
                    // 다음 세그먼트에서 새로 만든다.
                    if (muxerFresh && returnedEndUs == lastVideoEndUs) {
                        // copySamples returns its startUs when it writes nothing, so equality here
                        // means an empty copy. All muxer state goes back to its initial values so
                        // the next segment takes the creation path again.
                        Log.w(TAG, "샘플을 쓰지 못한 첫 세그먼트 — muxer 를 새로 만든다 (${segment.name})")
                        runCatching { muxer?.release() }
                        muxer = null
                        if (outputFile.exists()) outputFile.delete()
                        muxerStarted = false
                        muxerFresh = false
                        videoTrackInMuxer = -1
                        audioTrackInMuxer = -1
                        firstVideoFormat = null
                        lastVideoEndUs = -1L
                        continue
                    }
                    // Once a sample is written the muxer is no longer fresh. A later empty segment
                    // then just leaves lastVideoEndUs unchanged.
                    muxerFresh = false
                    lastVideoEndUs = returnedEndUs
                } catch (e: Exception) {
                    // Failures in setDataSource, track lookup, the probe or muxer creation all
                    // land here, and the loop moves on to the next segment.
                    Log.w(TAG, "읽을 수 없는 세그먼트 건너뜀 — ${segment.name}", e)
                } finally {
                    segExtractor.release()
                }
            }
            // This is reached when every segment was skipped or discarded; the outer catch turns
            // it into a null return.
            val muxerLocal = muxer ?: throw IllegalStateException("읽을 수 있는 영상 세그먼트 없음")

            // With the default startUs of -1, audio samples get no shift and keep their own
            // timestamps.
            copySamples(audioExtractor, muxerLocal, audioTrackInMuxer, buffer, tolerateErrors = false)

            muxerLocal.stop()
            Log.i(TAG, "영상+음성 합성 완료 — ${outputFile.absolutePath} (${outputFile.length()}B, 세그먼트 ${videoFiles.size}개)")
            return outputFile
        } catch (e: Exception) {
            Log.e(TAG, "영상+음성 합성 실패", e)
            // The partial output is removed so a failed mux leaves no file behind.
            outputFile.delete()
            return null
        } finally {
            // This covers success and failure alike; muxer is null here only when no segment
            // produced one.
            runCatching { muxer?.release() }
            audioExtractor.release()
        }
    }

    /**
     * @return 이 트랙에서 마지막으로 쓴 pts (us). 예외로 빠졌어도 쓴 샘플이 있으면 그 pts 를,
     *         하나도 쓰지 못했으면 startUs 를 돌려준다 — 다음 호출이 그 뒤부터 이어갈 수 있게.
     */
    private fun copySamples(
        extractor: MediaExtractor,
        muxer: MediaMuxer,
        toTrackIndex: Int,
        buffer: ByteBuffer,
        startUs: Long = -1L,
        tolerateErrors: Boolean,
    ): Long {
        // The shift is fixed by the first sample read. With startUs 5_000_000 and a first raw time
        // of 0, shiftUs is 5_000_001, so samples land at 5_000_001 and after. If the first raw
        // time is 6_000_000, the shift is 0.
        val sampleInfo = MediaCodec.BufferInfo()
        var lastWrittenUs = startUs
        var shiftUs: Long? = null
        try {
            while (true) {
                buffer.clear()
                val sampleSize = extractor.readSampleData(buffer, 0)
                if (sampleSize < 0) break
                val rawTimeUs = extractor.sampleTime
                if (shiftUs == null) shiftUs = if (startUs >= 0 && rawTimeUs <= startUs) startUs + 1 - rawTimeUs else 0L
                val sampleTimeUs = rawTimeUs + (shiftUs ?: 0L)
                // Samples that still fall at or before startUs after the shift are dropped, so
                // timestamps written to the track never go backward past the previous segment.
                if (sampleTimeUs <= startUs) {
                    extractor.advance()
                    continue
                }
                sampleInfo.offset = 0
                sampleInfo.size = sampleSize
                sampleInfo.presentationTimeUs = sampleTimeUs
                // The extractor's flags are carried over so sync frames stay marked in the output.
                sampleInfo.flags = extractor.sampleFlags
                muxer.writeSampleData(toTrackIndex, buffer, sampleInfo)
                lastWrittenUs = sampleTimeUs
                extractor.advance()
            }
        } catch (e: Exception) {
            // For video, a mid-segment error keeps what was already written. For audio, the error
            // reaches the caller's catch.
            if (!tolerateErrors) throw e
            Log.w(TAG, "샘플 복사 중단 — ${lastWrittenUs / 1000}ms 까지 기록", e)
        }
        return lastWrittenUs
    }

    private fun sameResolution(a: MediaFormat, b: MediaFormat): Boolean =
        a.getInteger(MediaFormat.KEY_WIDTH) == b.getInteger(MediaFormat.KEY_WIDTH) &&
        a.getInteger(MediaFormat.KEY_HEIGHT) == b.getInteger(MediaFormat.KEY_HEIGHT)

    private fun selectTrackByMime(extractor: MediaExtractor, mimePrefix: String): Int? {
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)
            // The match uses contains rather than a prefix test, and the first matching track
            // wins.
            if (format.getString(MediaFormat.KEY_MIME)?.contains(mimePrefix) == true) {
                extractor.selectTrack(i)
                return i
            }
        }
        return null
    }
}
