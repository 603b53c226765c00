package com.zalvatec.bloomingtalk.fancall

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull
import app.result.ApiResponse

/** Setter actions (audio output / speaker mode) are guarded by the
 *  generation they were created with: the side effect is skipped once
 *  the engine has moved to a newer session. */
class CallEngine {

    private val currentGeneration: Int
        get() = TODO()
    private val context: android.content.Context
        get() = TODO()

    inner class SetAudioOutputAction(
        private val generation: Int,
        private val deviceId: String,
    ) {
        operator suspend fun invoke(): Boolean {
            // A stale action returns false without touching the audio output.
            if (generation != currentGeneration) return false
            return applyAudioOutput(deviceId)
        }
    }

    inner class SetSpeakerModeAction(
        private val generation: Int,
        private val enabled: Boolean,
    ) {
        operator suspend fun invoke() {
            if (generation != currentGeneration) return
            applySpeakerMode(enabled)
        }
    }

    private fun applyAudioOutput(deviceId: String): Boolean = TODO()

    private fun applySpeakerMode(enabled: Boolean): Unit = TODO()

    inner class ComposeCallVideoAction(
        private val rec: CallRecording,
        private val callSessionId: Long,
        private val audioM4a: File,
    ) {
        operator suspend fun invoke(): File? {
            // Copy then clear, so each pending stop is awaited by one composition only and later
            // stops start a fresh list.
            val pending = rec.videoStops.toList()
            rec.videoStops.clear()
            if (pending.isNotEmpty()) {
                // Waits at most 10 s. On timeout it goes on with whatever segments are already on
                // disk, and unfinished ones are dropped by the filter below.
                withTimeoutOrNull(10_000L) { pending.awaitAll() }
            }
            // 존재하고 크기가 0 보다 큰 세그먼트만 수집.
            val segments = rec.videoSegments.filter { it.exists() && it.length() > 0 }
            if (segments.isEmpty()) {
                releaseRecording(rec)
                return null
            }
            val dir = File(context.filesDir, "call_videos").apply { mkdirs() }
            // Locale.US keeps the timestamp digits ASCII. Two compositions for one session within
            // the same second would produce the same file name.
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(Date())
            val outFile = File(dir, "call_${callSessionId}_$stamp.mp4")
            if (segments.size > 1) {
                Log.i("CallEngine", "영상 세그먼트 ${segments.size}개 이어 붙임 (화면 재부착)")
            }
            // 세그먼트들 + 음성 → 한 mp4.
            val final = CallVideoMuxer.muxVideoAndAudio(segments, audioM4a, outFile)
            // Released before the mux result is checked, so the recording is freed on both success
            // and failure.
            releaseRecording(rec)
            return if (final == null) {
                SentryLogcatAdapter.e("CallEngine", "영상통화 결과물 합성 실패 (session=$callSessionId) — 업로드 건너뜀(저장 실패)")
                null
            } else {
                Log.i("CallEngine", "영상통화 결과물 — ${final.absolutePath} (${final.length() / 1024}KB)")
                // Old videos are pruned only after a successful mux, so a failed composition never
                // removes existing files.
                cleanupOldVideos(dir, keep = 5)
                final
            }
        }
    }

    private fun cleanupOldVideos(dir: File, keep: Int): Unit = TODO()

    private fun releaseRecording(rec: CallRecording): Unit = TODO()

    /** True unless the response is an [ApiResponse.EmptyResponse]. */
    class FinishUploadCheck {
        operator suspend fun invoke(response: ApiResponse<String>): Boolean =
            response !is ApiResponse.EmptyResponse
    }

    /** Forwards TTS samples to [appendTtsToRecording]. */
    inner class TtsAppender {
        fun appendTts(samples: ShortArray) {
            appendTtsToRecording(samples)
        }
    }

    private fun appendTtsToRecording(samples: ShortArray): Unit = TODO()

}
