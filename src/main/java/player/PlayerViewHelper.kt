package player

import androidx.media3.ui.PlayerView

/**
 * Sets up the chat video screen's PlayerView: that screen draws its own play, sound and seek
 * controls, so the built-in controller stays off, and the screen stays on while the video shows.
 */
object PlayerViewHelper {
    fun configure(playerView: PlayerView) {
        playerView.useController = false
        playerView.keepScreenOn = true
    }
}
