/*
 * Runs the call screen in one of two modes, chosen in initialize: a live call when params has no
 * playUrl, otherwise playback of a recorded call. Screen events come in through handleIntent. UI
 * state is always written as a copy into one StateFlow, and one-off navigation goes out through a
 * buffered effect channel. The live call runs in callJob. hangUp cancels that job and ends the
 * server session with the counted seconds. initialize must run before handleIntent, because params
 * is lateinit.
 */
package com.zalvatec.bloomingtalk.fancall.viewmodel

import ai.lordevia.blooming.domain.usecase.AddCallUsageUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetCallConfigUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.call.CallEvent
import app.call.PaywallState
import app.call.CallState as CallPhase
import app.call2.CallAudioDevice
import app.call2.CallParams
import app.call2.CallState
import app.model.ContentItem
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.effect.CallEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 팬 통화 화면 VM: 통화 세션(설정 조회 → 세션 시작 → 턴마다 사용량 기록 → 종료 후 녹음 업로드)과
 * 지난 통화 녹음 재생을 [CallState] 로 내보낸다.
 */
class CallViewModel(
    private val context: Context,
    private val callEngine: CallEngine,
    private val getCallConfig: GetCallConfigUseCase,
    private val addCallUsage: AddCallUsageUseCase,
    private val getArtistContentById: GetArtistContentByIdUseCase,
    private val eventLog: SendNotificationUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state.asStateFlow()
    private val _effect = Channel<CallEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    private lateinit var params: CallParams
    /**
     * This is set only once startSession returns an id. hangUp clears it, so a second hangUp sends
     * Finish instead of ending the session again.
     */
    private var sessionId: Long? = null
    private var callJob: Job? = null
    private var player: MediaPlayer? = null
    private val audioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        // The engine's video is mirrored into state for the whole life of the view model, in both
        // modes.
        viewModelScope.launch { callEngine.persoVideo.collect { video -> _state.value = state.value.copy(persoVideo = video) } }
    }

    fun initialize(params: CallParams) {
        this.params = params
        _state.value = CallState(
            hasHeart = params.hasHeart, heartLevel = params.heartLevel, heartPoint = params.heartPoint,
            isVideoCall = params.isVideoCall,
        )
        val playUrl = params.playUrl
        if (playUrl != null) preparePlayback(playUrl) else startCall()
    }

    fun handleIntent(intent: CallEvent) {
        when (intent) {
            CallEvent.Enter -> logEvent(FUNNEL, "call_enter", params.artistId)
            // While the call is live, Back or Disconnect hang up and leave the screen on
            // COMPLETED. In any other phase they just finish.
            CallEvent.Back, CallEvent.Disconnect ->
                if (state.value.phase == CallPhase.CALLING || state.value.phase == CallPhase.IN_CONVERSATION) hangUp()
                else send(CallEffect.Finish)
            CallEvent.CloseAfterCall -> send(CallEffect.Finish)
            is CallEvent.PersoViewSized -> callEngine.setPersoDimensions(intent.widthPx, intent.heightPx)
            // This toggles only between the two built-in routes. From any other device, such as a
            // headset, it switches to speaker.
            CallEvent.PressSpeaker -> selectDevice(if (state.value.selectedAudioDeviceId == SPEAKER) EARPIECE else SPEAKER)
            is CallEvent.SelectAudioDevice -> selectDevice(intent.deviceId)
            is CallEvent.SetAudioSheetOpen -> _state.value = state.value.copy(isAudioSheetOpen = intent.open)
            is CallEvent.SetLanguageSheetOpen -> _state.value = state.value.copy(isLanguageSheetOpen = intent.open)
            is CallEvent.SelectLanguage -> _state.value = state.value.copy(currentLanguage = intent.language, isLanguageSheetOpen = false)
            CallEvent.ConfirmMembershipAlert -> send(CallEffect.OpenSubscriptionFlow)
            CallEvent.DismissMembershipAlert -> _state.value = state.value.copy(membershipAlert = PaywallState.NONE)
            CallEvent.PressPlay -> player?.let { p ->
                if (p.isPlaying) p.pause() else p.start()
                // isPlaying is read after the toggle, so the state shows the new playing status.
                _state.value = state.value.copy(isTrackPlaying = p.isPlaying)
            }
            is CallEvent.SeekTo -> player?.let { p ->
                p.seekTo((intent.positionSec * 1000).toInt())
                _state.value = state.value.copy(trackPositionSec = intent.positionSec)
            }
            else -> Unit
        }
    }

    /** Config → session on the server → one usage record per turn until hang-up or the time runs out. */
    private fun startCall() {
        callJob = viewModelScope.launch {
            // This takes the flow's last emission. On a failure or a missing config, the turn
            // length keeps the current secondsPerMessage.
            val config = (getCallConfig().last() as? ApiResponse.SuccessResponse)?.data
            val turn = config?.let { if (params.isVideoCall) it.videoSecondsPerMessage else it.voiceSecondsPerMessage }
                ?: state.value.secondsPerMessage
            val id = callEngine.startSession(params.channelName, params.isVideoCall)
            // Without a session the phase stays as it was. The screen shows the toast and
            // finishes.
            if (id == null) { send(CallEffect.Toast2); return@launch }
            sessionId = id
            _state.value = state.value.copy(phase = CallPhase.IN_CONVERSATION, secondsPerMessage = turn,
                callStartTimeMs = System.currentTimeMillis())
            // Usage is recorded at the start of each turn, then the seconds counter ticks once per
            // second for the turn. With a 10-second turn, records go out at 0 s, 10 s, 20 s and so
            // on.
            while (isActive) {
                val usage = addCallUsage(id).last()
                if (usage is ApiResponse.ErrorResponse) {
                    // With no membership, the user is asked to subscribe; with one, to charge.
                    val alert = if (params.membershipStatus == null) PaywallState.SUBSCRIBE else PaywallState.CHARGE
                    _state.value = state.value.copy(membershipAlert = alert)
                    // hangUp cancels this very job. send launches its own coroutine in
                    // viewModelScope, so the limit effect is still delivered.
                    hangUp()
                    send(if (alert == PaywallState.SUBSCRIBE) CallEffect.PurchaseLimit else CallEffect.PaywallLimit)
                    return@launch
                }
                repeat(turn) {
                    delay(1_000L)
                    _state.value = state.value.copy(callSeconds = state.value.callSeconds + 1)
                }
            }
        }
    }

    private fun hangUp() {
        callJob?.cancel()
        // With no open session there is nothing to end, so the screen is just finished.
        val id = sessionId ?: return send(CallEffect.Finish)
        sessionId = null
        val seconds = state.value.callSeconds
        _state.value = state.value.copy(phase = CallPhase.COMPLETED, durationSec = seconds)
        // The counted seconds are passed both as an Int and as a Double.
        callEngine.endSession(id, seconds, seconds.toDouble())
    }

    private fun preparePlayback(url: String) {
        _state.value = state.value.copy(phase = CallPhase.LOADING_PLAY, audioUrl = url, durationSec = params.playSeconds,
            callStartTimeMs = params.playStartedAtMs, isVideoPlayback = params.playIsVideo)
        player = MediaPlayer().apply {
            setOnPreparedListener {
                // MediaPlayer gives milliseconds, so 65400 becomes 65. A duration that is not
                // positive, such as an unknown one, falls back to params.playSeconds.
                _state.value = state.value.copy(phase = CallPhase.PLAYING, durationSec = (it.duration / 1000).takeIf { d -> d > 0 } ?: params.playSeconds)
            }
            setOnCompletionListener { _state.value = state.value.copy(isTrackPlaying = false) }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { _, _, _ -> send(CallEffect.Toast4); true }
            // A bad URL or state makes setDataSource or prepareAsync throw. That case ends in the
            // same toast as a playback error.
            runCatching { setDataSource(url); prepareAsync() }.onFailure { send(CallEffect.Toast4) }
        }
    }

    fun loadAudioDevices() {
        // The built-in earpiece and speaker are filtered out because they are always listed first
        // under fixed ids. availableCommunicationDevices needs API 31 or later.
        val others = audioManager.availableCommunicationDevices
            .filter { it.type != android.media.AudioDeviceInfo.TYPE_BUILTIN_EARPIECE && it.type != android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            .map { CallAudioDevice(it.id.toString(), it.productName.toString(), it.type.toString()) }
        _state.value = state.value.copy(
            audioDevices = listOf(CallAudioDevice(EARPIECE, "Phone", EARPIECE), CallAudioDevice(SPEAKER, "Speaker", SPEAKER)) + others,
            selectedAudioDeviceId = state.value.selectedAudioDeviceId ?: EARPIECE,
        )
    }

    /**
     * This sends the current choice to the engine again. It does nothing when no device has been
     * selected.
     */
    fun reapplyAudioRoute() { state.value.selectedAudioDeviceId?.let(::selectDevice) }

    private fun selectDevice(deviceId: String) {
        viewModelScope.launch {
            // State changes only when the engine's result is true. On false, both the selection
            // and the sheet stay as they were.
            if (callEngine.setAudioOutput(deviceId)()) _state.value = state.value.copy(selectedAudioDeviceId = deviceId, isAudioSheetOpen = false)
        }
    }

    fun logEvent(funnel: String, action: String, artistId: Long) {
        viewModelScope.launch {
            // runCatching swallows any failure of the log call. collect is what drives the
            // request.
            runCatching { eventLog.sendNotification(eventName = "blooming", automaticEventName = funnel, eventParams = action, eventValue = artistId).collect() }
        }
    }

    fun fetchCollectbookImage(artistId: Long, onResult: (ContentItem?) -> Unit) {
        viewModelScope.launch {
            // onResult gets the first collectbook item, or null on any failure or an empty list.
            val content = (getArtistContentById.getArtistContentById(artistId, "collectbook").awaitResult() as? ApiResponse.SuccessResponse)?.data
            onResult(content?.contents?.firstOrNull())
        }
    }

    /**
     * send launches a coroutine, so listeners and other code that cannot suspend can still send
     * effects.
     */
    private fun send(effect: CallEffect) { viewModelScope.launch { _effect.send(effect) } }

    override fun onCleared() {
        player?.release()
        player = null
        // hangUp ends a session that is still open when the view model is cleared.
        hangUp()
    }

    private companion object {
        const val FUNNEL = "subscription_funnel_call"
        const val EARPIECE = "earpiece"
        const val SPEAKER = "speaker"
    }
}
