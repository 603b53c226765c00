/*
 * Keeps the state of the current voice or video call on the device. `startSession` bumps a
 * generation counter, registers the session with the server through a metadata call, opens a WAV
 * writer and starts microphone capture; for video calls it also attaches an avatar session whose
 * video track is published through `persoVideo`. Microphone chunks and TTS samples go into the
 * recording held in `recording` until `endSession` detaches it, stops capture and hands the files
 * to a background upload on the IO scope. While that upload runs, the call is listed in the
 * saving-calls flow until `clearCallState` removes it. Audio routing actions carry the generation
 * they were created in and do nothing once a newer session has started.
 */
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
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.ConfirmItem
import ai.lordevia.blooming.domain.usecase.GetStringById
import ai.lordevia.blooming.domain.usecase.GetStringByIds
import ai.lordevia.blooming.domain.usecase.SetChatRateUseCase
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import com.google.gson.JsonObject
import com.zalvatec.bloomingtalk.fancall.audio.CallForegroundService
import com.zalvatec.bloomingtalk.fancall.audio.VoiceRecorder
import com.zalvatec.bloomingtalk.fancall.event.CallLifecycleLogger
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import ai.lordevia.blooming.domain.usecase.GetItemInfo
import app.call2.PersoVideo
import com.zalvatec.bloomingtalk.perso.InboundSummary
import com.zalvatec.bloomingtalk.perso.PersoSessionFactory
import com.zalvatec.bloomingtalk.perso.PersoSessionManager
import org.webrtc.AudioTrack
import org.webrtc.VideoTrack

/** Setter actions (audio output / speaker mode) are guarded by the
 *  generation they were created with: the side effect is skipped once
 *  the engine has moved to a newer session. */
class CallEngine internal constructor(
    applicationScope: Context,
    private val preferenceStore: PreferenceStore,
    internal val getStringByIds: GetStringByIds,
    internal val getStringById: GetStringById,
    private val setChatRate: SetChatRateUseCase,
    private val confirmItem: ConfirmItem,
    private val eventBus: EventBus,
    private val membershipPaymentHelper: MembershipPaymentHelper,
    eventHandler: CallLifecycleLogger,
    private val persoSessions: PersoSessionFactory,
    private val openPersoSession: GetItemInfo,
) {
    /**
     * Only the application context is kept, so the engine can outlive whatever context was passed
     * in.
     */
    private val context: Context = applicationScope.applicationContext
    internal val callLifecycleLogger = eventHandler
    /**
     * `SupervisorJob` keeps one failing launched job (a Perso connection or an upload) from
     * cancelling the scope or its sibling jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Looked up again on every access rather than cached.
     */
    private val audioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Bumped on every new session; stale setter actions compare against it. */
    @Volatile private var currentGeneration: Int = 0
    /**
     * Handed to the foreground service when a session starts, so it must be set before
     * `startSession` to take effect.
     */
    private var screenExtras: Bundle? = null
    /**
     * Null whenever no call is recording; `endSession` uses it as its guard, so a second end for
     * the same call returns at once.
     */
    private var recording: CallRecording? = null
    private var voiceRecorder: VoiceRecorder? = null
    private var perso: PersoSessionManager? = null
    /** The avatar's video while a video call's Perso session runs. */
    val persoVideo = MutableStateFlow<PersoVideo?>(null)

    private val _wiredOutputFlow = MutableStateFlow(false)
    val wiredOutputFlow: StateFlow<Boolean> = _wiredOutputFlow.asStateFlow()
    private val _saving = MutableStateFlow<List<SavingCall>>(emptyList())
    fun savingCalls(): StateFlow<List<SavingCall>> = _saving.asStateFlow()
    /**
     * The extra buffer lets `tryEmit` succeed without suspending while up to 8 events wait for
     * slow collectors; past that, `tryEmit` returns false and the event is lost.
     */
    private val _events = MutableSharedFlow<CallEvent>(extraBufferCapacity = 8)
    val events = _events

    /** A call whose recording is still being saved/uploaded; shown as an in-progress history row. */
    data class SavingCall(val sessionId: Long, val channelName: String, val startedAtMs: Long, val seconds: Int, val isVideo: Boolean)

    /** Files and state of one call's recording. */
    class CallRecording(val dir: File, val channelName: String, val isVideo: Boolean, val startedAtMs: Long) {
        /**
         * Written from two sources: microphone chunks as the user track and TTS samples as the
         * artist track.
         */
        val writer = CallRecordingWriter()
        /**
         * Pending video stops that `ComposeCallVideoAction` awaits, for at most 10 seconds, before
         * it reads the segments.
         */
        val videoStops = mutableListOf<Deferred<*>>()
        val videoSegments = mutableListOf<File>()
        @Volatile var isSaving = false
        val mixedFile get() = File(dir, "mixed.wav")
    }

    sealed interface CallEvent {
        data class Uploaded(val videoMessage: String, val speechLength: Int, val channelName: String, val sessionId: Long) : CallEvent
    }

    /**
     * `tryEmit` never suspends, so posting is possible from non-coroutine code; its false result
     * is ignored.
     */
    internal inner class EventPoster { fun post(event: CallEvent) { _events.tryEmit(event) } }
    internal fun translate() = EventPoster()

    fun setCallScreenExtras(extras: Bundle?) { screenExtras = extras }

    /** Re-detects wired output and routes the call audio (earpiece unless something is plugged in). */
    fun restartRoute(speaker: Boolean) {
        // Only wired headsets and wired headphones count as wired output; any other output device
        // leaves the flag false.
        _wiredOutputFlow.value = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .any { it.type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES }
        // Communication mode is set before the speaker flag is applied.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        applySpeakerMode(speaker)
    }

    fun onScreenResumed() { callLifecycleLogger.flush() }

    /**
     * The generation is captured now and compared only when the returned action is invoked, so an
     * action built before the next `startSession` becomes a no-op.
     */
    fun setAudioOutput(deviceId: String) = SetAudioOutputAction(currentGeneration, deviceId)
    fun setSpeakerMode(enabled: Boolean) = SetSpeakerModeAction(currentGeneration, enabled)

    /** Opens a session on the server (metadata PATCH creates it) and starts recording; returns the session id. */
    suspend fun startSession(channelName: String, isVideo: Boolean): Long? {
        // Incremented before the server call, so older actions are invalidated even when this
        // start later fails and returns null.
        currentGeneration++
        val sessionId = System.currentTimeMillis()
        callLifecycleLogger.start(isVideo, sessionId)
        val meta = JsonObject().apply { addProperty("channel_name", channelName); addProperty("is_video_call", isVideo) }
        // `last()` drains the whole flow and uses its final response.
        val res = confirmItem.execute(sessionId, meta.toString()).last()
        // Any response other than success, whether error or empty, is logged as `PATCH_FAIL`, and
        // no recording or service is started.
        if (res !is ApiResponse.SuccessResponse) {
            callLifecycleLogger.endSession(sessionId, com.zalvatec.bloomingtalk.fancall.event.CallFailReason.PATCH_FAIL, res.code)
            return null
        }
        callLifecycleLogger.setCallSessionId(sessionId)
        com.zalvatec.bloomingtalk.util.LocalizedStrings.isCalling = true
        // Each session gets its own directory, `call_recordings/<sessionId>`, under the app's
        // files dir.
        val rec = CallRecording(File(context.filesDir, "call_recordings/$sessionId").apply { mkdirs() }, channelName, isVideo, System.currentTimeMillis())
        rec.writer.open(File(rec.dir, "user.wav"), File(rec.dir, "artist.wav"), rec.mixedFile, 0)
        recording = rec
        CallForegroundService.start(context, screenExtras)
        voiceRecorder = VoiceRecorder(context, object : VoiceRecorder.AudioChunkCallback {
            override fun onAudioChunk(audioData: ShortArray) { rec.writer.writeTracks { writeUser(audioData.toBytes()) } }
        })
        // The second argument is 16_000 / 50 = 320, which is 20 ms of samples at 16 kHz; a thrown
        // exception is logged and turned into `micStarted = false`.
        val micStarted = runCatching { voiceRecorder?.start(SAMPLE_RATE, SAMPLE_RATE / 50) }
            .onFailure { SentryLogcatAdapter.e("CallEngine", "마이크 녹음 시작 실패", it) }.isSuccess
        // Undoes every step taken since the server call succeeded, so a failed mic start leaves no
        // recording, service or calling flag behind.
        if (!micStarted) {
            voiceRecorder = null
            recording = null
            rec.writer.close()
            CallForegroundService.stop(context)
            com.zalvatec.bloomingtalk.util.LocalizedStrings.isCalling = false
            return null
        }
        // The avatar starts only for video calls and only after the microphone is running.
        if (isVideo) startPerso(sessionId)
        return sessionId
    }

    /** A video call's avatar: a Perso session for this call session, whose server answers the WebRTC offer. */
    private fun startPerso(sessionId: Long) {
        // Callbacks read the `perso` field instead of `manager`, so a video track that arrives
        // after `stopPerso` has cleared the field is ignored.
        val manager = persoSessions.createSession(object : PersoSessionManager.SessionListener {
            override fun onVideoTrack(track: VideoTrack) { perso?.let { persoVideo.value = PersoVideo(it.eglBase, track) } }
            override fun onAudioTrack(track: AudioTrack) {}
            override fun onSpeakingChanged(speaking: Boolean) {}
            override fun onInboundSummary(summary: InboundSummary) {}
            // When the remote session dies, it is torn down and `persoVideo` is reset to null.
            override fun onDeath(reason: String) { SentryLogcatAdapter.w("CallEngine", "Perso 세션 종료: $reason"); stopPerso() }
        })
        perso = manager
        callLifecycleLogger.markStage(com.zalvatec.bloomingtalk.fancall.event.CallSetupStage.PERSO_SESSION)
        // The connection runs asynchronously, so `startSession` returns before the avatar is
        // connected; a failure is only logged, and the call continues without video.
        scope.launch {
            runCatching { manager.start(openPersoSession.execute(sessionId)) }
                .onFailure { SentryLogcatAdapter.w("CallEngine", "Perso 연결 실패", it) }
        }
    }

    fun setPersoDimensions(width: Int, height: Int) { perso?.setDimensions(width, height) }

    private fun stopPerso() {
        // Stops the manager and drops the reference, so later `setPersoDimensions` calls do
        // nothing.
        perso?.stop(); perso = null
        persoVideo.value = null
    }

    /** Ends the session: stops capture, then saves and uploads the recording in the background. */
    fun endSession(sessionId: Long, durationSec: Int, callSeconds: Double) {
        // Detaching the recording first makes any later `appendTtsToRecording` call drop its
        // samples instead of writing to a recording that is being saved.
        val rec = recording ?: return
        recording = null
        voiceRecorder?.stop(); voiceRecorder = null
        stopPerso()
        CallForegroundService.stop(context)
        com.zalvatec.bloomingtalk.util.LocalizedStrings.isCalling = false
        rec.isSaving = true
        // Appended as a new row; the same session id is removed later by `clearCallState`.
        _saving.value = _saving.value + SavingCall(sessionId, rec.channelName, rec.startedAtMs, durationSec, rec.isVideo)
        val metadata = JsonObject().apply { addProperty("channel_name", rec.channelName); addProperty("is_video_call", rec.isVideo) }.toString()
        // The save and upload run on the IO scope, so `endSession` returns right away.
        scope.launch {
            finishUploadCoroutine(rec.isVideo, rec, sessionId, rec.mixedFile, metadata, durationSec, rec.channelName, callSeconds)
        }
    }

    /** Latest heart (channel, level, point) pushed by chat while a call screen may show it. */
    val heartFlow = MutableStateFlow<Triple<String, Int, Int>?>(null)
    fun sendHeartReaction(heartLevel: Int, point: Int, channel: String) { heartFlow.value = Triple(channel, heartLevel, point) }

    /**
     * Unlike `endSession`, this leaves the recording, the foreground service and the saving list
     * untouched; it stops capture and the avatar and resets the audio mode.
     */
    fun release() {
        voiceRecorder?.stop(); voiceRecorder = null
        stopPerso()
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    fun shutdown() { release() }

    /**
     * Only resets the audio mode to normal.
     */
    internal suspend fun endHangupSound() { audioManager.mode = AudioManager.MODE_NORMAL }

    internal suspend fun finishWithoutResult(sessionId: Long, metadata: String) {
        // An error response is logged as `PATCH_FAIL`; an empty or successful response is not
        // logged.
        confirmItem.execute(sessionId, metadata).last()
            .let { if (it is ApiResponse.ErrorResponse) callLifecycleLogger.endSession(sessionId, com.zalvatec.bloomingtalk.fancall.event.CallFailReason.PATCH_FAIL, it.code) }
    }

    internal suspend fun mergeVideoSegments(rec: CallRecording, sessionId: Long, audioM4a: File): File? = ComposeCallVideoAction(rec, sessionId, audioM4a)()

    internal fun stopRecording(rec: CallRecording) { rec.writer.close() }

    /**
     * `deadlineMs` is on the `elapsedRealtime` clock; the loop polls once a second and returns
     * silently once the deadline passes, with or without a network.
     */
    internal suspend fun waitForNetwork(deadlineMs: Long) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        while (cm.activeNetwork == null && android.os.SystemClock.elapsedRealtime() < deadlineMs) delay(1_000L)
    }

    internal suspend fun reportCallTime(sessionId: Long, url: String, callSeconds: Double) {
        setChatRate(sessionId, url, callSeconds).last()
    }

    /**
     * Removes the in-progress history row that `endSession` added for this session.
     */
    internal fun clearCallState(sessionId: Long) { _saving.value = _saving.value.filter { it.sessionId != sessionId } }

    // The repository flows catch every exception in their body, so they are drained with last() rather than cut short by first().
    internal suspend operator fun GetStringByIds.invoke(id: Long, path: String, meta: String) = flowOf(execute(id, path, meta).last().nonNull())
    internal suspend operator fun GetStringById.invoke(id: Long, uri: String, meta: String) = flowOf(execute(id, uri, meta).last().nonNull())
    /**
     * A null success body becomes "", and an error with a null code becomes code 500; any other
     * response type becomes empty.
     */
    private fun ApiResponse<String?>.nonNull(): ApiResponse<String> = when (this) {
        is ApiResponse.SuccessResponse -> ApiResponse.SuccessResponse(data ?: "")
        is ApiResponse.ErrorResponse -> ApiResponse.ErrorResponse(message ?: "", code ?: 500)
        else -> ApiResponse.EmptyResponse()
    }

    /**
     * Writes 16-bit little-endian PCM. For example, 0x1234 becomes 0x34 then 0x12, and -1 becomes
     * 0xFF, 0xFF, because `shr` keeps the sign.
     */
    private fun ShortArray.toBytes(): ByteArray = ByteArray(size * 2).also { b ->
        forEachIndexed { i, v -> b[2 * i] = (v.toInt() and 0xff).toByte(); b[2 * i + 1] = (v.toInt() shr 8).toByte() }
    }

    inner class SetAudioOutputAction(
        private val generation: Int,
        private val deviceId: String,
    ) {
        operator suspend fun invoke(): Boolean {
            // A stale action returns false without touching the routing.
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

    private fun applyAudioOutput(deviceId: String): Boolean {
        // Devices are matched by comparing their integer id as a string.
        val device = audioManager.availableCommunicationDevices.firstOrNull { it.id.toString() == deviceId }
        // With no matching device, "speaker" turns the speakerphone on and any other id turns it
        // off; only "speaker" and "earpiece" report success.
        if (device == null) { applySpeakerMode(deviceId == "speaker"); return deviceId == "speaker" || deviceId == "earpiece" }
        return audioManager.setCommunicationDevice(device)
    }

    @Suppress("DEPRECATION")
    private fun applySpeakerMode(enabled: Boolean) { audioManager.isSpeakerphoneOn = enabled }

    inner class ComposeCallVideoAction(
        private val rec: CallRecording,
        private val callSessionId: Long,
        private val audioM4a: File,
    ) {
        operator suspend fun invoke(): File? {
            // Snapshotting then clearing means a second invocation will not await the same stops
            // again.
            val pending = rec.videoStops.toList()
            rec.videoStops.clear()
            if (pending.isNotEmpty()) {
                // On timeout the result is null and the merge goes on with whatever segments
                // already exist.
                withTimeoutOrNull(10_000L) { pending.awaitAll() }
            }
            // 존재하고 크기가 0 보다 큰 세그먼트만 수집.
            val segments = rec.videoSegments.filter { it.exists() && it.length() > 0 }
            // With no usable segment, the recording is released and no mp4 is produced.
            if (segments.isEmpty()) {
                releaseRecording(rec)
                return null
            }
            val dir = File(context.filesDir, "call_videos").apply { mkdirs() }
            // `Locale.US` keeps the timestamp in ASCII digits whatever the device locale.
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(Date())
            val outFile = File(dir, "call_${callSessionId}_$stamp.mp4")
            if (segments.size > 1) {
                Log.i("CallEngine", "영상 세그먼트 ${segments.size}개 이어 붙임 (화면 재부착)")
            }
            // 세그먼트들 + 음성 → 한 mp4.
            val final = CallVideoMuxer.muxVideoAndAudio(segments, audioM4a, outFile)
            // Released before the result is checked, so the segments are deleted whether the mux
            // succeeded or not.
            releaseRecording(rec)
            return if (final == null) {
                SentryLogcatAdapter.e("CallEngine", "영상통화 결과물 합성 실패 (session=$callSessionId) — 업로드 건너뜀(저장 실패)")
                null
            } else {
                Log.i("CallEngine", "영상통화 결과물 — ${final.absolutePath} (${final.length() / 1024}KB)")
                // Keeps the five newest mp4 files, counting the one just written.
                cleanupOldVideos(dir, keep = 5)
                final
            }
        }
    }

    private fun cleanupOldVideos(dir: File, keep: Int) {
        // Newest first by modification time; everything after the first `keep` entries is deleted,
        // and a null listing deletes nothing.
        dir.listFiles { f -> f.extension == "mp4" }?.sortedByDescending { it.lastModified() }?.drop(keep)?.forEach { it.delete() }
    }

    /**
     * Closes the writer and deletes every video segment file.
     */
    private fun releaseRecording(rec: CallRecording) {
        rec.writer.close()
        rec.videoSegments.forEach { it.delete() }
        rec.videoSegments.clear()
    }

    /** True unless the response is an [ApiResponse.EmptyResponse]. */
    class FinishUploadCheck {
        /**
         * Error responses count as true here; only an empty response gives false.
         */
        operator suspend fun invoke(response: ApiResponse<String>): Boolean =
            response !is ApiResponse.EmptyResponse
    }

    /** Forwards TTS samples to [appendTtsToRecording]. */
    inner class TtsAppender {
        fun appendTts(samples: ShortArray) {
            appendTtsToRecording(samples)
        }
    }

    internal fun appendTtsToRecording(samples: ShortArray) {
        // Does nothing when no call is recording, for example after `endSession` has detached it.
        recording?.writer?.writeTracks { writeArtist(samples.toBytes()) }
    }

    /**
     * Sample rate in Hz passed to the microphone recorder; it also sets the 320-sample chunk size.
     */
    private companion object { const val SAMPLE_RATE = 16_000 }

}
