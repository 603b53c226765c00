/*
 * Plays a video from a URL as a fading backdrop: the player is built once the surface texture
 * exists, the view stays invisible until the first frame, and it fades out when the video ends.
 * The video is center-cropped whenever either size changes. onStarted fires after preparation;
 * onFinished fires after the fade-out, or at once on errors.
 */
package com.zalvatec.bloomingtalk.fancall.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView

internal class VideoBackgroundView(
    context: Context,
    private val url: String,
    private val onStarted: () -> Unit,
    private val onFinished: () -> Unit
) : TextureView(context), TextureView.SurfaceTextureListener {
    private var player: MediaPlayer? = null
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Ensures the fade-out, and so onFinished from completion, is scheduled only once.
     */
    private var isFinishing = false
    /**
     * Set on the first drawn frame so the fade-in runs once and no blank texture is ever shown.
     */
    private var hasShownFrame = false
    private var outputSurface: Surface? = null

    init {
        isOpaque = false
        alpha = 0f
        surfaceTextureListener = this
    }

    private fun updateVideoTransform() {
        val vw = videoWidth
        val vh = videoHeight
        val viewWidth = width
        val viewHeight = height
        if (vw <= 0 || vh <= 0 || viewWidth == 0 || viewHeight == 0) return

        // Center crop: a 1920x1080 video in a 1080x1920 view gives scale about 1.78, so the matrix
        // scales x by about 3.16 and y by 1.0 around the centre, filling the height and cropping
        // the sides.
        val scale = maxOf(viewWidth.toFloat() / vw, viewHeight.toFloat() / vh)
        val matrix = Matrix()
        matrix.setScale(
            scale * vw / viewWidth,
            scale * vh / viewHeight,
            viewWidth / 2f,
            viewHeight / 2f
        )
        setTransform(matrix)
    }

    private fun fadeOutAndFinish() {
        if (isFinishing) return
        isFinishing = true
        animate()
            .alpha(0f)
            .setDuration(FADE_MS)
            .withEndAction { onFinished() }
            .start()
    }

    fun releasePlayer() {
        val current = player ?: return
        // Clearing the field first makes a second call return early; stop is wrapped because it
        // throws in states where the player was never prepared.
        player = null
        runCatching { current.stop() }
        current.release()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        runCatching {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mediaPlayer.setDataSource(url)
            mediaPlayer.setSurface(Surface(surface).also { outputSurface = it })
            mediaPlayer.setOnVideoSizeChangedListener { _, videoW, videoH ->
                videoWidth = videoW
                videoHeight = videoH
                updateVideoTransform()
            }
            mediaPlayer.setOnPreparedListener {
                it.start()
                onStarted()
            }
            mediaPlayer.setOnCompletionListener { fadeOutAndFinish() }
            // Returning true marks the error as handled, so the completion listener and its
            // fade-out do not also run.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                onFinished()
                true
            }
            mediaPlayer.prepareAsync()
        }.onFailure {
            onFinished()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        updateVideoTransform()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        releasePlayer()
        outputSurface?.release()
        outputSurface = null
        // Returning true lets the TextureView release the texture now that the player no longer
        // draws into it.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        if (!hasShownFrame) {
            hasShownFrame = true
            animate().alpha(1f).setDuration(FADE_MS).start()
        }
    }

    private companion object {
        const val FADE_MS = 280L
    }
}
