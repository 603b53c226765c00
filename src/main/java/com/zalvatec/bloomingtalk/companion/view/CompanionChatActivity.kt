/*
 * Runs the companion chat screen. It draws a Compose UI from state held in the activity and keeps
 * a local history list, a typing indicator and the media send steps in step with the view model's
 * LiveData. Picked images upload one at a time, each next upload started by the imageUrl observer,
 * and go out as one batch. A video is compressed and uploaded, a frame is extracted and uploaded,
 * and thumbnailData then triggers sendVideo with the stored URL. After a call returns RESULT_OK,
 * incoming chat items are debounced into a history poll instead of being appended.
 */
package com.zalvatec.bloomingtalk.companion.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.call.ArtistCallActivity
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.media.view.ChatImageActivity
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.memory.view.MemoryActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.PermissionHelper
import com.zalvatec.bloomingtalk.util.VideoCompressHelper
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.applyFontScale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.CompanionHistoryItem
import app.model.VideoModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore
import java.io.File
import java.io.FileOutputStream

class CompanionChatActivity : AppCompatActivity() {
    companion object {
        /**
         * The call tooltip hides itself this many milliseconds after maybeShowCallTooltip shows
         * it.
         */
        private const val CALL_TOOLTIP_DURATION_MS = 5000L
        private const val MAX_PICK_COUNT = 10
        /**
         * Quiet period after the last chat item in post-call loading before pollForNewHistory
         * runs.
         */
        private const val POST_CALL_DEBOUNCE_MS = 1500L

        fun createIntent(context: Context): Intent {
            return Intent(context, CompanionChatActivity::class.java)
        }
    }

    private val viewModel: CompanionChatViewModel by viewModel()

    private val pref: PreferenceStore by inject()

    /**
     * Local history, oldest first. loadMore reads list[0] as the oldest and paging results are
     * inserted at index 0. The history and poll observers replace it; chatItem appends to it.
     */
    private val list: MutableList<CompanionHistoryItem> = mutableListOf()
    /**
     * Holds at most one typing placeholder, because the typing observer clears before adding. Only
     * the first entry is rendered, and a real chat item clears it.
     */
    private val typeList: MutableList<CompanionHistoryItem> = mutableListOf()

    private val mediaPermissionHelper by lazy {
        PermissionHelper(this)
    }

    /**
     * Collects uploaded image URLs across the upload chain. It is sent as a batch once imageUri is
     * drained and cleared on send success.
     */
    private val imageList: MutableList<String> = mutableListOf()
    /**
     * Queue of images not yet uploaded. The head is removed as soon as its upload starts, so an
     * empty queue means the last one is in flight.
     */
    private val imageUri: MutableList<Uri> = mutableListOf()
    /**
     * The head is the video being processed; frame extraction and duration lookup both read index
     * 0.
     */
    private val videoUri: MutableList<Uri> = mutableListOf()
    /**
     * Uploaded video URL, kept between videoUrlData and thumbnailData, and reset on success or
     * frame failure.
     */
    private var videoUrl: String? = null
    /**
     * Set only when sendVideo is called; successSendEvent uses it to tell a video success from an
     * image success.
     */
    private var isSendingVideo = false
    /**
     * Built once and reused for later videos; dismissed on upload result, compression failure or
     * destroy.
     */
    private var videoCompressDialog: AlertDialog? = null

    /**
     * Read through .value inside setContent, so each setMessages call recomposes the screen.
     */
    private val messages = mutableStateOf<List<CompanionMessageUi>>(emptyList())
    private val showCallTooltip = mutableStateOf(false)
    private val showMemoryTooltip = mutableStateOf(false)
    private val isPostCallLoading = mutableStateOf(false)
    private fun isPostCallLoading() = isPostCallLoading.value
    /**
     * Pending history poll, replaced on each chat item so the poll runs only after items stop
     * arriving.
     */
    private var debounceJob: Job? = null

    /**
     * Blocks overlapping page requests; the pagingHistory observer resets it even for an empty
     * page.
     */
    private var isPagingLoading = false

    /**
     * A grant starts the call straight away; a denial does nothing.
     */
    private val requestMicPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) launchCallActivity()
        }

    private val callActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Post-call loading ends only when pollHistoryResult emits. In this class that
                // poll is started only from the chatItem observer.
                setPostCallLoading(true)
                // Drops any timer left from an earlier call so it cannot poll early.
                debounceJob?.cancel()
                debounceJob = null
            }
        }

    private val requestPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // Checks through the helper again rather than reading the result map, so a partial
            // grant counts by the helper's own rule.
            if (mediaPermissionHelper.checkPermission()) {
                pickImageAndVideo.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                )
            }
        }

    private val pickImageAndVideo =
        registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(MAX_PICK_COUNT)
        ) { uriList ->
            imageUri.clear()
            videoUri.clear()
            // A cancelled or empty pick leaves both queues cleared and sends nothing.
            if (!uriList.isNullOrEmpty()) {
                // A picked video takes precedence over images; only one video is sent
                val videos = uriList.filter { contentResolver.getType(it)?.startsWith("video") == true }
                // For example, picking two images and one video sends only the video and drops the
                // images.
                if (videos.isNotEmpty()) {
                    videoUri.add(videos.first())
                    compressAndSendFirstVideo()
                    return@registerForActivityResult
                }
                // Types come from the content resolver; a URI that is neither image nor video, or
                // has no type, is dropped.
                imageUri.addAll(uriList.filter { contentResolver.getType(it)?.startsWith("image") == true })
                if (imageUri.isNotEmpty()) {
                    // With three images, this uploads the first and leaves two queued for the
                    // imageUrl observer.
                    viewModel.fetchMediaUrl(imageUri[0].toString(), "images")
                    imageUri.removeAt(0)
                }
            }
        }

    private fun launchCallActivity() {
        val intent = Intent(this, ArtistCallActivity::class.java)
        // The artist name falls back to an empty string when the stored string is missing.
        intent.putExtra("channel", viewModel.channel)
        intent.putExtra(
            "artist_name",
            getStoredString("companion", "comp_bot_name").orEmpty()
        )
        callActivityLauncher.launch(intent)
    }

    private fun loadMore() {
        // With no history loaded there is no oldest timestamp to page from.
        if (isPagingLoading || list.isEmpty()) return
        isPagingLoading = true

        val oldest = list[0].timestamp
        viewModel.loadHistory(oldest)
    }

    private fun maybeShowCallTooltip() {
        // The key defaults to true, so the first launch shows the tooltip; writing false below
        // makes it show once.
        if (!pref.getBoolean("KEY_DO_NOT_SHOW_CALL_TOOLTIP", true)) return

        pref.putBoolean(false, "KEY_DO_NOT_SHOW_CALL_TOOLTIP")
        showCallTooltip.value = true

        lifecycleScope.launch {
            delay(CALL_TOOLTIP_DURATION_MS)
            showCallTooltip.value = false
        }
    }

    private fun onClickCall() {
        // Records whether the tooltip was visible at the moment of the tap.
        viewModel.logVoiceBtnTapped(showCallTooltip.value)
        val grantAll = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.RECORD_AUDIO
        )

        if (grantAll) {
            launchCallActivity()
        } else {
            requestMicPermission.launch(android.Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun openVideo(videoRow: VideoModel) {
        startActivity(
            ChatVideoActivity.createIntent(
                this,
                videoRow.url,
                videoRow.duration,
                videoRow.thumbnail,
                myChat = false
            )
        )

    }

    private fun pickMedia() {
        if (mediaPermissionHelper.checkPermission()) {
            pickImageAndVideo.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            )
        } else {
            // A null permission list launches the request with an empty array.
            requestPermission.launch(mediaPermissionHelper.getPermissionList()?.toTypedArray() ?: emptyArray())
        }
    }

    private fun sendMessage() {
        // A null text counts as empty and blank text is not sent.
        val text = viewModel.text.value ?: ""
        if (text.isBlank()) return

        viewModel.sendChat(text)
    }

    private fun setPostCallLoading(value: Boolean) {
        isPostCallLoading.value = value
    }

    private fun setShowCallTooltip(value: Boolean) {
        showCallTooltip.value = value
    }

    private fun setShowMemoryTooltip(value: Boolean) {
        showMemoryTooltip.value = value
    }

    private fun setMessages(value: List<CompanionMessageUi>) {
        messages.value = value
    }

    private fun showToast(message: String?) {
        if (!message.isNullOrBlank()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns milliseconds from the MediaStore duration column. It returns 0 when the query yields
     * null or no row, or when any exception is thrown, including a missing column index.
     */
    private fun getVideoDuration(uri: Uri): Long {
        return try {
            val projection = arrayOf(MediaStore.Video.Media.DURATION)
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                    cursor.getLong(columnIndex)
                } else 0L
            } ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    private fun setMessagesFromHistory() {
        setMessages(
            buildMessages(
                context = this,
                items = list,
                typingItem = typeList.firstOrNull()
            )
        )
    }

    /**
     * Each call overwrites the same cache file and returns its content URI through the
     * "<package>.provider" FileProvider authority.
     */
    private fun saveBitmapToUri(bitmap: Bitmap): Uri {
        val cachePath = File(cacheDir, "images")
        cachePath.mkdirs()

        val file = File(cachePath, "shared_image.jpeg")
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        return FileProvider.getUriForFile(
            this,
            "$packageName.provider",
            file
        )
    }

    /**
     * The limit is 100 × 1024 × 1024 = 104,857,600 bytes. The dialog stays up until videoUrlData
     * emits or compression returns null; a null result ends silently with no toast.
     */
    private fun compressAndSendFirstVideo() = lifecycleScope.launch {
        val uri = videoUri[0]
        if (VideoCompressHelper.getFileSize(this@CompanionChatActivity, uri) > 100 * 1024 * 1024) {
            showToast("You can only send videos under 100MB.")
            videoUri.clear()
            return@launch
        }

        videoCompressDialog = videoCompressDialog ?: AlertDialog.Builder(this@CompanionChatActivity)
            .setMessage("Processing the video...")
            .setCancelable(false)
            .create()

        videoCompressDialog?.show()

        val compressed = VideoCompressHelper.compressVideo(this@CompanionChatActivity, uri)
        if (compressed == null) {
            videoCompressDialog?.dismiss()
            videoUri.clear()
            return@launch
        }

        // The uploaded URL comes back through the videoUrlData observer.
        viewModel.uploadMedia(compressed, type = "videos")
    }

    /**
     * Returns null on any failure and always releases the retriever. OPTION_CLOSEST_SYNC takes the
     * sync frame nearest the requested time, which may not fall exactly at one second.
     */
    private fun extractVideoFrame(uri: Uri): Bitmap? {
        var retriever: MediaMetadataRetriever? = null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(this, uri)

            // 在 1 秒处抽帧（单位 μs）
            retriever.getFrameAtTime(
                1_000_000L,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            retriever?.release()
        }
    }

    private fun initObserve() = with(viewModel) {
        successSendEvent.observe(this@CompanionChatActivity) {
            // A video send is recognised by a pending video uri while a video send is in flight.
            // Any other success is taken as the image batch and clears the image state.
            if (videoUri.isNotEmpty() && isSendingVideo) {
                isSendingVideo = false
                // Drops the finished video and clears its URL before any further queued video is
                // fetched.
                videoUri.removeAt(0)
                videoUrl = null
                if (videoUri.isNotEmpty()) {
                    viewModel.fetchMediaUrl(videoUri[0].toString(), "videos")
                }
            } else {
                // Any other success also clears the URL buffer, so the next image batch starts
                // empty.
                imageUri.clear()
                imageList.clear()
            }
        }

        videoUrlData.observe(this@CompanionChatActivity) {
            videoCompressDialog?.dismiss()
            val url = it
            videoUrl = url
            // The frame is taken from the local picked URI, not the uploaded URL, so videoUri must
            // still hold the video here.
            val bitmap = extractVideoFrame(videoUri[0])
            if (bitmap == null) {
                showToast("Could not process the video.")
                videoUri.clear()
                videoUrl = null
                return@observe
            }

            // The frame is saved to cache and passed on as an image with the extra true flag.
            viewModel.fetchMediaUrl(saveBitmapToUri(bitmap).toString(), "images", true)

        }

        thumbnailData.observe(this@CompanionChatActivity) {
            val thumbUrl = it
            isSendingVideo = true
            // Both URLs must be non-null here, and the duration is read from the local URI in
            // milliseconds.
            viewModel.sendVideo(videoUrl!!, thumbUrl!!, getVideoDuration(videoUri[0]))
        }

        history.observe(this@CompanionChatActivity) { newList ->
            list.clear()
            list.addAll(newList)
            setMessagesFromHistory()
        }

        pollHistoryResult.observe(this@CompanionChatActivity) { newList ->
            setPostCallLoading(false)
            if (newList != null) {
                list.clear()
                list.addAll(newList)
                setMessagesFromHistory()
            }
        }

        // The flag is reset before the empty check, so a later scroll can request again.
        pagingHistory.observe(this@CompanionChatActivity) {
            isPagingLoading = false
            if (it.isEmpty()) return@observe
            list.addAll(0, it)
            setMessagesFromHistory()
        }

        typing.observe(this@CompanionChatActivity) { item ->
            typeList.clear()
            typeList.add(item)
            setMessagesFromHistory()
        }

        imageUrl.observe(this@CompanionChatActivity) { url ->
            imageList.add(url)
            // Chain for images A, B, C: A's URL arrives and B uploads; B's arrives and C uploads;
            // C's arrives with the queue empty, so sendImage gets [A, B, C].
            if (imageUri.isNotEmpty()) {
                viewModel.fetchMediaUrl(imageUri[0].toString(), "images")
                imageUri.removeAt(0)
            } else {
                viewModel.sendImage(imageList)
            }
        }

        sensitiveTextEvent.observe(this@CompanionChatActivity) {
            showToast(
                this@CompanionChatActivity.getStoredString(
                    "global",
                    "error_msg_sensitive"
                )
            )
        }

        sensitiveImageEvent.observe(this@CompanionChatActivity) {
            showToast(
                this@CompanionChatActivity.getStoredString(
                    "global",
                    "error_msg_sensitive_photo"
                )
            )
        }

        chatItem.observe(this@CompanionChatActivity) { item ->
            // While a post-call refresh is pending, re-poll the history once items stop arriving
            if (isPostCallLoading()) {
                debounceJob?.cancel()
                debounceJob = lifecycleScope.launch {
                    delay(POST_CALL_DEBOUNCE_MS)
                    viewModel.pollForNewHistory()
                }
                return@observe
            }
            // A real message removes the typing placeholder before it is appended.
            typeList.clear()
            list.add(item)
            setMessagesFromHistory()
        }

        memoryToastData.observe(this@CompanionChatActivity) { action ->
            // The first added memory shows the tooltip instead of a toast
            if (viewModel.preferences.getBoolean("KEY_DO_NOT_SHOW_MEMORY_TOAST", true) && action == "add") {
                viewModel.preferences.putBoolean(false, "KEY_DO_NOT_SHOW_MEMORY_TOAST")
                setShowMemoryTooltip(true)
                return@observe
            }
            // An unknown action maps to null, which showToast ignores.
            showToast(
                when (action) {
                    "add" -> this@CompanionChatActivity.getStoredString("companion", "comp_memory_toast_0")
                    "update" -> this@CompanionChatActivity.getStoredString("companion", "comp_memory_toast_2")
                    "delete" -> this@CompanionChatActivity.getStoredString("companion", "comp_memory_toast_1")
                    else -> null
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered and the tooltip decided before content is set and initChatRoom
        // starts loading.
        initObserve()
        maybeShowCallTooltip()
        setContent {
            AppTheme {
                val text by viewModel.text.observeAsState("")
                val count by viewModel.memoryCount.observeAsState(0)
                CompanionChatScreen(
                    CompanionChatUiState(
                        messages.value,
                        text,
                        count,
                        isPostCallLoading(),
                        showCallTooltip.value,
                        showMemoryTooltip.value
                    ),
                    { finish() },
                    {
                        // The memory counter is reset before the memory screen opens.
                        viewModel.resetMemoryCount()
                        startActivity(MemoryActivity.createIntent(this@CompanionChatActivity))
                    },
                    { value ->
                        viewModel.text.value = value
                        // Typing hides the call tooltip; clearing the text does not bring it back.
                        if (value.isNotEmpty()) {
                            setShowCallTooltip(false)
                        }
                    },
                    ::sendMessage,
                    ::pickMedia,
                    ::onClickCall,
                    ::loadMore,
                    { images, index ->
                        startActivity(ChatImageActivity.buildIntentFromUrls(this@CompanionChatActivity, images, index))
                    },
                    ::openVideo,
                    { setShowMemoryTooltip(false) }
                )
            }
        }
        viewModel.initChatRoom()

    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context applies the font scale to every resource this activity loads.
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed so it does not outlive the activity window.
        videoCompressDialog?.dismiss()
        videoCompressDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Both pause and resume report view time, marking each end and start of visibility.
        viewModel.updateViewTime()
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateViewTime()
    }

}
