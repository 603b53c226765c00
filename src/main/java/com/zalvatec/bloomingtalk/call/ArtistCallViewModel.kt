/*
 * Runs a voice call over a websocket. Microphone PCM16 frames are gain-boosted and sent as binary
 * messages, while server text is either JSON control messages that drive the speaking flag and
 * transcript, or hex-encoded PCM16 audio that is queued for playback. The listener's READY state
 * starts the recorder and marks the call connected. CLOSE, FAIL or endCall stop the recorder. A
 * CallQualityTracker, replaced in startCall, receives frame arrivals, turn events and socket
 * events, and its finished metadata goes with the recording upload. configureAudioRouting and
 * startCall set up a call, and endCall, also run by onCleared, tears down the socket and the
 * routing.
 */
package com.zalvatec.bloomingtalk.call

import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.UploadFile
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.callquality.CallQualityTracker
import com.zalvatec.bloomingtalk.callquality.CallQualityTracker.PlaybackState
import com.zalvatec.bloomingtalk.fancall.audio.AudioDataManager
import com.zalvatec.bloomingtalk.fancall.audio.BargeInDetector
import com.zalvatec.bloomingtalk.fancall.audio.CallSocketListener
import com.zalvatec.bloomingtalk.fancall.audio.SocketState
import com.zalvatec.bloomingtalk.fancall.audio.VoiceRecorder
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.appendBytesToWav
import com.renronor.vad.silero.VadSilero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString
import org.json.JSONObject
import prefs.PreferenceStore
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * recorderFactory receives the chunk callback defined below. vad supplies the recorder's sample
 * rate and frame size and detects the first utterance, while vadFactory builds a separate instance
 * used only for quality tracking.
 */
class ArtistCallViewModel(
    private val audioManager: AudioManager,
    private val pref: PreferenceStore,
    private val eventLogUseCase: SendNotificationUseCase,
    private val uploadCompanionCallFileUseCase: UploadFile,
    recorderFactory: (VoiceRecorder.AudioChunkCallback) -> VoiceRecorder,
    private val vad: VadSilero,
    private val vadFactory: () -> VadSilero,
) : ViewModel() {

    /**
     * Becomes CONNECTED only on READY and ENDED on close, fail or endCall. startCall does not
     * reset it, so after an ended call it stays ENDED until the next READY.
     */
    private val _callState = MutableStateFlow(CallState.CONNECTING)
    val callState: StateFlow<CallState> = _callState.asStateFlow()

    /**
     * Muting does not stop sending: muted frames are still recorded and sent, but as zeros.
     */
    private val _isMicMuted = MutableStateFlow(false)
    val isMicMuted: StateFlow<Boolean> = _isMicMuted.asStateFlow()

    /**
     * Set true on transcript_input and on every audio chunk; set false by interrupted and
     * turn_complete.
     */
    private val _isAiSpeaking = MutableStateFlow(false)
    val isAiSpeaking: StateFlow<Boolean> = _isAiSpeaking.asStateFlow()

    private val _transcriptOutput = MutableStateFlow("")
    val transcriptOutput: StateFlow<String> = _transcriptOutput.asStateFlow()

    /**
     * Set at READY and used to measure time to first utterance. firstUtteranceLogged is cleared at
     * each READY and set once by the chunk callback.
     */
    private var sessionStartTime = 0L
    @Volatile private var firstUtteranceLogged = false

    /**
     * Gain applied to microphone samples before they are recorded and sent to the server.
     */
    private val microphoneGain = 2.5f

    /**
     * A new client is built on each startCall and dropped in endCall.
     */
    private var client: OkHttpClient? = null
    private var webSocket: WebSocket? = null
    /**
     * One listener instance serves every call this ViewModel starts.
     */
    private val listener: CallSocketListener = CallSocketListener(
        onStateChange = { state, _ ->
            when (state) {
                SocketState.READY -> {
                    quality.start()
                    // isReady is set before the recorder starts, so the first chunks are not
                    // dropped by the callback's isReady check.
                    isReady = true
                    sessionStartTime = System.currentTimeMillis()
                    firstUtteranceLogged = false
                    recorder.start(vad.sampleRate.value, vad.frameSize.value)
                    _callState.value = CallState.CONNECTED
                    logVoiceSessionStarted()
                }

                // Only the recorder and the state are handled here; audio routing is restored only
                // by endCall.
                SocketState.CLOSE, SocketState.FAIL -> {
                    isReady = false
                    recorder.stop()
                    _callState.value = CallState.ENDED
                }

                // The call stays CONNECTING until the server reports READY.
                SocketState.OPEN -> {}
            }
        },
        onDateReceive = { data, _ ->
            val arrivedAt = SystemClock.elapsedRealtime()
            if (data.startsWith("{")) {
                // Text starting with "{" is parsed as JSON and anything else as hex audio. The
                // arrival time is taken before any parsing.
                handleServerMessage(data)
            } else {
                // Hex-encoded PCM16 audio: four characters per sample.
                quality.onFrames(data.length / 4, arrivedAt)
                playServerAudio(data)
            }
        },
        onSocketEnded = { ws, codeChanged ->
            quality.onSocketClosed(ws, codeChanged)
        }
    )

    /**
     * [CallQualityTracker] for the current session; its metadata is attached to the
     * recording upload. Re-created in [startCall].
     */
    private var channel: String = ""
    /**
     * Read by the recorder callback through a local snapshot. startCall stops and replaces this
     * instance.
     */
    @Volatile private var quality = CallQualityTracker(24000, viewModelScope)

    // Voice activity detection for quality tracking, created lazily on first use.
    private var qualityVadCreated = false
    /**
     * Both detectors below share this single VAD instance, so touching either one creates it.
     */
    private val qualityVad: VadSilero by lazy(vadFactory)
    private val qualitySpeechWhilePlaying by lazy { BargeInDetector(qualityVad) }
    /**
     * Used after playback has drained, with its own minimum level.
     */
    private val qualitySpeechWhileDrained by lazy { BargeInDetector(qualityVad, minLevelDbfs = -45f) }

    /**
     * Filled by session_ready and cleared by startCall. uploadAudio skips the upload while it is
     * empty.
     */
    private var sessionId: String = ""
    /**
     * Set by turn_complete so that the next transcript_output replaces the text instead of
     * appending to it.
     */
    private var shouldResetTranscript = false
    /**
     * Only ever set to true here, so it reports whether any turn has had input.
     */
    var hadTranscriptInput = false
        private set
    /**
     * When set, every frame that passes the isReady check is appended to this WAV file after gain
     * or muting.
     */
    var userVoiceFile: File? = null
    private var isReady = false
    /**
     * Uploads run here instead of in viewModelScope, so they are not cancelled when the ViewModel
     * is cleared. Because of SupervisorJob, one failing upload does not cancel the others.
     */
    private val uploadScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Unknown types are ignored. A missing field throws a JSONException, which is caught and
     * logged with the raw message.
     */
    private fun handleServerMessage(json: String) {
        try {
            val obj = JSONObject(json)
            val type = obj.getString("type")
            when (type) {
                "session_ready" -> {
                    sessionId = obj.getString("call_session_hash_id")
                }

                "transcript_input" -> {
                    _isAiSpeaking.value = true
                    _transcriptOutput.value = ""
                    shouldResetTranscript = false
                    hadTranscriptInput = true
                }

                "transcript_output" -> {
                    val text = obj.getString("text")
                    // Example: "Hi" followed by " there" gives "Hi there". After turn_complete,
                    // the next text, such as "Ok", replaces it with "Ok".
                    if (shouldResetTranscript) {
                        _transcriptOutput.value = text
                        shouldResetTranscript = false
                    } else {
                        _transcriptOutput.value += text
                    }
                }

                "interrupted" -> {
                    _isAiSpeaking.value = false
                    // Cuts off queued playback and closes the current turn in the tracker.
                    AudioDataManager.silenceAndStop()
                    quality.endTurn()
                }

                "turn_complete" -> {
                    _isAiSpeaking.value = false
                    shouldResetTranscript = true
                    quality.onTurnEnded()
                }

                "error" -> {
                    Log.e("ArtistCall", "에러: ${obj.getString("message")}")
                }
            }
        } catch (e: Exception) {
            Log.e("ArtistCall", "JSON 파싱 실패: $json", e)
        }
    }

    private fun playServerAudio(hex: String) {
        try {
            _isAiSpeaking.value = true
            // Two hex characters make one byte. For example, "3412" becomes bytes 0x34 and 0x12,
            // which read little-endian give the sample 0x1234. An odd trailing byte is dropped by
            // the size/2 division. Invalid hex throws and is logged.
            val bytes = hex.chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()
            val pcm = ShortArray(bytes.size / 2)
            ByteBuffer.wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(pcm)
            AudioDataManager.enqueuePcm(pcm)
        } catch (e: Exception) {
            Log.e("ArtistCall", "오디오 재생 실패", e)
        }
    }

    /**
     * The listener above refers to recorder, but it only runs after construction, once the socket
     * changes state.
     */
    private val recorder: VoiceRecorder = recorderFactory(
        object : VoiceRecorder.AudioChunkCallback {
            override fun onAudioChunk(audioData: ShortArray) {
                // Frames before READY or after close are neither recorded nor sent.
                if (!isReady) return

                // Time-to-first-utterance: first mic frame classified by Silero VAD
                // as speech. Fires once per session.
                if (!_isMicMuted.value &&
                    !firstUtteranceLogged &&
                    vad.isSpeech(audioData)
                ) {
                    firstUtteranceLogged = true
                    val latency = System.currentTimeMillis() - sessionStartTime
                    logFirstUtterance(timeToFirstUtteranceMs = latency)
                }

                // Pick the speech detector that matches the current playback state.
                val qualityTracker = quality
                if (!_isMicMuted.value) {
                    val chosen = when (qualityTracker.currentState()) {
                        PlaybackState.PLAYING -> qualitySpeechWhilePlaying
                        PlaybackState.DRAINED -> qualitySpeechWhileDrained
                        PlaybackState.NONE -> null
                    }
                    // The flag is set before processFrame touches the lazy detectors, so onCleared
                    // knows qualityVad exists.
                    if (chosen != null) qualityVadCreated = true
                    // A detector returning true means speech was detected in this playback state,
                    // and the tracker ends the turn.
                    if (chosen != null && chosen.processFrame(audioData, System.currentTimeMillis())) {
                        qualityTracker.onTurnEndedDelegate()
                    }
                }
                // Two bytes per sample: 512 samples give 1024 bytes.
                val dataSize = audioData.size * 2
                val byteBuffer = ByteBuffer.allocate(dataSize)
                    .order(ByteOrder.LITTLE_ENDIAN)
                if (_isMicMuted.value) {
                    repeat(audioData.size) { byteBuffer.putShort(0) }
                } else {
                    for (sample in audioData) {
                        // Clamped to the PCM16 range. For example, 10000 becomes 25000, 20000
                        // becomes 50000 and is clamped to 32767, and -20000 becomes -32768.
                        val amplified = (sample * microphoneGain).toInt().coerceIn(
                            Short.MIN_VALUE.toInt(),
                            Short.MAX_VALUE.toInt()
                        )
                        byteBuffer.putShort(amplified.toShort())
                    }
                }
                // The puts leave the position at the end. Rewinding lets the WAV append read the
                // frame, and the second rewind lets get() below copy it again.
                byteBuffer.rewind()
                userVoiceFile?.let { appendBytesToWav(it, byteBuffer) }
                byteBuffer.rewind()

                // With no playback, the artist recording gets silence of the same byte length as
                // this mic frame.
                if (!AudioDataManager.isPlaying) {
                    AudioDataManager.artistAudioFile?.let { file ->
                        appendBytesToWav(file,
                            ByteBuffer.allocate(dataSize)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .apply { repeat(audioData.size) { putShort(0) } }
                                .also { it.rewind() }
                        )
                    }
                }

                val bytes = ByteArray(dataSize)
                byteBuffer.get(bytes)
                // Nothing is sent before startCall or after endCall, because the socket is null
                // then.
                webSocket?.send(ByteString.of(*bytes))
            }
        }
    )

    private fun logVoiceSessionStarted() {
        // collect drains the returned flow so the event is actually sent. It reports channel, not
        // the server session id.
        viewModelScope.launch {
            eventLogUseCase.sendNotification(
                eventName = "blooming",
                automaticEventName = "tutu_voice_session_started",
                items = mapOf(
                    "session_id" to channel,
                    "os" to "android",
                )
            ).collect { }
        }
    }

    /**
     * Event log for the first microphone frame Silero VAD classified as speech
     * in this call session.
     */
    private fun logFirstUtterance(timeToFirstUtteranceMs: Long) {
        // The latency is measured from READY, not from startCall.
        viewModelScope.launch {
            eventLogUseCase.sendNotification(
                eventName = "blooming",
                automaticEventName = "tutu_voice_first_utterance",
                items = mapOf(
                    "session_id" to channel,
                    "time_to_first_utterance_ms" to timeToFirstUtteranceMs,
                )
            ).collect { }
        }
    }

    /**
     * Priority is Bluetooth, then wired or USB headset, then speakerphone. An A2DP output alone is
     * enough to start SCO.
     */
    fun configureAudioRouting() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        val outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val hasExternalHead = outputDevices.any {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    it.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
        val hasBluetooth = outputDevices.any {
            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                    it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }

        when {
            hasBluetooth -> {
                audioManager.isSpeakerphoneOn = false
                audioManager.startBluetoothSco()
                audioManager.isBluetoothScoOn = true
            }
            hasExternalHead -> audioManager.isSpeakerphoneOn = false
            else -> audioManager.isSpeakerphoneOn = true
        }
    }

    fun startCall(channel: String) {
        this.channel = channel
        sessionId = ""
        // The tracker is replaced before the socket opens, so onSocketOpened and all later events
        // go to the new instance.
        quality.stop()
        quality = CallQualityTracker(24000, viewModelScope)

        // Blocks the caller while reading the preference. A missing token yields the header value
        // "Bearer ".
        val token = runBlocking { "Bearer " + (pref.getStringOrNull("USER_TOKEN") ?: "") }
        val lang = LocalizedStrings.currentLanguage()
        val urlRoot = LocalizedStrings.serverUrl() + "/companion-voice"

        client = OkHttpClient()

        val request = Request.Builder()
            .url(urlRoot)
            .headers(
                Headers.Builder()
                    .add("Authorization", token)
                    .add("language", lang)
                    .add("encoding", "LINEAR16")
                    .add("sample_rate", vad.sampleRate.value.toString())
                    .add("channels", "1")
                    .add("endpointing", "10")
                    .add("channel_name", channel)
                    .build()
            )
            .build()

        val socket = client!!.newWebSocket(request, listener)
        quality.onSocketOpened(socket, request.url.host)
        webSocket = socket
        // After this shutdown the client accepts no further calls, so each startCall builds a new
        // client.
        client!!.dispatcher.executorService.shutdown()
    }

    /**
     * Can be called repeatedly, and onCleared calls it again. isReady is cleared first so that
     * chunks still in flight stop being sent.
     */
    fun endCall() {
        isReady = false
        recorder.stop()
        AudioDataManager.silenceAndStop()
        // The tracker is marked closed and forced to finish before the socket is cancelled.
        quality.markSocketClosed(webSocket)
        quality.forceFinishIfIncomplete()
        webSocket?.cancel()
        webSocket = null
        client = null

        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL

        _callState.value = CallState.ENDED
    }

    fun toggleMicMute() {
        _isMicMuted.value = !_isMicMuted.value
    }

    /**
     * Requires a prior session_ready. quality.finish takes the metadata synchronously; failures
     * are only logged.
     */
    fun uploadAudio(file: File) {
        if (sessionId.isEmpty()) {
            Log.e("ArtistCall", "sessionId가 없어 업로드를 건너뜁니다")
            return
        }
        // Snapshot the call's accumulated performance metadata for the upload.
        val metadata = quality.finish()
        uploadScope.launch {
            uploadCompanionCallFileUseCase.execute(
                roomId = sessionId,
                file = file,
                messageType = metadata
            ).collect { result ->
                if (result is ApiResponse.ErrorResponse) {
                    Log.e("ArtistCall", "오디오 업로드 실패: ${result.message}")
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        endCall()
        // The quality VAD is closed only if the detectors were ever used, and any close error is
        // swallowed. The constructor's vad is not closed here.
        if (qualityVadCreated) runCatching { qualityVad.close() }
    }
}
