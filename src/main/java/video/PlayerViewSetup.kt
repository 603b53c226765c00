package video

import androidx.media3.ui.PlayerView

/**
 * Settings shared by the in-page video players (the notice detail body): a single clip, so no
 * previous/next buttons, and the controller stays until the viewer hides it.
 */
object PlayerViewSetup {
    fun setUp(view: PlayerView) {
        view.setShowNextButton(false)
        view.setShowPreviousButton(false)
        view.controllerShowTimeoutMs = 0
    }
}
