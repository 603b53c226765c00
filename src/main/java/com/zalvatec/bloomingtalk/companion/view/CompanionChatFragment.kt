/*
 * Runs a companion chat screen. It shows history and live messages from CompanionChatViewModel in
 * a RecyclerView, and loads older pages when the list is scrolled to its top. Picked media are
 * sent through a chain of view-model calls and LiveData observers. The picker fills the videoUri
 * and imageUri queues and starts their uploads. Image URLs are collected one upload at a time and
 * then sent together. Each video goes from URL, to uploaded thumbnail, to sendVideo, to
 * successSendEvent, which starts the next video. Some UI actions become React Native device events
 * keyed by the channel.
 */
package com.zalvatec.bloomingtalk.companion.view

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.chat.TopSpacingDecoration
import com.zalvatec.bloomingtalk.companion.view.adapter.CompanionChatAdapter
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.databinding.FragmentCompanionChatBinding
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.PermissionHelper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompanionChatFragment(val reactContext: ReactApplicationContext? = null) : Fragment() {

    private var _binding: FragmentCompanionChatBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding get() = _binding!!
    val viewModel: CompanionChatViewModel by viewModel()
    val pref: Pref by inject()

    val mediaPermissionHelper by lazy { PermissionHelper(requireActivity()) }

    /**
     * The adapter's callback receives image URLs and the tapped index, and sends them through
     * sendEvent as a type 10 event.
     */
    val adapter by lazy {
        CompanionChatAdapter { imageList, idx ->
            val data: WritableMap = Arguments.createMap()

            val images = Arguments.createArray()
            imageList.forEach { url -> images.pushString(url) }

            data.putArray("images", images)
            data.putInt("index", idx)
            data.putInt("type", 10)

            sendEvent(data)
        }
    }

    /**
     * Messages shown in the chat, oldest first; list[0].timestamp is the paging cursor used by the
     * scroll listener.
     */
    val list = ArrayList<CompanionHistoryItemModel>()
    /**
     * Holds at most one typing item; applyMessageList always places it after every message.
     */
    private val typeList = ArrayList<CompanionHistoryItemModel>()
    /**
     * Image URLs uploaded so far in the current batch, sent together once imageUri is drained.
     */
    val imageList = ArrayList<String>()
    /**
     * Images picked but not yet uploaded, consumed from the front.
     */
    val imageUri = ArrayList<Uri>()
    /**
     * Picked videos; the head element is the one currently being uploaded or sent.
     */
    val videoUri = ArrayList<Uri>()

    /**
     * Uploaded URL of the head video, kept until its thumbnail upload finishes and sendVideo can
     * use it.
     */
    var videoUrl: String? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Set just before sendVideo, so the successSendEvent observer can tell a video send from an
     * image send.
     */
    private var isSendingVideo = false

    /**
     * After the system permission dialog, opens the picker only if the helper now reports
     * permission and at least one returned permission is in the helper's list.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            if (mediaPermissionHelper.checkPermission()) {
                for (perm in perms.keys) {
                    if (mediaPermissionHelper.getPermissionList()?.contains(perm) == true) {
                        pickImageAndVideo.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
                        break
                    }
                }
            }
        }

    /**
     * Allows up to 10 items. Example: picking 2 videos and 3 images gives videoUri=[v1,v2] with
     * the v1 upload started, and imageUri=[i2,i3] with the i1 upload started.
     */
    val pickImageAndVideo: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(10)) { uris ->
            videoUri.clear()
            imageUri.clear()
            if (!uris.isNullOrEmpty()) {
                videoUri.addAll(uris.filter { Common.getFileType(requireContext(), it) == "Video" }.toMutableList())

                if (videoUri.isNotEmpty()) {
                    viewModel.fetchMediaUrl(videoUri[0].toString(), "videos")
                }
                imageUri.addAll(uris.filter { Common.getFileType(requireContext(), it) == "Image" }.toMutableList())
                if (imageUri.isNotEmpty()) {
                    viewModel.fetchMediaUrl(imageUri[0].toString(), "images")
                    imageUri.removeAt(0)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCompanionChatBinding.inflate(inflater, container, false)

        val view = binding.root

        // Runs on every layout pass and stores the visible window height in Common.height; the
        // context check skips this while the fragment is detached.
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            context?.let {
                val screenHeight = Rect()
                view.getWindowVisibleDisplayFrame(screenHeight)
                Common.height = screenHeight.height()
            }
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        layoutListener = listener

        return view
    }

    override fun onDestroyView() {
        // The listener is removed before _binding is nulled, because the binding's root is needed
        // to reach the observer.
        layoutListener?.let { _binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the channel that the channelData observer stored.
        Common.currentChannel = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        initView()
        initObserve()
        // Called after initObserve, so the observers are already registered when the room's data
        // starts arriving.
        viewModel.initChatRoom()
    }

    // 헤더 설정
    private fun setupHeader() {
        // Adds the status bar height as top padding, so the header is drawn below the status bar.
        binding.companionHeader.root.setPadding(
            binding.companionHeader.root.paddingLeft,
            getStatusBarHeight(),
            binding.companionHeader.root.paddingRight,
            binding.companionHeader.root.paddingBottom
        )
        binding.companionHeader.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.companionHeader.memoryIconContainer.visibility = View.VISIBLE
        binding.companionHeader.heartLevelContainer.visibility = View.GONE
        binding.companionHeader.aiSwitchContainer.visibility = View.GONE
        binding.companionHeader.btnMenu.visibility = View.GONE
        binding.companionHeader.tvTitle.text = Common.getArtistTranslation(requireContext(), "companion", "comp_bot_name")

        binding.companionHeader.btnMemory.setOnClickListener {
            val data: WritableMap = Arguments.createMap()
            data.putInt("type", 16)

            sendEvent(data)
        }
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimen at runtime; a result of 0 means it was not found, and no
        // padding is added.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun initView() {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        binding.chat.adapter = adapter
        binding.chat.addItemDecoration(TopSpacingDecoration(60))
        binding.chat.itemAnimator = null
        // While a finger is on the text input, the parent is told not to intercept touches; this
        // is released on ACTION_UP. Returning false lets the input still handle the event.
        binding.msgTextInput.setOnTouchListener { v, event ->
            if (v.id == binding.msgTextInput.id) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }

        binding.chat.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                (recyclerView.layoutManager as LinearLayoutManager?)?.apply {
                    // Fires when the first item is visible and the scroll is upward or still,
                    // asking for history older than the oldest loaded message.
                    if (findFirstVisibleItemPosition() == 0 && dy <= 0 && list.isNotEmpty()) {
                        viewModel.loadHistory(list[0].timestamp)
                    }
                }
            }
        })

        binding.imageButton.setOnClickListener {
            // With permission the picker opens directly; otherwise the request goes through
            // requestPermission, which opens the picker afterwards.
            if (mediaPermissionHelper.checkPermission()) {
                pickImageAndVideo.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
            } else {
                requestPermission.launch(mediaPermissionHelper.getPermissionList()?.toTypedArray())
            }
        }
    }

    private fun initObserve() {
        viewModel.successSendEvent.observe(viewLifecycleOwner) {
            // A pending video send means this send was the head video. Drop that video and upload
            // the next one. Any other send was the image batch, so its state is reset.
            if (videoUri.isNotEmpty() && isSendingVideo) {
                isSendingVideo = false
                videoUri.removeAt(0)
                videoUrl = null

                if (videoUri.isNotEmpty()) {
                    viewModel.fetchMediaUrl(videoUri[0].toString(), "videos")
                }
            } else {
                imageUri.clear()
                imageList.clear()
            }
        }

        // Stores the head video's URL, takes a frame from it, saves the frame as a JPEG and
        // uploads it with the third argument true; the thumbnailData observer then pairs the
        // result with videoUrl.
        viewModel.videoUrlData.observe(viewLifecycleOwner) { url ->
            videoUrl = url

            val image = getThumbVideo(videoUri[0])?.run { bitmapToUri(this) }
            // If no frame can be taken, the whole video queue is dropped and no video is sent.
            if (image == null) {
                videoUri.clear()
                videoUrl = null
                return@observe
            }
            viewModel.fetchMediaUrl(image.toString(), "images", true)
        }

        viewModel.thumbnailData.observe(viewLifecycleOwner) { thumbnail ->
            val project = arrayOf(MediaStore.Video.VideoColumns.DURATION)
            // Stays 0 when the query returns no row or throws.
            var duration = 0L
            try {
                requireContext().contentResolver.query(videoUri[0], project, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))
                    }
                }
            } catch (e: Exception) {
                // 길이를 읽지 못하면 0으로 보낸다
            }
            isSendingVideo = true
            // videoUrl was set by the videoUrlData observer, which runs earlier in this chain.
            viewModel.sendVideo(videoUrl!!, thumbnail!!, duration)
        }

        // Replaces everything shown with the full history, mirrors it into list, then scrolls to
        // the newest message.
        viewModel.history.observe(viewLifecycleOwner) {
            adapter.submitList(it.toList<CompanionHistoryItemModel>())
            list.clear()
            list.addAll(it)
            applyListScroll()
        }

        // Older messages from a page load are put at the front, so list stays oldest first.
        viewModel.pagingHistory.observe(viewLifecycleOwner) { list ->
            this.list.addAll(0, list)
            applyMessageList()
        }

        viewModel.channelData.observe(viewLifecycleOwner) {
            // Subscribes to the channel and records it in Common, where onDetach clears it.
            viewModel.subscribe(it!!)
            Common.currentChannel = it
        }

        viewModel.typing.observe(viewLifecycleOwner) {
            // A new typing state replaces the old one rather than adding to it.
            typeList.clear()
            typeList.add(it)
            applyMessageList()
            applyListScroll()
        }

        // Each upload result pulls the next image from the queue. Example: with [i2,i3] left, the
        // URL for i1 starts i2 and the URL for i2 starts i3. The URL for i3 finds the queue empty,
        // so sendImage gets all three URLs at once.
        viewModel.imageUrl.observe(viewLifecycleOwner) { url ->
            imageList.add(url)

            if (imageUri.isNotEmpty()) {
                viewModel.fetchMediaUrl(imageUri[0].toString(), "images")
                imageUri.removeAt(0)
            } else {
                viewModel.sendImage(imageList)
            }
        }

        viewModel.sensitiveTextEvent.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), Common.getArtistTranslation(requireContext(), "global", "error_msg_sensitive"), Toast.LENGTH_SHORT).show()
        }

        viewModel.sensitiveImageEvent.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), Common.getArtistTranslation(requireContext(), "global", "error_msg_sensitive_photo"), Toast.LENGTH_SHORT).show()
        }

        viewModel.chatItem.observe(viewLifecycleOwner) { model ->
            typeList.clear()
            list.add(model)
            applyMessageList()
            binding.sendButton.isEnabled = true

            // 새 메시지가 왔을 때, 사용자가 리스트의 제일 아래를 보고 있었다면 아래로 내린다.
            // 사용자가 리스트의 제일 아래를 보고 있지 않았다면 흐름을 방해하지 않는다.
            with(binding.chat.layoutManager as LinearLayoutManager) {
                // Example: after the add, list.size is 20, so the list scrolls only if the last
                // visible position is above 16, meaning one of the last three messages was on
                // screen.
                if (findLastVisibleItemPosition() > (list.size - 4)) {
                    applyListScroll()
                }
            }
        }

        viewModel.memoryToastData.observe(viewLifecycleOwner) { type ->
            val remainMemory = viewModel.memoryCount.value ?: 0
            val isDoNotShowMemoryToast = viewModel.preferences.getBoolean("KEY_DO_NOT_SHOW_MEMORY_TOAST", true)
            binding.companionHeader.tvMemoryBadge.text = "$remainMemory"
            binding.companionHeader.tvMemoryBadge.visibility = if (remainMemory > 0) View.VISIBLE else View.GONE

            // The preference defaults to true. The first memory event therefore goes to React
            // Native as type 12, and the flag is then stored as false, so later events show a
            // toast instead.
            if (isDoNotShowMemoryToast) {
                val data: WritableMap = Arguments.createMap()
                data.putInt("type", 12)
                data.putString("memoryType", type)
                data.putBoolean("showTooltip", isDoNotShowMemoryToast)

                sendEvent(data)
                viewModel.preferences.putBoolean(false, "KEY_DO_NOT_SHOW_MEMORY_TOAST")
            } else {
                val message = when (type) {
                    "add" -> Common.getArtistTranslation(requireContext(), "companion", "comp_memory_toast_0")
                    "update" -> Common.getArtistTranslation(requireContext(), "companion", "comp_memory_toast_2")
                    "delete" -> Common.getArtistTranslation(requireContext(), "companion", "comp_memory_toast_1")
                    else -> ""
                }
                Toast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The event name is the channel. Nothing is emitted while the channel is null, or when there is
     * no React context (a copy the system re-created after a rotation or a restored process).
     */
    fun sendEvent(params: WritableMap) {
        viewModel.channel?.let {
            reactContext
                ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit(it, params)
        }
    }

    private fun applyMessageList() {
        // Copies list and typeList into a new ArrayList, so the adapter gets a different list
        // object on every call.
        val list = ArrayList<CompanionHistoryItemModel>().apply {
            addAll(this@CompanionChatFragment.list)
            addAll(typeList)
        }

        adapter.submitList(list)
        // 추가시 말풍선 업데이트
        if (this.list.isNotEmpty()) {
            // The last two messages are redrawn as well, because their bubbles may depend on the
            // message that follows them.
            adapter.notifyItemChanged(this.list.size - 1)
        }
        if (this.list.size > 1) {
            // 하나 더 업데이트
            adapter.notifyItemChanged(this.list.size - 2)
        }
    }

    private fun applyListScroll() {
        _binding?.apply {
            // Scrolls 100 ms later on the caller's looper, which must exist. _binding is read
            // again because the view may be destroyed in that time.
            Handler(Looper.myLooper()!!).postDelayed({
                _binding?.chat?.scrollToPosition(adapter.itemCount - 1)
            }, 100)
        }
    }

    // Video Media에서 메타 데이터를 추출하여 첫 번째 프레임을 가져옴
    fun getThumbVideo(videoUri: Uri): Bitmap? {
        // Returns null if the source can't be opened or no frame is found; the retriever is
        // released in every case.
        var bitmap: Bitmap? = null
        var media: MediaMetadataRetriever? = null
        try {
            media = MediaMetadataRetriever()
            media.setDataSource(requireContext(), videoUri)
            bitmap =
                media.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) //unit in microsecond
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            media?.release()
        }
        return bitmap
    }

    // Bitmap 타입을 Uri 타입으로 변환
    fun bitmapToUri(bitmap: Bitmap): Uri {
        val imagePath = File(requireContext().cacheDir, "images")
        imagePath.mkdirs()

        // Every call writes the same cache file, so each thumbnail overwrites the previous one
        // before it is uploaded.
        val imgFile = File(imagePath, "shared_image.jpeg")
        SentryFileOutputStream.Factory.create(FileOutputStream(imgFile), imgFile).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        }

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for this app.
        return FileProvider.getUriForFile(
            requireContext(),
            requireContext().applicationContext.packageName + ".provider",
            imgFile
        )
    }

    override fun onResume() {
        super.onResume()
        // The same view-model call is made on both resume and pause.
        viewModel.updateViewTime()
    }

    override fun onPause() {
        super.onPause()
        viewModel.updateViewTime()
    }
}
