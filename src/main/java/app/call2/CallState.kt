package app.call2

import app.call.CallLanguage
import app.call.CallState as CallPhase
import app.model.CallConfigModel
import app.call.PaywallState

/**
 * Data-class snapshot of one call's screen state, compared by value. The defaults describe a fresh
 * voice call in the CALLING phase with no video, no open sheets and no paywall. secondsPerMessage
 * starts from the voice default in CallConfigModel.
 */
data class CallState(
    val phase: CallPhase = CallPhase.CALLING,
    val callSeconds: Int = 0,
    val callStartTimeMs: Long = 0,
    val durationSec: Int = 0,
    val audioUrl: String = "",
    val currentLanguage: CallLanguage = CallLanguage("English", "en"),
    val heartLevel: Int = 0,
    val heartPoint: Int = 0,
    val hasHeart: Boolean = false,
    val audioDevices: List<CallAudioDevice> = emptyList(),
    val selectedAudioDeviceId: String? = null,
    val isLanguageSheetOpen: Boolean = false,
    val isAudioSheetOpen: Boolean = false,
    val membershipAlert: PaywallState = PaywallState.NONE,
    val isChina: Boolean = false,
    val isVideoCall: Boolean = false,
    val secondsPerMessage: Int = CallConfigModel.DEFAULT.voiceSecondsPerMessage,

    // Perso WebRTC video stream (EGL context and remote video track).
    val persoVideo: PersoVideo? = null,

    // URL of the currently selected tool video, if any.
    val toolVideoUrl: String? = null,

    // True when the current tool has its own videos.
    val hasToolVideos: Boolean = false,

    // Avatar video playback toggle.
    val isVideoPlayback: Boolean = false,

    // Aspect ratio of the avatar video. Null until known.
    val playbackVideoAspect: Float? = null,

    // Set true once a playback frame has been rendered.
    val playbackFrameRendered: Boolean = false,

    // Conversation-phase overlay state.
    val isAvatarSpeaking: Boolean = false,
    val isAnswerPending: Boolean = false,

    // True while a tool video is queued.
    val isToolVideoQueued: Boolean = false,

    // True when saving failed.
    val isSaveFailed: Boolean = false,

    // Playback state of the audio/video track.
    val isTrackPlaying: Boolean = false,

    // Current track position in seconds.
    val trackPositionSec: Double = 0.0,

    // Buffered percentage of the track.
    val bufferedPercent: Int = 0,
) {
    /**
     * Needs both the stream and the phase. IN_CONVERSATION alone stays false until persoVideo is
     * set, and clearing persoVideo ends it without a phase change.
     */
    val isInConversation: Boolean
        get() = persoVideo != null && phase == CallPhase.IN_CONVERSATION

    // True while video playback is on and the call is loading or playing.
    val isVideoPlaybackActive: Boolean
        get() = isVideoPlayback && (phase == CallPhase.LOADING_PLAY || phase == CallPhase.PLAYING)
}
