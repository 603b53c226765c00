/*
 * Plays a remote audio track over the artist's image and a wave animation, and can export the
 * track as a video saved to the device gallery. onCreate sets the layout, pads it for the system
 * bars, wires the controls, then prepares a MediaPlayer asynchronously; playback starts by itself
 * once preparation finishes. While audio plays, a main-thread Handler re-posts seekBarRunnable to
 * move the seek bar and clock, and pausing, completion and onDestroy remove it. The export path
 * shows a permission dialog, loads a bitmap and a Lottie composition, renders an MP4 into cacheDir
 * on the IO dispatcher, copies it into DCIM/Camera and deletes the cache copy.
 */
package com.zalvatec.bloomingtalk.media.view

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.RawIds
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.AudioPlayerBinding
import com.zalvatec.bloomingtalk.media.ArtistVideoRenderer
import com.zalvatec.bloomingtalk.permission.PermissionRationaleDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.glide.transformations.BlurTransformation
import org.koin.android.ext.android.inject
import prefs.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import kotlin.jvm.Throws

class AudioPlayerActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later view
     * access reuses this instance.
     */
    private val binding: AudioPlayerBinding by lazy {
        AudioPlayerBinding.inflate(layoutInflater)
    }

    companion object {
        private const val EXTRA_AUDIO_URL = "extra_audio_url"
        private const val EXTRA_ARTIST_IMAGE_URL = "extra_artist_image_url"
        private const val EXTRA_ARTIST_NAME = "extra_artist_name"

        // 영상 설정 (세로형 9:16)
        private const val VIDEO_WIDTH = 540
        private const val VIDEO_HEIGHT = 960
        private const val FPS = 30

        /**
         * Builds the only intent that fills the three extras read below.
         */
        fun getIntent(context: Context, audioUrl: String, artistImageUrl: String, artistName: String): Intent {
            return Intent(context, AudioPlayerActivity::class.java).apply {
                putExtra(EXTRA_AUDIO_URL, audioUrl)
                putExtra(EXTRA_ARTIST_IMAGE_URL, artistImageUrl)
                putExtra(EXTRA_ARTIST_NAME, artistName)
            }
        }
    }

    private val pref: PreferenceStore by inject()

    /**
     * A missing extra becomes an empty string; preparePlayer returns early on a blank URL, so no
     * player is created and the playback controls do nothing.
     */
    private val audioUrl: String by lazy { intent.getStringExtra(EXTRA_AUDIO_URL) ?: "" }
    private val artistImageUrl: String by lazy { intent.getStringExtra(EXTRA_ARTIST_IMAGE_URL) ?: "" }
    private val artistName: String by lazy { intent.getStringExtra(EXTRA_ARTIST_NAME) ?: "" }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Gates seeking and toggling; it is cleared before a new player is built and set only in the
     * prepared listener, because MediaPlayer rejects these calls before preparation.
     */
    private var isPrepared = false
    /**
     * Bound to the main looper so the runnable may update views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isMuted = false

    /**
     * Polls every 100 ms and re-posts itself only while the player is playing, so the loop also
     * ends by itself after a pause or completion. The seek bar max is the duration in ms, so
     * progress is in ms too.
     */
    private val seekBarRunnable = object : Runnable {
        override fun run() {
            mediaPlayer?.let { mp ->
                if (mp.isPlaying) {
                    binding.seekBar.progress = mp.currentPosition
                    binding.currentTime.text = formatTime(mp.currentPosition)
                    handler.postDelayed(this, 100)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        window.statusBarColor = getColor(android.R.color.black)
        // Zero clears all system UI visibility flags, including the light-status-bar flag, so
        // icons draw light on the black bar.
        window.decorView.systemUiVisibility = 0

        setupWindowInsets()
        setupViews()
        preparePlayer()
    }

    private fun setupWindowInsets() {
        // Pads the root by the status and navigation bar sizes and returns the insets unconsumed
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }
    }

    private fun setupViews() {
        // The same image URL is loaded twice: once sharp and center-cropped, once blurred as the
        // background.
        Glide.with(this)
            .load(artistImageUrl)
            .centerCrop()
            .into(binding.artistImage)
        binding.artistNameText.text = artistName

        Glide.with(this)
            .load(artistImageUrl)
            .apply(
                RequestOptions()
                    .transform(BlurTransformation(25, 3)) // Radius 25, Sampling 3
            )
            .into(binding.bgBlurImage)

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.downloadButton.setOnClickListener {
            onDownloadClick()
        }

        binding.playPauseButton.setOnClickListener {
            togglePlayback()
        }

        binding.volumeButton.setOnClickListener {
            onVolumeClick()
        }

        // Only user drags seek the player; the runnable also sets progress, and those programmatic
        // changes have fromUser false and are ignored here.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && isPrepared) {
                    mediaPlayer?.seekTo(progress)
                    binding.currentTime.text = formatTime(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun onVolumeClick() {
        // Sets both channels to 0 or 1; with no player yet only the flag and icon change.
        isMuted = !isMuted
        mediaPlayer?.setVolume(if (isMuted) 0f else 1f, if (isMuted) 0f else 1f)
        binding.volumeButton.setImageResource(
            if (isMuted) DrawableResources.ic_video_sound_off
            else DrawableResources.ic_video_sound_on
        )
    }

    private fun onDownloadClick() {
        // A visible spinner means an export is running, so repeated taps are ignored.
        if (binding.loadingProgressBar.isVisible) return
        PermissionRationaleDialog.show(
            activity = this,
            pref = pref,
            onAgree = { startDownload() }
        )
    }

    private fun preparePlayer() {
        if (audioUrl.isBlank()) return

        // Keeps a handle on the new player so the catch block can release it, since mediaPlayer is
        // assigned only after apply returns.
        var created: MediaPlayer? = null
        try {
            isPrepared = false
            mediaPlayer = MediaPlayer().apply {
                created = this
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                setDataSource(audioUrl)
                // The listeners are set after prepareAsync, but their callbacks are delivered
                // through this thread's looper and so run only after this method returns.
                prepareAsync()
                // Sizes the seek bar to the duration, starts playback and animation, and starts
                // polling.
                setOnPreparedListener { mp: MediaPlayer ->
                    isPrepared = true
                    binding.seekBar.max = mp.duration
                    binding.totalTime.text = formatTime(mp.duration)
                    mp.start()
                    binding.playPauseButton.setImageResource(DrawableResources.pause)
                    binding.lottieView.playAnimation()
                    handler.post(seekBarRunnable)
                }
                // Resets the UI to the start, but the player stays at its end; togglePlayback
                // rewinds it on the next play.
                setOnCompletionListener { mp: MediaPlayer ->
                    binding.playPauseButton.setImageResource(DrawableResources.play)
                    binding.lottieView.pauseAnimation()
                    binding.lottieView.setProgress(0f)
                    handler.removeCallbacks(seekBarRunnable)
                    binding.seekBar.progress = 0
                    binding.currentTime.text = formatTime(0)
                }
            }
        } catch (_: IOException) {
            created?.release()
            Toast.makeText(this, LocalizedStrings.getString(this, "public", "common_api_error_1"), Toast.LENGTH_SHORT).show()
        }
    }

    private fun togglePlayback() {
        val mp = mediaPlayer ?: return
        if (!isPrepared) return

        if (mp.isPlaying) {
            mp.pause()
            binding.playPauseButton.setImageResource(DrawableResources.play)
            binding.lottieView.pauseAnimation()
            handler.removeCallbacks(seekBarRunnable)
        } else {
            // Within 100 ms of the end counts as finished: with duration 180000, position 179950
            // is at least 179900, so playback restarts from 0.
            if (mp.currentPosition >= mp.duration - 100) {
                mp.seekTo(0)
            }
            mp.start()
            binding.playPauseButton.setImageResource(DrawableResources.pause)
            binding.lottieView.playAnimation()
            handler.post(seekBarRunnable)
        }
    }

    private fun startDownload() {
        lifecycleScope.launch {
            // Set before the first suspension; the finally block restores both on success, failure
            // or cancellation.
            binding.loadingProgressBar.isVisible = true
            binding.downloadButton.isEnabled = false

            try {
                // 아티스트 이미지와 Lottie 애니메이션 로드
                val artistBitmap = loadBitmap()
                val composition = loadLottieComposition()

                // A millisecond timestamp keeps names distinct between exports; cacheDir is
                // app-private.
                val outputFileName = "${System.currentTimeMillis()}_audio.mp4"
                val outputFile = File(cacheDir, outputFileName)

                // IO 스레드에서 렌더링
                withContext(Dispatchers.IO) {
                    // renderVideo is called synchronously, so the IO dispatcher keeps the render
                    // off the main thread.
                    shareAudio(audioUrl, artistBitmap, composition, artistName, outputFile.absolutePath)
                }

                // 갤러리에 저장
                saveToGallery(outputFile)
                val msg = LocalizedStrings.getString(
                    this@AudioPlayerActivity,
                    "dm",
                    "dm_download_1",
                )
                Toast.makeText(this@AudioPlayerActivity, msg, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@AudioPlayerActivity, LocalizedStrings.getString(this@AudioPlayerActivity, "public", "common_api_error_1"), Toast.LENGTH_SHORT).show()
            } finally {
                binding.loadingProgressBar.isVisible = false
                binding.downloadButton.isEnabled = true
            }
        }
    }

    /**
     * Forwards its arguments to ArtistVideoRenderer.renderVideo; it is invoked from the IO
     * dispatcher in startDownload.
     */
    private fun shareAudio(url: String, artistBitmap: Bitmap, composition: LottieComposition, artist: String, outputPath: String) {
        ArtistVideoRenderer.renderVideo(
            context = this,
            audioUrl = url,
            artistBitmap = artistBitmap,
            composition = composition,
            artistName = artist,
            outputPath = outputPath
        )
    }

    /**
     * Suspends until Glide delivers a 960x960 center-cropped bitmap. On failure it resumes with a
     * 1x1 blank bitmap so the export proceeds without the image instead of failing.
     */
    private suspend fun loadBitmap(): Bitmap = suspendCancellableCoroutine { cont ->
        Glide.with(this@AudioPlayerActivity)
            .asBitmap()
            .load(artistImageUrl)
            .override(960, 960)
            .centerCrop()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    cont.resume(resource)
                }
                override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
                override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                    cont.resume(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
                }
            })
    }

    /**
     * fromRawResSync blocks, hence the IO dispatcher; a null result throws, which startDownload
     * turns into the error toast.
     */
    private suspend fun loadLottieComposition(): LottieComposition {
        return withContext(Dispatchers.IO) {
            LottieCompositionFactory.fromRawResSync(this@AudioPlayerActivity, RawIds.audio_wave_animation)
                .value
                ?: throw IllegalStateException("Lottie composition load failed")
        }
    }

    /**
     * On Android Q and later the video goes through MediaStore with a relative DCIM/Camera path,
     * and the copy happens only when both insert and openOutputStream return non-null. Older
     * versions write straight into the public DCIM/Camera folder.
     */
    @Throws(FileNotFoundException::class, FileAlreadyExistsException::class)
    private fun saveToGallery(file: File) {
        // This name is a fresh timestamp, independent of the cache file's name.
        val filename = "${System.currentTimeMillis()}.mp4"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, filename)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
            }
            val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let { targetUri ->
                contentResolver.openOutputStream(targetUri)?.use { outputStream: OutputStream ->
                    FileInputStream(file).use { inputStream -> inputStream.copyTo(outputStream) }
                }
            }
        } else {
            val publicDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
            publicDir.mkdirs()
            val outputFile = File(publicDir, filename)
            // Kotlin's copyTo does not overwrite by default and throws FileAlreadyExistsException
            // if the target name exists.
            file.copyTo(outputFile)
        }
        // The cache copy is removed once either branch returns normally.
        file.delete()
    }

    private fun formatTime(ms: Int): String {
        // Integer division truncates: 125000 ms is 125 s, giving 2 minutes and 5 seconds,
        // formatted "02:05". Minutes are not capped, so 3600000 ms gives "60:00".
        val seconds = ms / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format(LocalizedStrings.getLocale(), "%02d:%02d", minutes, remainingSeconds)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are removed before release so no queued run touches a released player; nulling
        // the field makes later calls do nothing.
        handler.removeCallbacks(seekBarRunnable)
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
