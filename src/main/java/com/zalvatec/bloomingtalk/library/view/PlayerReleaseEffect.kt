/*
 * Releases the held ExoPlayer when the disposable effect is disposed, and does nothing when the
 * player is null.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerReleaseEffect(private val player: ExoPlayer?) : DisposableEffectResult {
    override fun dispose() {
    player?.release()
    }
}
