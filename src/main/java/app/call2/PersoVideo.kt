/*
 * Bundles a WebRTC EGL context with its remote video track.
 */
package app.call2

import org.webrtc.EglBase
import org.webrtc.VideoTrack

/**
 * CallState.isInConversation stays false until this is set.
 */
data class PersoVideo(val eglBase: EglBase, val track: VideoTrack)
