/*
 * Plays one chat video full screen and lets the user save it to the gallery. onCreate reads the
 * intent extras and checks for an HLS variant of the URL off the main thread. It then builds an
 * ExoPlayer whose listener drives the thumbnail, spinner, seek bar and buttons, while a 30-second
 * handler closes the screen if playback never becomes ready. A 100 ms coroutine loop mirrors the
 * player position into the seek bar; it is stopped in onPause and restarted in onResume. After the
 * permission dialog, a download event from the view model starts either a DownloadManager transfer
 * into DCIM/Camera or, in dark mode, a local copy that Media3 Transformer stamps with a logo
 * before it is written to the gallery.
 */
package com.zalvatec.bloomingtalk.media.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.BitmapOverlay
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityChatVideoBinding
import com.zalvatec.bloomingtalk.permission.PermissionRationaleDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import chat.viewmodel.MediaActionViewModelCopy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.PlayerViewHelper
import prefs.PreferenceStore
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class ChatVideoActivity : BaseActivity() {

    //유저정보
    private val pref: PreferenceStore by inject()

    val binding: ActivityChatVideoBinding by lazy {
        ActivityChatVideoBinding.inflate(layoutInflater)
    }

    val viewModel: MediaActionViewModelCopy by viewModel()

    /**
     * Stays null until the URL probe in onCreate finishes, so every member that touches the player
     * goes through a safe call.
     */
    private var exoPlayer: ExoPlayer? = null

    /**
     * Playback position in milliseconds, captured in onPause and sought back to in onResume; it
     * stays 0 until the first pause.
     */
    private var currentPosition = 0L
    /**
     * Set true on the first STATE_READY and never cleared; seeking, play/pause clicks and the
     * loading timeout all check it, so input before the video is ready is ignored.
     */
    private var isPrepared = false

    /**
     * Mute choice kept outside the player so it survives until the player is built asynchronously;
     * it is applied as volume 1 or 0.
     */
    private var videoSound = true
    /**
     * Handle for the position polling loop; each startProgressUpdate call replaces it and
     * stopProgressUpdate cancels it.
     */
    private var progressJob: Job? = null
    private var isReceiverRegistered = false
    private val myChat: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_MY_CHAT, false)
    }
    /**
     * Nullable; onCreate checks it for blank before starting anything, and the download paths read
     * it again later.
     */
    private val url by lazy {
        intent.getStringExtra(EXTRA_URL)
    }
    private val thumbnail by lazy {
        intent.getStringExtra(EXTRA_THUMBNAIL)
    }
    private val duration by lazy {
        intent.getStringExtra(EXTRA_DURATION)
    }
    /**
     * Besides the theme binding, this flag selects the watermarked download path and enables
     * placement of the on-screen logo.
     */
    private val isDarkMode by lazy {
        intent.getBooleanExtra(EXTRA_IS_DARK_MODE, false)
    }

    private val downloadToastText by lazy {
        LocalizedStrings.getString(this, "dm", "dm_download_1")
    }

    private lateinit var downloadManager: DownloadManager
    /**
     * Stays -1 until downloadWithManager enqueues a request. A completion broadcast without the
     * extra also reads -1 and matches, but downloadDestination is then still null, so nothing is
     * scanned.
     */
    private var downloadId: Long = -1L
    /**
     * Target file of the last DownloadManager request; the receiver reads it to tell the media
     * scanner which path to index.
     */
    private var downloadDestination: File? = null

    /**
     * Listens for DownloadManager completions; only the broadcast carrying this screen's request
     * id triggers a media scan, so the finished file appears in the gallery.
     */
    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            if (id == downloadId) {
                downloadDestination?.let { file ->
                    MediaScannerConnection.scanFile(
                        this@ChatVideoActivity,
                        arrayOf(file.absolutePath),
                        arrayOf("video/mp4"),
                        null,
                    )
                }
            }
        }
    }

    /**
     * Picks the URL the player loads: the HLS playlist from toHlsUrl if a HEAD request to it
     * answers 2xx within the 3-second timeouts, otherwise the original URL. Any exception, such as
     * a timeout or unknown host, also falls back to the original. Runs on Dispatchers.IO because
     * blocking network calls are not allowed on the main thread.
     */
    private suspend fun getPlayableUrl(videoUrl: String): String = withContext(Dispatchers.IO) {
        val hlsUrl = toHlsUrl(videoUrl)
        try {
            val conn = URL(hlsUrl).openConnection() as HttpURLConnection
            conn.requestMethod = "HEAD"
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            // The connection is released in finally, so it is closed whether or not reading the
            // status code throws.
            val code = try { conn.responseCode } finally { conn.disconnect() }
            if (code in 200..299){
                Log.e("ChatVideoActivity","Video loading - URL: $hlsUrl")
                Log.e("ChatVideoActivity","Origin Video - URL: $videoUrl")
                hlsUrl
            }else{
                Log.e("ChatVideoActivity","Video loading error - URL: $hlsUrl code: $code")
                videoUrl
            }
        } catch (e: Exception) {
            Log.w("ChatVideoActivity", "HLS not available, falling back to MP4: $e")
            videoUrl
        }
    }

    /**
     * Main-looper handler that holds the 30-second loading deadline; the runnable is removed once
     * the player reaches READY, reports an error, or the activity is destroyed.
     */
    private val loadingTimeout: Handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable: Runnable =
        Runnable {
            // Acts only if the player never became ready, so a callback that still runs after
            // success does nothing.
            if (!isPrepared) {
                Log.e("ChatVideoActivity", "Video loading timeout - URL: $url")
                val errorMessage =
                    LocalizedStrings.getString(this@ChatVideoActivity, "public", "common_api_error_1")
                        ?: ""
                binding.loadingProgressBar.visibility = View.GONE
                Toast
                    .makeText(
                        this@ChatVideoActivity,
                        errorMessage,
                        Toast.LENGTH_LONG,
                    ).show()
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lazy, so this first access inflates the layout.
        setContentView(binding.root)

        val playerView = binding.playerView
        PlayerViewHelper.configure(playerView)
        // Hands the data-binding layout its variables, including the raw duration string that is
        // later shown as the end time.
        binding.apply {
            lifecycleOwner = this@ChatVideoActivity
            this.thumbnail = this@ChatVideoActivity.thumbnail
            this.duration = this@ChatVideoActivity.duration
            viewModel = this@ChatVideoActivity.viewModel
            this.myChat = this@ChatVideoActivity.myChat
            this.isDarkMode = this@ChatVideoActivity.isDarkMode
        }

        setupWindowInsets()

        observeViewModel()

        setupListeners()

        // A missing or blank URL skips the player, receiver and polling setup entirely and closes
        // the screen with an error toast.
        if (!url.isNullOrBlank()) {
            val videoUrl = url!!
            binding.loadingProgressBar.visibility = View.VISIBLE
            // Posted before the HLS probe, so the probe time counts toward the 30 seconds.
            loadingTimeout.postDelayed(timeoutRunnable, 30000)

            // The player is created only after the probe returns. Until exoPlayer is assigned at
            // the end of this block, the click handlers and the polling loop find it null and do
            // nothing.
            lifecycleScope.launch {
                val playableUrl = getPlayableUrl(videoUrl)

                val player = ExoPlayer
                    .Builder(this@ChatVideoActivity)
                    .build()
                binding.playerView.player = player
                player.repeatMode = Player.REPEAT_MODE_OFF
                val mediaItem = MediaItem.fromUri(playableUrl)
                player.setMediaItem(mediaItem)
                player.prepare()

                // Applies any mute choice made before the player existed.
                player.volume = if (videoSound) 1f else 0f

                player.addListener(
                    object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            when (playbackState) {
                                Player.STATE_BUFFERING -> {
                                    binding.loadingProgressBar.visibility = View.VISIBLE
                                }

                                // Reached on first load and again whenever buffering ends, such as
                                // after a seek.
                                Player.STATE_READY -> {
                                    loadingTimeout.removeCallbacks(timeoutRunnable)
                                    // Captured before isPrepared flips so that autoplay happens
                                    // only on the first READY; later READY states after a seek
                                    // keep a paused video paused.
                                    val firstReady = !isPrepared
                                    isPrepared = true
                                    binding.videoThumbnail.visibility = View.GONE
                                    binding.loadingProgressBar.visibility = View.GONE
                                    val videoWidth = player.videoSize.width
                                    val videoHeight = player.videoSize.height
                                    scheduleWatermarkLayout(videoWidth, videoHeight)

                                    // Player duration is in milliseconds, so the seek bar range is
                                    // in ms, matching seekTo and updateProgress. Example: a 95,300
                                    // ms clip gives max 95300.
                                    binding.seekBar.max = player.duration.toInt()
                                    binding.endTime.text = binding.duration

                                    if (player.isPlaying) {
                                        binding.videoStateChange.setImageResource(DrawableResources.ic_pause_button)
                                    } else {
                                        binding.videoStateChange.setImageResource(DrawableResources.ic_start_button)
                                    }
                                    if (videoSound) {
                                        binding.sound.setImageResource(DrawableResources.ic_video_sound_on)
                                    } else {
                                        binding.sound.setImageResource(DrawableResources.ic_video_sound_off)
                                    }
                                    if (firstReady) {
                                        player.play()
                                        binding.videoStateChange.setImageResource(DrawableResources.ic_pause_button)
                                    }
                                }

                                Player.STATE_ENDED -> {
                                    binding.videoStateChange.setImageResource(DrawableResources.ic_start_button)
                                }
                            }
                        }

                        // Clears the timeout and shows the thumbnail again, but unlike the timeout
                        // path it leaves the screen open.
                        override fun onPlayerError(error: PlaybackException) {
                            loadingTimeout.removeCallbacks(timeoutRunnable)
                            val errorMessage =
                                LocalizedStrings.getString(
                                    this@ChatVideoActivity,
                                    "public",
                                    "common_api_error_1",
                                )
                                    ?: ""
                            binding.videoThumbnail.visibility = View.VISIBLE
                            binding.loadingProgressBar.visibility = View.GONE
                            Toast
                                .makeText(
                                    this@ChatVideoActivity,
                                    errorMessage,
                                    Toast.LENGTH_LONG,
                                ).show()
                        }
                    },
                )

                exoPlayer = player
            }

            // This lateinit field is assigned only on the valid-URL branch; the download paths
            // read it later.
            downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            val filter = IntentFilter().apply {
                addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
            }

            // RECEIVER_EXPORTED exists from API 33. Older versions use the two-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    onDownloadComplete,
                    filter,
                    Context.RECEIVER_EXPORTED,
                )
            } else {
                registerReceiver(onDownloadComplete, filter)
            }
            // Lets onDestroy unregister only when registration actually happened.
            isReceiverRegistered = true

            startProgressUpdate()
        } else {
            val errorMessage =
                LocalizedStrings.getString(
                    this@ChatVideoActivity,
                    "public",
                    "common_api_error_1",
                )
                    ?: ""
            Toast.makeText(
                this@ChatVideoActivity,
                errorMessage,
                Toast.LENGTH_LONG,
            ).show()
            finish()
        }
    }

    /**
     * Reached from the view model's download click event; the dialog calls startDownload through
     * its callback.
     */
    private fun requestDownloadPermission() {
        PermissionRationaleDialog.show(this@ChatVideoActivity, pref) { startDownload() }
    }

    /**
     * Shows the spinner first, and each branch hides it when it finishes. The dark-mode flag
     * chooses between the plain transfer and the watermarked copy.
     */
    private fun startDownload() {
        binding.loadingProgressBar.visibility = View.VISIBLE
        if (isDarkMode) {
            downloadWithWatermark()
        } else {
            downloadWithManager()
        }
    }

    /**
     * Hands the original URL to DownloadManager, naming the file with a millisecond timestamp
     * under DCIM/Camera; mkdirs creates the folder if it is absent. The spinner is hidden and the
     * toast shown after a fixed 3 seconds, regardless of when the transfer finishes; the media
     * scan waits for the completion broadcast.
     */
    private fun downloadWithManager() {
        val destination = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "Camera",
        ).also { it.mkdirs() }
        val file = File(destination, "${System.currentTimeMillis()}.mp4")
        downloadDestination = file
        val request = buildDownloadRequest(url ?: "", file)
        downloadId = downloadManager.enqueue(request)
        lifecycleScope.launch {
            delay(3_000L)
            binding.loadingProgressBar.visibility = View.GONE
            Toast.makeText(this@ChatVideoActivity, downloadToastText, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Downloads the video into cacheDir on the IO dispatcher, reads its pixel size, then passes
     * both to applyWatermark, which finishes asynchronously. A failure while downloading or
     * reading metadata lands in the catch, which deletes the partial input and shows an error.
     */
    private fun downloadWithWatermark() {
        lifecycleScope.launch {
            var tempFile: File? = null
            try {
                val tempInput = withContext(Dispatchers.IO) {
                    val file = File(cacheDir, "${System.currentTimeMillis()}_input.mp4")
                    // Recorded before the copy starts so the catch can delete a partially written
                    // file.
                    tempFile = file
                    URL(url!!).openStream().use { input ->
                        file.outputStream().use { output -> input.copyTo(output) }
                    }
                    file
                }

                val videoDimensions = withContext(Dispatchers.IO) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(tempInput.absolutePath)
                        // Missing or non-numeric metadata falls back to 1080 by 1920.
                        val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 1080
                        val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 1920
                        w to h
                    } finally {
                        retriever.release()
                    }
                }

                // This is only a path; Transformer writes the file itself.
                val tempOutput = File(cacheDir, "${System.currentTimeMillis()}_output.mp4").absolutePath
                applyWatermark(tempInput, tempOutput, videoDimensions.first, videoDimensions.second)

            } catch (e: Exception) {
                e.printStackTrace()
                tempFile?.delete()
                binding.loadingProgressBar.visibility = View.GONE
                val errorMessage =
                    LocalizedStrings.getString(this@ChatVideoActivity, "public", "common_api_error_1")
                        ?: ""
                Toast.makeText(this@ChatVideoActivity, errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    @OptIn(UnstableApi::class)
    private fun applyWatermark(file: File, outputPath: String, videoWidth: Int, videoHeight: Int) {
        // Logo width is 8% of the video width, at least 32 px, and its height is 18/16 of that
        // width. Example for 1080x1920: 86.4 truncates to 86 wide, and 86*18/16 = 96.75 truncates
        // to 96 high.
        val watermarkWidth = (videoWidth * 0.08f).toInt().coerceAtLeast(32)
        val watermarkHeight = (watermarkWidth * 18f / 16f).toInt()

        val watermarkBitmap = Bitmap.createBitmap(watermarkWidth, watermarkHeight, Bitmap.Config.ARGB_8888)
        // If the logo drawable cannot be loaded, the method returns before any export starts.
        val drawable = ContextCompat.getDrawable(this, DrawableResources.ic_logo) ?: return
        drawable.setBounds(0, 0, watermarkWidth, watermarkHeight)
        drawable.draw(Canvas(watermarkBitmap))

        // [0.0, 1.0] → GL [-1.0, 1.0] 변환
        val marginRight = (videoWidth * 0.03f).toInt().coerceAtLeast(16)
        val marginBottom = (videoHeight * 0.03f).toInt().coerceAtLeast(16)
        // Centers the logo 3% (at least 16 px) in from the right and bottom edges, then maps
        // pixels to normalized coordinates where y grows upward. For 1080x1920 the margins are 32
        // and 57 and the center is (1005, 1815), giving anchor x ≈ 0.861 and y ≈ -0.891, near the
        // bottom-right.
        val centerXPx = videoWidth - marginRight - watermarkWidth / 2f
        val centerYPx = videoHeight - marginBottom - watermarkHeight / 2f
        val anchorX = (centerXPx / videoWidth) * 2f - 1f
        val anchorY = 1f - (centerYPx / videoHeight) * 2f

        val overlaySettings = StaticOverlaySettings.Builder()
            .setBackgroundFrameAnchor(anchorX, anchorY)
            .build()

        // A static overlay draws the same bitmap on every frame.
        val overlayEffect = OverlayEffect(listOf(BitmapOverlay.createStaticBitmapOverlay(watermarkBitmap, overlaySettings)))

        // In Media3 Effects the first list holds audio processors and the second holds video
        // effects, so only the picture changes.
        val effects = Effects(emptyList(), listOf(overlayEffect))
        val editedMediaItem = EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(file)))
            .setEffects(effects)
            .build()

        val transformer = Transformer.Builder(this).build()
        // onCompleted deletes the cached input and hands the stamped output to saveVideoToGallery;
        // onError deletes both cache files and hides the spinner.
        transformer.addListener(object : Transformer.Listener {
            override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                file.delete()
                saveVideoToGallery(File(outputPath))
            }

            override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
                file.delete()
                File(outputPath).delete()
                binding.loadingProgressBar.visibility = View.GONE
                exportException.printStackTrace()
            }
        })

        // Export runs in the background; this call returns at once and the result arrives through
        // the listener above.
        transformer.start(editedMediaItem, outputPath)
    }

    /**
     * Copies the stamped file into DCIM/Camera under a new timestamp name, then deletes the cache
     * copy. From Android 10 it inserts a MediaStore row with RELATIVE_PATH and streams into it, so
     * no file path or scan is needed. Older versions copy into the public folder and run the media
     * scanner.
     */
    private fun saveVideoToGallery(file: File) {
        val fileName = "${System.currentTimeMillis()}.mp4"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
            }
            val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let { contentResolver.openOutputStream(it)?.use { out -> file.inputStream().use { it.copyTo(out) } } }
        } else {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").also { it.mkdirs() }
            val dest = File(dir, fileName)
            file.copyTo(dest)
            MediaScannerConnection.scanFile(this, arrayOf(dest.absolutePath), arrayOf("video/mp4"), null)
        }
        file.delete()
        binding.loadingProgressBar.visibility = View.GONE
        Toast.makeText(this, downloadToastText, Toast.LENGTH_SHORT).show()
    }

    fun setupListeners() {
        binding.videoBack.setOnClickListener {
            finish()
        }
        binding.seekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    // Only user drags seek. Progress set by updateProgress arrives with fromUser
                    // false, so the polling loop never triggers a seek back into the player.
                    if (fromUser && isPrepared) {
                        exoPlayer?.seekTo(progress.toLong())
                        // Updates the start label at once so it follows the thumb while dragging.
                        binding.startTime.text = progress.formatTime()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    //seekBar sliding start time
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            },
        )

        binding.videoStateChange.setOnClickListener {
            onPlayPauseClick()
        }

        binding.sound.setOnClickListener {
            onSoundClick()
        }
    }

    /**
     * Ignored until the first READY. From STATE_ENDED the position is reset to 0 first, so
     * pressing play after the end restarts the clip.
     */
    private fun onPlayPauseClick() {
        if (!isPrepared) return

        exoPlayer?.let { player ->
            if (player.isPlaying) {
                binding.videoStateChange.setImageResource(DrawableResources.ic_start_button)
                player.pause()
            } else {
                if (player.playbackState == Player.STATE_ENDED) {
                    player.seekTo(0)
                }
                binding.videoStateChange.setImageResource(DrawableResources.ic_pause_button)
                player.play()
            }
        }
    }

    /**
     * Flips the flag, the icon and the player volume together. Before the player exists only the
     * flag and icon change, and the flag is applied when the player is built.
     */
    private fun onSoundClick() {
        if (videoSound) {
            binding.sound.setImageResource(DrawableResources.ic_video_sound_off)
            exoPlayer?.volume = 0f
            videoSound = false
        } else {
            binding.sound.setImageResource(DrawableResources.ic_video_sound_on)
            exoPlayer?.volume = 1f
            videoSound = true
        }
    }

    fun observeViewModel() {
        viewModel.onClickDownloadEvent.observe(this) {
            requestDownloadPermission()
        }
    }

    /**
     * The local currentPosition shadows the field saved in onPause; this only copies the player
     * position into the seek bar and start label.
     */
    private fun updateProgress() {
        exoPlayer?.let { player ->
            val currentPosition = player.currentPosition
            binding.seekBar.progress = currentPosition.toInt()
            binding.startTime.text = player.currentPosition.toInt().formatTime()
        }
    }

    /**
     * Converts milliseconds to mm:ss by truncating to whole seconds and zero-padding each part
     * below 10. Example: 65,432 ms is 65 s, giving "01:05"; minutes above 99 print with three
     * digits.
     */
    fun Int.formatTime(): String {
        val totalSec = this / 1000
        val minutes = totalSec / 60
        val seconds = totalSec % 60
        return "${if (minutes < 10) "0$minutes" else minutes}:${if (seconds < 10) "0$seconds" else seconds}"
    }

    /**
     * Each time insets are dispatched, the root's top and bottom padding is set to the status and
     * navigation bar heights.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarHeight = systemBars.top
        val navigationBarHeight = systemBars.bottom

        // view에 패딩 적용
        view.setPadding(
            view.paddingLeft,
            statusBarHeight,
            view.paddingRight,
            navigationBarHeight,
        )

        return windowInsets
    }

    /**
     * Tears down in this order: pending timeout, polling loop, player, then the download receiver.
     * Unregistering is wrapped in try, so a failure is logged instead of escaping onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingTimeout.removeCallbacks(timeoutRunnable)
        stopProgressUpdate()
        exoPlayer?.release()
        exoPlayer = null
        if (isReceiverRegistered) {
            try {
                unregisterReceiver(onDownloadComplete)
                isReceiverRegistered = false
            } catch (e: Exception) {
                Log.e("ChatVideoActivity", "Error unregistering receiver", e)
            }
        }
    }

    /**
     * Polls every 100 ms on the main thread through lifecycleScope and touches the views only
     * while the player is playing. Cancellation from stopProgressUpdate surfaces as an exception
     * at delay; the catch absorbs it, which ends the loop.
     */
    private fun startProgressUpdate() {
        progressJob =
            lifecycleScope.launch {
                try {
                    delay(100)
                    while (true) {
                        exoPlayer?.let { player ->
                            if (player.isPlaying) {
                                updateProgress()
                            }
                        }
                        delay(100)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * With no loop running, this only clears the field.
     */
    private fun stopProgressUpdate() {
        progressJob?.cancel()
        progressJob = null
    }

    /**
     * Rewrites only the path: it drops the last extension and adds an /hls prefix, keeping scheme,
     * host and query. Example: path /videos/abc.mp4 becomes /hls/videos/abc.m3u8; a path with no
     * dot just gains the prefix and .m3u8. A URL without a path is returned unchanged.
     */
    private fun toHlsUrl(url: String): String {
        val uri = Uri.parse(url)
        val path = uri.path ?: return url
        val newPath = path.substringBeforeLast(".")
        return uri
            .buildUpon()
            .path("/hls$newPath.m3u8")
            .build()
            .toString()
    }

    override fun onPause() {
        super.onPause()
        exoPlayer?.let { player ->
            // The position is saved at every pause. onResume seeks back to it but does not resume
            // playback.
            currentPosition = player.currentPosition
            if (player.isPlaying) {
                player.pause()
                binding.videoStateChange.setImageResource(DrawableResources.ic_start_button)
            }
        }
        stopProgressUpdate()
    }

    override fun onResume() {
        super.onResume()
        exoPlayer?.let { player ->
            if (currentPosition > 0) {
                player.seekTo(currentPosition)
            }
        }
        startProgressUpdate()
    }

    /**
     * Places the on-screen logo only in dark mode and only once the video size is known; post
     * defers the measurement until the player view has been laid out.
     */
    private fun scheduleWatermarkLayout(videoWidth: Int, videoHeight: Int) {
        if (!isDarkMode || videoWidth <= 0 || videoHeight <= 0) return
        binding.playerView.post { updateWatermarkLayout(videoWidth, videoHeight) }
    }

    /**
     * Works out where the fitted video sits inside the player view, then pushes the logo in from
     * the end and bottom by the letterbox gap plus 16 dp. Example: a 1920x1080 video in a
     * 1080x2000 view scales by 0.5625 to 1080x607.5, so the left gap is 0 and the top gap 696.25;
     * at density 3 the margins become 48 and 744 px.
     */
    private fun updateWatermarkLayout(videoWidth: Int, videoHeight: Int) {
        val viewWidth = binding.playerView.width.toFloat()
        val viewHeight = binding.playerView.height.toFloat()
        if (viewWidth <= 0 || viewHeight <= 0) return

        val scale = minOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val videoDisplayWidth = videoWidth * scale
        val videoDisplayHeight = videoHeight * scale
        val letterboxLeft = (viewWidth - videoDisplayWidth) / 2f
        val letterboxTop = (viewHeight - videoDisplayHeight) / 2f

        val margin = (16 * resources.displayMetrics.density).toInt()
        val layoutParams = binding.videoWatermark.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginEnd = (letterboxLeft + margin).toInt()
        layoutParams.bottomMargin = (letterboxTop + margin).toInt()
        binding.videoWatermark.layoutParams = layoutParams
    }

    /**
     * Builds a request that saves to the given file, shows progress in the notification bar, and
     * may run on metered and roaming networks.
     */
    fun buildDownloadRequest(videoUrl: String, file: File): DownloadManager.Request {
        val uri = Uri.parse(videoUrl)
        return DownloadManager.Request(uri).apply {
            // 다운로드 후 파일 저장 경로 설정
            setDestinationUri(Uri.fromFile(file))

            // 다운로드 진행 상황 알림바 표시 여부
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

            setRequiresCharging(false)

            // 종량제(모바일) 네트워크에서 다운로드를 진행할지 여부
            setAllowedOverMetered(true)

            // 로밍 네트워크에서 다운로드를 진행할지 여부
            setAllowedOverRoaming(true)
        }
    }

    /**
     * The extra keys are private, so callers fill them through createIntent.
     */
    companion object {
        private const val EXTRA_MY_CHAT = "myChat"
        private const val EXTRA_URL = "url"
        private const val EXTRA_DURATION = "duration"
        private const val EXTRA_THUMBNAIL = "thumbnail"
        private const val EXTRA_IS_DARK_MODE = "isDarkMode"

        /**
         * url is required here, while duration and thumbnail may be null; the activity closes
         * itself if url is blank.
         */
        fun createIntent(
            context: Context,
            url: String,
            duration: String?,
            thumbnail: String?,
            myChat: Boolean = false,
            isDarkMode: Boolean = false,
        ): Intent =
            Intent(context, ChatVideoActivity::class.java).apply {
                putExtra(EXTRA_MY_CHAT, myChat)
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_DURATION, duration)
                putExtra(EXTRA_THUMBNAIL, thumbnail)
                putExtra(EXTRA_IS_DARK_MODE, isDarkMode)
            }
    }
}
