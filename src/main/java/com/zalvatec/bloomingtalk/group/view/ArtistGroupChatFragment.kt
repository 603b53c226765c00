/*
 * Shows a paged group fan-care message list and a composer that sends text, picked images, one
 * picked video, a chosen music track or a recorded voice clip. The picked media lives in imageUri
 * or videoUri, and the send button's confirm dialog calls sendMessage, which picks the upload path
 * from those fields. Voice goes mic permission, then startRecordingMode (recorder plus timer and
 * amplitude jobs), stopRecording, startPlayback for preview, and finally sendRecording or
 * cancelRecording. ViewModel events observed in initObserve drive toasts, clearing of the
 * selection and the reply dialog. onCreateView must set the binding before initBinding and
 * initObserve run, and onDestroyView stops jobs and players before the binding is dropped.
 */
package com.zalvatec.bloomingtalk.group.view

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.artist.ArtistChatActivity
import com.zalvatec.bloomingtalk.chat.view.ChatAnchor
import com.zalvatec.bloomingtalk.chat.view.ChatListAdapter
import com.zalvatec.bloomingtalk.chat.view.MessageActionDialog
import com.zalvatec.bloomingtalk.databinding.ArtistGroupChatFragmentBinding
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel
import com.zalvatec.bloomingtalk.media.view.ChatImageActivity
import com.zalvatec.bloomingtalk.music.sheet.MusicSearchBottomSheetFragment
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.spotify.OverlayPermissionHelper
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.PermissionHelper as PermissionChecker2
import com.zalvatec.bloomingtalk.util.VideoCompressHelper
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.mapper.trackToJson
import app.mapper.tracksToJson
import app.model.FanCareItem
import app.model.FanCareReplyItem
import app.model.MusicCardModel
import app.model.MusicModel
import app.model.MusicSearchItemModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore
import recorder.AudioRecorderHelper
import com.zalvatec.bloomingtalk.util.Common

/**
 * Also acts as the music bottom sheet's listener: a picked track goes straight to
 * viewModel.sendMusic, without the confirm dialog and without touching the image or video
 * selection.
 */
class ArtistGroupChatFragment : Fragment(), MusicSearchBottomSheetFragment.OnMusicSelectedListener {

    override fun onMusicSelected(music: MusicSearchItemModel) {
        viewModel.sendMusic(music)
    }

    /**
     * The single picked video. It is never set together with imageUri, because onImagesPicked
     * clears it and onVideoPicked clears imageUri, and sendMessage relies on that.
     */
    private var videoUri: Uri? = null

    val pref: PreferenceStore by inject()

    /**
     * Current image selection, in the same order as the preview strip, so a position reported by
     * imageAdapter indexes straight into this list.
     */
    private val imageUri = arrayListOf<Uri>()

    private var _binding: ArtistGroupChatFragmentBinding? = null

    /**
     * Lazy and owned by the fragment rather than the view, so one adapter survives view
     * recreation. A resend re-posts the item's content, and a long press opens the action dialog
     * whose delete callback removes the row only after the server confirms.
     */
    val adapter: GroupVoiceAdapter by lazy {
        GroupVoiceAdapter(
            onClickList = { itemId, key ->
                viewModel.getFanCareReplies(itemId, key)
            },
            onClickResend = { item -> sendFanCareItem(item) },
            onClickCancel = { itemId ->
                viewModel.deleteMessageQueue(itemId)
            },
            onLongClick = { item, view, delete ->
                onFanCareItemLongClick(item, view) { delete(item) }
            },
            onClickImage = { image, clicked ->
                openImages(image, clicked)
            },
            onPlayMusic = { card ->
                sendMusicCard(card)
            }
        )
    }

    /**
     * Which picker to open once the media permission request returns. It is consumed and cleared
     * in onPermissionsResult and stays set if the grant fails.
     */
    private var pendingMedia: PendingMedia? = null

    /**
     * Starts in showRecordingState, and stop() returns the recorded file or null.
     */
    private val audioRecorderHelper = AudioRecorderHelper()
    /**
     * Set only after a stop that produced a file. Null means there is nothing to preview or send.
     */
    private var recordedFile: File? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Ticks the on-screen timer and stops recording at 60 seconds.
     */
    private var recordingTimerJob: Job? = null
    /**
     * Feeds recorder amplitude into the waveform every 150 ms.
     */
    private var amplitudePollJob: Job? = null
    /**
     * Moves the waveform progress and time label while the preview plays. It ends on its own once
     * mediaPlayer is null.
     */
    private var playbackProgressJob: Job? = null

    /**
     * Registered at field initialisation, as the Activity Result API requires. On grant it starts
     * recording directly, whatever action requireRecordAudioPermission was given, and the isAdded
     * check skips results that arrive after detach.
     */
    private val recordAudioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted && isAdded) {
                startRecordingMode()
            }
        }

    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws.
     */
    private val binding get() = _binding!!

    private var loadingDialog: Dialog? = null

    /** Added to the adapter for each view in initBinding and removed in onDestroyView, as the adapter outlives the view. */
    private var emptyTextListener: ((CombinedLoadStates) -> Unit)? = null

    /** 리스트 첫 불러오기 체크 */
    private var isInitialLoad = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ArtistGroupChatFragmentBinding.inflate(inflater, container, false)
        // Must follow the inflate above, because initBinding and initObserve read binding and
        // viewLifecycleOwner.
        initBinding()
        initObserve()
        // Paired with viewModel.unSubscribe in onDetach.
        viewModel.subscribeFanCare()

        val rootView = binding.root

        // On every layout pass, stores the height of the visible window frame in Common.height.
        // The frame shrinks when the keyboard opens, so the value follows it. The context check
        // skips passes after the fragment has detached.
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            if (context != null) {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rect.height()

                Common.height = screenHeight
            }
        }

        // The guide is shown unless the "do not show" preference is true. It defaults to shown
        // when the key is missing.
        val shouldShowGuide = !pref.getBoolean("KEY_DO_NOT_SHOW_MENTION_GUIDE", false)
        if (shouldShowGuide) {
            val guideDialog = MentionGuideDialogFragment()
            guideDialog.show(requireActivity().supportFragmentManager, "mention_guide")
        }

        // This listener is added on each onCreateView and is not removed in the code shown.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)

        return rootView
    }

    /**
     * Cancels the coroutine jobs before releasing the recorder and players, so no loop touches a
     * released object or the binding after it is nulled below.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recordingTimerJob?.cancel()
        amplitudePollJob?.cancel()
        playbackProgressJob?.cancel()
        audioRecorderHelper.release()
        releaseMediaPlayer()
        adapter.releaseMediaPlayer()
        dismissLoading()
        // Removes the listener added in initBinding. Because the adapter outlives the view, a
        // leftover listener would still hold the old binding.
        emptyTextListener?.let { adapter.removeLoadStateListener(it) }
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        viewModel.unSubscribe()
    }

    /**
     * Pauses the voice preview and resets its progress, label and icon, so playback restarts from
     * zero after returning. Adapter item playback is reset as well.
     */
    override fun onPause() {
        super.onPause()
        adapter.resetPlayback()
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            playbackProgressJob?.cancel()
            binding.waveformView.setPlaybackProgress(0f)
            binding.playbackDuration.text = "0:00"
            binding.playPauseButton.setImageResource(R.drawable.play)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first time.
        viewModel.init(true)
    }

    val viewModel: ArtistGroupChatViewModel by viewModel()

    fun initBinding() {
        // Zero bottom padding matches the footer being hidden. hideKeyboardAndShowFooter raises it
        // to 8dp.
        binding.bottomLayout.setPadding(0, 0, 0, dpToPx(0))

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        binding.fanCareList.adapter = adapter

        binding.imageList.adapter = imageAdapter

        binding.footerImageLabel.text = LocalizedStrings.getString(
            requireContext(), "group_d_m", "group_dm_3_cta_1"
        )
        binding.footerVideoLabel.text = LocalizedStrings.getString(
            requireContext(), "group_d_m", "group_dm_3_cta_2"
        )
        binding.footerMusicLabel.text = LocalizedStrings.getString(
            requireContext(), "group_d_m", "group_dm_3_cta_4"
        )

        // Toggles the attachment footer. Opening it hides the keyboard first, so the two never
        // show at once.
        binding.plusButton.setOnClickListener {
            if (binding.footerInputLayout.visibility == View.VISIBLE) {
                hideFooter()
            } else {
                hideKeyboardAndShowFooter()
            }
        }
        // Each footer action closes the footer before launching its picker or sheet.
        binding.footerImageButton.setOnClickListener {
            hideFooter()
            requestImagePick()
        }
        binding.footerVideoButton.setOnClickListener {
            hideFooter()
            requestVideoPick()
        }
        binding.footerMusicButton.setOnClickListener {
            hideFooter()
            MusicSearchBottomSheetFragment.newInstance().show(childFragmentManager, "MusicSearchBottomSheet")
        }

        // On press, stops the parent from intercepting so a multi-line input can scroll its own
        // text. On release, hands control back. Returning false lets the EditText still handle the
        // touch (focus, cursor).
        binding.msgTextInput.setOnTouchListener { v, event ->
            if (v.id == binding.msgTextInput.id) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when(event.action and MotionEvent.ACTION_MASK){
                    MotionEvent.ACTION_DOWN -> {
                        // Tapping the input while the footer is open swaps the footer for the
                        // keyboard.
                        if(binding.footerInputLayout.visibility == View.VISIBLE){
                            hideFooter()
                            binding.msgTextInput.requestFocus()
                            showKeyboard(binding.msgTextInput)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            return@setOnTouchListener false
        }

        // The empty label is hidden only when the snapshot has items and it is not the case that a
        // finished refresh left zero items. For example, during the first load with no data, the
        // snapshot is empty, so the label shows.
        val listener: (CombinedLoadStates) -> Unit = {
            val isEmpty = adapter.snapshot().isEmpty()
            val notLoading = it.source.refresh is LoadState.NotLoading && adapter.itemCount == 0

            binding.emptyText.visibility = if (!notLoading && !isEmpty) View.GONE else View.VISIBLE
        }
        adapter.addLoadStateListener(listener)
        emptyTextListener = listener

        // Sending always goes through a confirm dialog. Missing localized strings become empty
        // text, and the positive button runs sendMessage.
        binding.sendButton.setOnClickListener {
            val title = LocalizedStrings.getString(
                requireContext(), "dm", "dm_3_popup_1"
            )
            val message = LocalizedStrings.getString(
                requireContext(), "dm", "dm_3_popup_2"
            )
            val okText = LocalizedStrings.getString(
                requireContext(), "dm", "dm_3_popup_3"
            )
            val okColor = requireContext().getColor(R.color.primary600)
            val dialog = ConfirmDialog(
                context = requireContext(),
                title = title ?: "",
                description = message ?: "",
                positiveButtonText = okText ?: "",
                positiveButtonColor = okColor,
                negativeButtonText = getString(R.string.cancel),
                onPositiveClick = { sendMessage() }
            )
            dialog.show()
        }

        binding.micButton.setOnClickListener {
            // If the permission is already granted this starts at once. Otherwise the permission
            // launcher starts recording on grant.
            requireRecordAudioPermission {
                startRecordingMode()
            }
        }
        binding.cancelRecordingButton.setOnClickListener { cancelRecording() }
        binding.stopRecordingButton.setOnClickListener { stopRecording() }
        // Play/pause and send exist only during the preview that startPlayback shows.
        binding.playPauseButton.setOnClickListener { togglePlayback() }
        binding.sendAudioButton.setOnClickListener { sendRecording() }
    }

    fun initObserve() {
        // While the view is at least STARTED, refreshes music holders every 500 ms.
        // repeatOnLifecycle cancels the loop when the view drops below STARTED and restarts it on
        // return.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while(true){
                    adapter.updateMusicHolders()
                    delay(500)
                }
            }
        }

        viewModel.fanCarePagingData.observe(viewLifecycleOwner) { pagingData ->
            submitPagingData(pagingData)
        }

        // Collects adapter load states for the view's lifetime and scrolls to the top only on the
        // first refresh that ends with items. isInitialLoad is a fragment field, so a recreated
        // view does not scroll again.
        viewLifecycleOwner.lifecycleScope.launch {
            /** 리스트가 처음 불러와질때만 스크롤 */
            adapter.loadStateFlow.collectLatest { state ->
                if (state.refresh is LoadState.NotLoading && adapter.itemCount > 0 && isInitialLoad) {
                    isInitialLoad = false
                    binding.fanCareList.scrollToPosition(0)
                }
            }
        }

        // A successful send clears the selection and dismisses the video loading dialog.
        viewModel.onSuccessSendEvent.observe(viewLifecycleOwner) {
            onImagesCleared()
        }
        viewModel.onArtistChatLimitOverEvent.observe(viewLifecycleOwner) {
            onSendFailed()
        }
        viewModel.fanCareItem.observe(viewLifecycleOwner) {
            // Item status changes arrive as (action, item) pairs.
            onFanCareAction(it)
        }
        viewModel.replyList.observe(viewLifecycleOwner) {
            showReplyDialog(it)
        }
        viewModel.onSensitiveTextEvent.observe(viewLifecycleOwner) {
            showSensitiveTextToast()
        }
        viewModel.onSensitiveImageEvent.observe(viewLifecycleOwner) {
            showSensitivePhotoToast()
        }
    }

    private fun submitPagingData(pagingData: PagingData<FanCareItem>) {
        // Runs in the fragment's lifecycleScope because submitData is a suspending call, with each
        // submission in its own coroutine.
        lifecycleScope.launch {
            adapter.submitData(pagingData)
        }
    }

    private fun onImagesCleared() {
        // Also ends the loading dialog from the video path, then drops both selections and empties
        // the preview strip.
        dismissLoading()
        videoUri = null
        imageUri.clear()
        binding.imageList.visibility = View.GONE
        Toast.makeText(
            requireContext(),
            LocalizedStrings.getString(requireContext(), "group_d_m", "group_dm_1_toast_2") ?: "",
            Toast.LENGTH_SHORT
        ).show()
        imageAdapter.submitList(emptyList())
    }

    private fun onSendFailed() {
        val message = LocalizedStrings.getString(
            requireContext(),
            "group_d_m",
            "group_dm_1_toast_3"
        ) ?: ""
        Toast.makeText(
            requireContext(),
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only "approve" and "rejected" reload the list. Any other action string is ignored.
     */
    private fun onFanCareAction(itemPair: Pair<String, FanCareItem>) {
        when (itemPair.first) {
            "approve", "rejected" -> viewModel.getFanCare()
        }
    }

    private fun showReplyDialog(pagingData: PagingData<FanCareReplyItem>) {
        // Tapping a reply in the dialog opens the artist chat for that channel through
        // startArtistChat.
        val dialog = FanCareReplyDialog(
            originalData = pagingData,
            scrollToReplyText = viewModel.currentClickedReplyText,
            onClickReply = ::startArtistChat
        )
        dialog.show(
            requireActivity().supportFragmentManager,
            "FanCareReplyDialog"
        )
    }

    private fun showSensitiveTextToast() {
        Toast.makeText(
            requireContext(),
            LocalizedStrings.getString(
                requireContext(), "global", "error_msg_sensitive"
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showSensitivePhotoToast() {
        Toast.makeText(
            requireContext(),
            LocalizedStrings.getString(
                requireContext(), "global", "error_msg_sensitive_photo"
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    val mediaPermissionHelper: PermissionChecker2 by lazy {
        PermissionChecker2(requireActivity())
    }

    /**
     * Without permission, this remembers IMAGE and requests access. onPermissionsResult then calls
     * back here, and this time the picker opens. The isAdded checks keep launchers from firing on
     * a detached fragment.
     */
    private fun requestImagePick() {
        if(mediaPermissionHelper.checkPermission()){
            if (isAdded) {
                pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        } else {
            pendingMedia = PendingMedia.IMAGE
            if(isAdded){
                requestPermission.launch(mediaPermissionHelper.getPermissionList()?.toTypedArray())
            }
        }
    }

    /**
     * Same flow as requestImagePick, but for a single video.
     */
    private fun requestVideoPick() {
        if(mediaPermissionHelper.checkPermission()){
            if (isAdded) {
                pickVideo.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                )
            }
        } else {
            pendingMedia = PendingMedia.VIDEO
            if(isAdded){
                requestPermission.launch(mediaPermissionHelper.getPermissionList()?.toTypedArray())
            }
        }
    }

    /**
     * Preview strip for the current selection: image URIs, or the one video URI. Delete taps
     * report the item's position.
     */
    val imageAdapter: ChatListAdapter by lazy {
        ChatListAdapter(onDelete = ::onDeleteImage)
    }

    /**
     * Images take priority over video. An out-of-range index is ignored. For example, with 3
     * images, deleting index 1 leaves 2 and refreshes the strip, while deleting the last one hides
     * the strip. With a video, any index clears it.
     */
    private fun onDeleteImage(index: Int) {
        when {
            // imageUri 에 이미지가 있을 때
            imageUri.isNotEmpty() -> {
                if (index in 0 until imageUri.size) {
                    imageUri.removeAt(index)

                    if (imageUri.isEmpty()) {
                        binding.imageList.visibility = View.GONE
                        imageAdapter.submitList(emptyList())
                    } else {
                        refreshImageList()
                    }
                }
            }

            // videoUri 가 있을 때
            videoUri != null -> {
                videoUri = null
                binding.imageList.visibility = View.GONE
                imageAdapter.submitList(emptyList())
            }

            // 리스트 초기화 및 empty view (안전 처리)
            else -> {
                binding.imageList.visibility = View.GONE
                imageAdapter.submitList(emptyList())
            }
        }
    }

    private fun onImagesPicked(list: List<Uri>?) {
        // A cancelled or empty pick keeps the previous selection. Only URIs whose media type is
        // "Image" are kept.
        if (!list.isNullOrEmpty()) {
            imageUri.clear()
            videoUri = null
            // Keep only image media
            val filteredList = list.filter { uri ->
                LocalizedStrings.mediaTypeLabel(requireContext(), uri) == "Image"
            }
            // Strip entries are built from imageUri in the same order, so their positions line up
            // with onDeleteImage.
            imageUri.addAll(filteredList)
            binding.imageList.visibility = View.VISIBLE
            imageAdapter.submitList(imageUri.map { it.toString() })
        }
    }

    private fun onVideoPicked(uri: Uri?) {
        // A cancelled video pick (null) keeps any earlier videoUri and images.
        uri?.let {
            // A video pick replaces any images, keeping the two selections exclusive.
            imageUri.clear()
            videoUri = uri
            binding.imageList.visibility = View.VISIBLE
            imageAdapter.submitList(listOf(uri.toString()))
        }
    }

    /**
     * Re-sends an existing item's content. Null image entries are dropped, missing text becomes
     * empty, and video fields stay null when the item has no video.
     */
    private fun sendFanCareItem(item: FanCareItem) {
        viewModel.sendChat(
            text = item.text ?: "",
            imageList = item.images?.filterNotNull() ?: emptyList(),
            videoUrl = item.video?.url,
            thumbnail = item.video?.thumbnail,
            duration = item.video?.duration
        )
    }

    private fun sendMusicCard(card: MusicCardModel) {
        // Does nothing if the floating player already plays this card. Otherwise it opens the
        // floating player with a one-track playlist built from the card, with missing Spotify and
        // preview values turned into empty strings.
        if (FloatingService.isCardPlaying(card)) return
        val song = MusicModel(
            id = card.musicId,
            spotifyUri = card.spotifyId ?: "",
            appleId = card.appleId,
            previewUrl = card.applePreviewUrl ?: "",
            artistName = card.songArtist,
            musicTitle = card.title,
            imageUrl = card.artworkUrl
        )
        OverlayPermissionHelper.showFloatingPlaylist(
            context = requireActivity(),
            playlistId = 0L,
            musicListJson = listOf(song).tracksToJson(),
            trackJson = song.trackToJson(),
            containerName = card.title,
            isFromContainer = false,
            isAll = false
        )
    }

    /**
     * The delete action observes the LiveData returned by deleteFanCare and removes the row
     * locally only when it emits true. Items without an id cannot be deleted, and the emoji action
     * does nothing.
     */
    fun onFanCareItemLongClick(item: FanCareItem, view: View, onClickDelete:()->Unit) {
        MessageActionDialog(
            context = requireContext(),
            item = item,
            anchor = ChatAnchor.fromView(view),
            onClickDelete = { _ ->
                item.id?.let {
                    viewModel.deleteFanCare(it).observe(viewLifecycleOwner) { isSuccess ->
                        if(isSuccess){
                            onClickDelete.invoke()
                        }
                    }
                }
            },
            sendEmoji = { _, _ ->

            }
        ).show()
    }

    private fun openImages(images: List<String>, index: Int) {
        startActivity(ChatImageActivity.buildIntentFromUrls(requireContext(), images, index))
    }

    /**
     * Acts only if the helper now reports access and the result holds at least one required
     * permission. It then opens the pending picker once, clears pendingMedia and returns, so a
     * result with several matching keys cannot launch twice. A denial leaves pendingMedia set.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        if(mediaPermissionHelper.checkPermission()){
            val requiredPermissions = mediaPermissionHelper.getPermissionList()

            permissions.keys.forEach { permission ->
                if (requiredPermissions?.contains(permission) == true) {
                    when (pendingMedia) {
                        PendingMedia.IMAGE -> requestImagePick()
                        PendingMedia.VIDEO -> requestVideoPick()
                        null -> Unit
                    }
                    pendingMedia = null
                    return
                }
            }
        }
    }

    /**
     * Returns to the compose row and resets the recording controls to their start look: grey
     * timer, stop button shown, preview controls hidden. The next recording then opens cleanly.
     */
    private fun showRecordingMode() {
        binding.voiceRecordingLayout.visibility = View.GONE
        binding.plusButton.visibility = View.VISIBLE
        binding.parentLayout.visibility = View.VISIBLE
        binding.recordingTimer.visibility = View.VISIBLE
        binding.recordingTimer.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.coolGrey1000)
        )
        binding.stopRecordingButton.visibility = View.VISIBLE
        binding.playPauseButton.visibility = View.GONE
        binding.sendAudioButton.visibility = View.GONE
        binding.playbackDuration.visibility = View.GONE
    }

    /**
     * Without a recorded file, this does nothing. The amplitudes and duration are read before the
     * player is released, because release nulls mediaPlayer. For example, a 12345 ms clip sends
     * duration 12.345, and with no player the duration is null.
     */
    private fun sendRecording() {
        val file = recordedFile ?: return

        // Waveform bars to send along with the audio
        val recordedAmplitudes = binding.waveformView.resampleRecordedAmplitudes()

        // Duration in seconds from MediaPlayer
        val duration = mediaPlayer?.let { player ->
            player.duration / 1000.0
        }

        // Stop playback progress updates, release player, and clear file reference
        // to prevent any use-after-release or double-release conditions.
        playbackProgressJob?.cancel(); playbackProgressJob = null
        releaseMediaPlayer()
        recordedFile = null
        binding.waveformView.stopPlayback()
        showRecordingMode()
        // Delegate upload & message creation to the ViewModel layer
        viewModel.sendAudioMessage(file, recordedAmplitudes, duration)
    }

    /**
     * Runs the action at once if RECORD_AUDIO is granted. Otherwise it only launches the request,
     * whose callback calls startRecordingMode.
     */
    private fun requireRecordAudioPermission(action: () -> Unit) {
        val isAlreadyGranted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if (isAlreadyGranted) {
            action()
        } else {
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * Hides the keyboard and clears focus before showing the footer, and swaps the plus icon for a
     * close icon.
     */
    private fun hideKeyboardAndShowFooter() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)

        binding.msgTextInput.clearFocus()
        binding.footerInputLayout.visibility = View.VISIBLE
        binding.plusButton.setImageResource(R.drawable.ic_close_circle)

        // Set padding when footer is shown (8dp)
        binding.bottomLayout.setPadding(0, 0, 0, dpToPx(8))
    }

    /**
     * Does nothing when the footer is already hidden, so callers may call it freely.
     */
    private fun hideFooter() {
        if (binding.footerInputLayout.visibility == View.VISIBLE) {
            binding.footerInputLayout.visibility = View.GONE
            binding.plusButton.setImageResource(R.drawable.ic_plus)
            binding.bottomLayout.setPadding(0, 0, 0, dpToPx(0))
        }
    }

    /**
     * Truncates toward zero. For example, 8dp at density 2.75 is 22px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    private fun showKeyboard(view: View) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Copies the recorded amplitudes into the playback bars, then switches the controls to preview
     * mode. prepare() runs synchronously, and playback starts immediately.
     */
    private fun startPlayback(file: File) {
        // Capture the recorded amplitudes before switching to playback UI
        val recordedAmplitudes = binding.waveformView.getRecordedAmplitudes()

        // Switch waveform to playback bars with playback colors
        binding.waveformView.setColors(
            unplayedColor = ContextCompat.getColor(requireContext(), R.color.coolGrey1500),
            playedColor = ContextCompat.getColor(requireContext(), R.color.coolGrey600)
        )
        binding.waveformView.setPlaybackAmplitudes(recordedAmplitudes)

        // Hide timer and stop button, show play/pause button, send button and playback duration
        binding.recordingTimer.visibility = View.GONE
        binding.stopRecordingButton.visibility = View.GONE
        binding.playPauseButton.visibility = View.VISIBLE
        binding.sendAudioButton.visibility = View.VISIBLE
        binding.playbackDuration.visibility = View.VISIBLE
        binding.playbackDuration.text = "0:00"

        mediaPlayer = MediaPlayer().apply {
            setDataSource(file.absolutePath)
            prepare()
            start()
        }
        binding.playPauseButton.setImageResource(R.drawable.ic_mic_stop)

        // On completion, resets the icon, progress and label, skipping view work if the fragment
        // is gone. The progress job is cancelled either way.
        mediaPlayer?.setOnCompletionListener {
            if (isAdded) {
                binding.playPauseButton.setImageResource(R.drawable.play)
                // Reset playback progress
                binding.waveformView.setPlaybackProgress(0f)
                binding.playbackDuration.text = "0:00"
            }
            playbackProgressJob?.cancel()
        }

        startPlaybackProgressUpdates()
    }

    /**
     * Stops everything and deletes any recorded file. Every step tolerates null fields, so
     * stopRecording can also fall back here when the recorder returned no file. View updates are
     * skipped once the fragment is no longer added.
     */
    private fun cancelRecording() {
        recordingTimerJob?.cancel()
        amplitudePollJob?.cancel()
        playbackProgressJob?.cancel()
        recordingTimerJob = null
        amplitudePollJob = null
        playbackProgressJob = null
        audioRecorderHelper.stop()
        releaseMediaPlayer()
        recordedFile?.delete()
        recordedFile = null
        if (!isAdded) return
        binding.waveformView.stopPlayback()
        showRecordingMode()
    }

    /**
     * Called from the stop button and from the timer at 60 seconds. The local recordedFile shadows
     * the field until it is stored below.
     */
    private fun stopRecording() {
        recordingTimerJob?.cancel()
        amplitudePollJob?.cancel()
        recordingTimerJob = null
        amplitudePollJob = null
        val recordedFile = audioRecorderHelper.stop()
        if (recordedFile != null && isAdded) {
            this@ArtistGroupChatFragment.recordedFile = recordedFile
            startPlayback(recordedFile)
        } else {
            cancelRecording()
        }
    }

    /**
     * Starts about 50 ms after launch and updates about every 50 ms, only while playing with a
     * known duration. For example, position 3000 of 12000 ms gives progress 0.25 and the label
     * "0:03".
     */
    private fun startPlaybackProgressUpdates() {
        playbackProgressJob?.cancel()
        playbackProgressJob = lifecycleScope.launch {
            delay(50)
            while (true) {
                val player = mediaPlayer ?: break
                if (player.isPlaying && player.duration > 0) {
                    val position = player.currentPosition
                    val duration = player.duration
                    val progress = position.toFloat() / duration.toFloat()
                    binding.waveformView.setPlaybackProgress(progress)
                    val totalSeconds = position / 1000
                    binding.playbackDuration.text = String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60)
                }
                delay(50) // Animate at ~20fps
            }
        }
    }

    /**
     * Hides the keyboard and footer, shows the recording row with a red "00:00" and a cleared
     * waveform, and only then starts the recorder.
     */
    private fun showRecordingState() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
        hideFooter()

        binding.plusButton.visibility = View.GONE
        binding.parentLayout.visibility = View.GONE
        binding.voiceRecordingLayout.visibility = View.VISIBLE
        binding.recordingTimer.text = "00:00"
        binding.recordingTimer.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.error)
        )
        binding.waveformView.resetRecording()

        audioRecorderHelper.start(requireContext())
    }

    /**
     * The timer counts its own 1-second delays, not the recorder's clock. At 60 it shows "01:00",
     * calls stopRecording and ends. Amplitude is sampled every 150 ms until stopRecording or
     * cancelRecording cancels the job.
     */
    private fun startRecordingMode() {
        showRecordingState()

        recordingTimerJob = lifecycleScope.launch {
            var seconds = 0
            while (true) {
                delay(1000)
                seconds++
                binding.recordingTimer.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
                // Time limit of 1 minute
                if (seconds >= 60) {
                    stopRecording()
                    break
                }
            }
        }

        amplitudePollJob = lifecycleScope.launch {
            delay(150)
            while (true) {
                binding.waveformView.addAmplitude(audioRecorderHelper.readAmplitude())
                delay(150)
            }
        }
    }

    /**
     * Pausing resets the progress and shows the full length. For example, 95000 ms shows "1:35".
     * Playing again always seeks to 0 first, so there is no mid-clip resume.
     */
    private fun togglePlayback() {
        val player = mediaPlayer ?: return
        if (player.isPlaying) {
            // Pause playback
            player.pause()
            playbackProgressJob?.cancel()
            // Reset progress and show the total duration
            binding.waveformView.setPlaybackProgress(0f)
            val totalSeconds = player.duration / 1000
            binding.playbackDuration.text = String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60)
            binding.playPauseButton.setImageResource(R.drawable.play)
        } else {
            // Start playback
            playbackProgressJob?.cancel()
            player.seekTo(0)
            binding.waveformView.setPlaybackProgress(0f)
            player.start()
            startPlaybackProgressUpdates()
            binding.playPauseButton.setImageResource(R.drawable.ic_mic_stop)
        }
    }

    private fun releaseMediaPlayer() {
        // stop() can throw in some player states. The exception is swallowed so release and
        // nulling still happen.
        try { mediaPlayer?.stop() } catch (_: Exception) {}
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun showLoading() {
        // Keeps a single dialog. A second call while it is showing does nothing.
        if (loadingDialog?.isShowing == true) return

        val size = (60 * resources.displayMetrics.density).toInt()
        val progressBar = ProgressBar(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
        }

        val container =
            FrameLayout(requireContext()).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                addView(progressBar)
            }

        // A full-screen translucent, non-cancelable dialog with a 60dp centred spinner and 0.5
        // dim. It stays up until dismissLoading runs.
        loadingDialog =
            Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar).apply {
                setContentView(container)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window?.setDimAmount(0.5f)
                setCancelable(false)
                show()
            }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Ignored while the ViewModel reports loading. Because the selections are exclusive, exactly
     * one branch applies: text only, images only, or the video path in the third branch.
     */
    private fun sendMessage() {
        if (viewModel.isLoading) return

        when {
            imageUri.isEmpty() && videoUri == null -> {
                viewModel.sendText(
                    viewModel.text.value.toString(),
                    emptyList()
                )
            }
            imageUri.isNotEmpty() && videoUri == null -> {
                viewModel.sendImage(imageUri)
            }
            imageUri.isEmpty() -> {
                // Captured before the coroutine starts, so later changes to videoUri do not affect
                // this send.
                val capturedUri = videoUri ?: return

                val errorMessage = LocalizedStrings.getString(
                    requireContext(), "public", "common_api_error_1"
                ) ?: ""
                showLoading()
                // The video path checks the size, compresses, extracts a thumbnail and reads the
                // duration, then hands everything to sendVideo. The loading dialog stays until a
                // failure below or onImagesCleared dismisses it.
                lifecycleScope.launch {
                    val fileSize = VideoCompressHelper.getFileSize(requireContext(), capturedUri)
                    // If the reported size is over 104857600, sending stops with a toast and the
                    // video selection is dropped.
                    if(104857600 < fileSize){
                        dismissLoading()
                        Toast.makeText(
                            requireContext(),
                            errorMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        videoUri = null
                        return@launch
                    }
                    val compressedFile = VideoCompressHelper.compressVideo(requireContext(), capturedUri)
                    if (compressedFile == null) {
                        dismissLoading()
                        Toast.makeText(
                            requireContext(), errorMessage, Toast.LENGTH_SHORT
                        ).show()
                        return@launch
                    }
                    // A failed frame grab leaves the thumbnail URI null.
                    val videoFrameBitmap = retrieveVideoFrame(capturedUri)
                    val uri = videoFrameBitmap?.let { saveBitmapToCache(it) }
                    // The MediaStore DURATION value is in milliseconds. A missing row, a missing
                    // cursor or any query error gives 0.
                    val mediaDuration = try {
                        val cursor = requireContext().contentResolver.query(
                            capturedUri,
                            arrayOf(MediaStore.Video.VideoColumns.DURATION),
                            null,
                            null,
                            null
                        )
                        cursor?.use {
                            if (it.moveToFirst()) it.getLong(it.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))
                            else 0L
                        } ?: 0L
                    } catch (e: Exception) {
                        0L
                    }
                    viewModel.sendVideo(
                        compressedFile,
                        uri.toString(),
                        mediaDuration
                    )
                }
            }
        }
    }

    /**
     * Notifies the host activity when it implements GroupChatHost, then opens the artist chat for
     * the channel.
     */
    fun startArtistChat(channel: String) {
        (activity as? GroupChatHost)?.onOpenArtistChat()
        requireContext().startActivity(ArtistChatActivity.newIntent(requireContext(), channel))
    }

    /**
     * Always writes the same file name in cache, so each call overwrites the previous thumbnail.
     * The JPEG quality is 90. The authority must match a FileProvider declared for the package
     * name plus ".provider".
     */
    fun saveBitmapToCache(bitmap: Bitmap): Uri {
        val imagesFolder = File(requireContext().cacheDir, "images")
        imagesFolder.mkdirs()

        val image = File(imagesFolder, "shared_image.jpeg")
        image.outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        }

        return FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().applicationContext.packageName}.provider",
            image
        )
    }

    /**
     * Takes the sync frame nearest to 1000 microseconds. Any error is printed and gives null, and
     * the retriever is released in every case.
     */
    fun retrieveVideoFrame(videoUri: Uri): Bitmap? {
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(requireContext(), videoUri)
            return mediaMetadataRetriever.getFrameAtTime(
                1000,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mediaMetadataRetriever?.release()
        }
        return null
    }

    private enum class PendingMedia { IMAGE, VIDEO }

    /**
     * Field-initialised like the other launchers. The picker allows up to 10 items before the
     * image-only filter in onImagesPicked.
     */
    private val pickImage = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = 10)
    ) { uris ->
        onImagesPicked(uris)
    }

    private val pickVideo = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        onVideoPicked(uri)
    }

    /**
     * Result map of permission to grant state, handled by onPermissionsResult.
     */
    private val requestPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        onPermissionsResult(it)
    }

    /**
     * Rebuilds the strip from imageUri so positions match after a removal.
     */
    fun refreshImageList() {
        imageAdapter.submitList(imageUri.map { uri -> uri.toString() })
    }
}
