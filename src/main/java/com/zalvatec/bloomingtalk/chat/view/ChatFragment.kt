/*
 * Hosts the native screen for one chat channel inside a React Native app, turning ChatViewModel
 * LiveData into list updates, toasts and bridge events, and turning user actions back into
 * ViewModel calls. onCreateView must run initBinding, then initObserve, then init, because the
 * observers and init read the binding. Media sends form a chain: the picker fills imageUri and
 * videoUri, and the imageUrl, videoUrl and thumbnail observers each request the next URL or make
 * the final send. Events go to JavaScript under the channel name or under "ChatEvent".
 * Common.isArtist picks the mode: artists get the draft FAB, refresh button and draft rows, while
 * fans get the side drawer with reminders, playlist, alias and mute.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.data.model.Music
import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.model.AlarmModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.DraftAction
import ai.lordevia.blooming.domain.model.SenderModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import com.zalvatec.bloomingtalk.databinding.CustomToastLayoutBinding
import com.zalvatec.bloomingtalk.databinding.FragmentChatBinding
import com.zalvatec.bloomingtalk.group.view.MentionGuideDialogFragment
import com.zalvatec.bloomingtalk.react.view.SimpleConfirmDialog
import com.zalvatec.bloomingtalk.reminder.view.ReminderActivity
import com.zalvatec.bloomingtalk.reminder.view.ReminderAdapter
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.ChatContentType
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.LanguageDetectManager
import com.zalvatec.bloomingtalk.util.NetworkUtil
import com.zalvatec.bloomingtalk.util.PermissionHelper
import com.zalvatec.bloomingtalk.util.hideKeyboard
import com.bumptech.glide.Glide
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * reactContext reaches the JS device event emitter and is passed to Common.isChinesePhone. channel
 * is the room key in every ViewModel call and is also the event name that sendEvent emits under.
 */
class ChatFragment(
    val reactContext: ReactApplicationContext,
    val channel: String
) : Fragment() {

    /**
     * Koin supplies this ViewModel, scoped to the fragment, so it outlives each view that
     * onCreateView inflates and keeps its LiveData values across view recreation.
     */
    val viewModel: ChatViewModel by viewModel()

    /**
     * Used by the membership flow: to query the purchased subscriptions before checkMembership,
     * and to query the basic plan price before the membership event is sent.
     */
    val billingManager: BillingManager by inject()


    /**
     * Feeds the drawer's music list. Each tap goes to onMusicClick, which emits a "music_click"
     * ChatEvent and does no playback here.
     */
    val musicAdapter by lazy {
        MusicAdapter { music -> onMusicClick(music) }
    }

    /**
     * Feeds the drawer's reminder list, which the alarms observer caps at three rows. A tap opens
     * ReminderActivity for that alarm through reminderLauncher.
     */
    private val reminderAdapter by lazy {
        ReminderAdapter({ alarm -> onReminderClick(alarm) }, true)
    }

    val pref: Pref by inject()

    /**
     * Lazy, so "USER_ID" is read from Pref on first use, which is the first initBinding. Each
     * handler receives this fragment. The inline lambdas drop null inputs: a null view, image
     * list, alarm or origin skips the handler, and a null membership type becomes 0.
     */
    val adapter by lazy {
        ChatAdapter( pref.getLong("USER_ID"),
            ResendClickListener(this),
            RemoveMessageHandler(this),
            { type -> MembershipHandler(this)(type ?: 0) },
            { item, view -> view?.let { ItemViewHandler(this)(item, it) } },
            DeleteEmojiHandler(this),
            HeartEmojiHandler(this),
            UserSummaryHandler(this),
            TranslateHandler(this),
            { images, index -> images?.let { ImagesHandler(this)(it, index) } },
            { alarm -> alarm?.let { AlarmEventHandler(this)(it) } },
            OpenAiUseGuideHandler(this),
            { origin -> origin?.let { ScrollToMessageHandler(this)(it) } },
            DraftHandler(this),
        )
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentChatBinding? = null
    /**
     * Throws while _binding is null, so code that can run without a view (init, setIsFirstChat,
     * applyListScroll) checks _binding before it touches this.
     */
    val binding get() = _binding!!
    /**
     * Can be set through setIsFirstChat before a view exists. init applies it to the reminder dot
     * and onResume passes it to the ViewModel.
     */
    private var isFirstChat = false
    private var isInitialized = false
    /**
     * Stays true for about 200 ms after applyDraft, so the artist TextWatcher does not collapse
     * the drafts while the chosen draft text is written into the input.
     */
    private var isDraftSelection = false
    /**
     * Kept so onDestroyView can remove the exact listener that onCreateView added to the view
     * tree.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set just before sendVideo. successSendEvent reads it to tell a finished video send apart
     * from an image send.
     */
    private var isSendingVideo = false
    /**
     * The border overlay that is attached now. With it, the add and remove methods keep at most
     * one border in the input's parent.
     */
    private var animatedBorderView: AnimatedBorderView? = null

    /**
     * The list last passed to submitList, compared with the next emission. While it is empty, the
     * next non-empty list counts as the initial load and jumps to the bottom without animation.
     */
    var previousAdapterList = listOf<ChatItemModel>()
    /**
     * These four values start as null, so the first heart relation of each kind is always sent.
     * After that, an event goes out only when the level or the point changes.
     */
    private var previousHeartLevel: Long? = null
    private var previousHeartPoint: Long? = null
    private var previousChatHeartLevel: Long? = null
    private var previousChatHeartPoint: Long? = null
    var isInitialLoad = true

    val networkUtil by lazy { NetworkUtil(requireContext()) }
    /**
     * Derived from allUse in its observer and read by the isTyping observer to decide whether the
     * send button can take focus.
     */
    var isLimit = false
    var isRecording = false

    val mediaPermissionHelper by lazy {
        PermissionHelper(requireActivity())
    }

    /**
     * Result extras that are missing become empty strings, so updateAliases never gets null. A
     * result code other than RESULT_OK leaves the aliases unchanged.
     */
    private val chatAliasLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {

            val artistAlias = result.data?.getStringExtra("result_artist_alias") ?: ""
            val userAlias = result.data?.getStringExtra("result_user_alias") ?: ""

            viewModel.updateAliases(artistAlias, userAlias)
        }
    }

    /**
     * Reloads the alarms whatever the result code, so the drawer refreshes after any visit to the
     * reminder screen, including a cancelled one.
     */
    private val reminderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.loadAlarms(channel)
    }

    /**
     * Opens the picker only if checkPermission passes after the request. It also needs at least
     * one returned key to be in the helper's list. The break ensures one request opens at most one
     * picker.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (mediaPermissionHelper.checkPermission()) {
                for (permission in permissions.keys) {
                    val permissionList = mediaPermissionHelper.getPermissionList()
                    if (permissionList != null && permission in permissionList) {
                        pickImageAndVideo.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                        )
                        break
                    }
                }
            }
        }

    /**
     * Allows up to 10 items. Each result first clears the old queues, so a cancelled pick (null or
     * empty) also drops unsent media. Example: picking [image A, video B, image C] gives
     * videoUri=[B] and requests B; imageUri becomes [A, C], A is requested and removed, which
     * leaves [C].
     */
    val pickImageAndVideo = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(10)
    ) { uris ->
        imageUri.clear()
        videoUri.clear()
        imageList.clear()

        if (uris.isNullOrEmpty()) {
            return@registerForActivityResult
        }

        // getFileType is called once per filter for each URI. A URI that is neither "Video" nor
        // "Image" is silently dropped.
        val videos = uris.filter { uri ->
            Common.getFileType(requireContext(), uri) == "Video"
        }
        videoUri.addAll(videos)
        if (videoUri.isNotEmpty()) {
            // The video head stays in videoUri while it is in flight, because the videoUrl and
            // thumbnail observers read videoUri[0] for the frame and the duration.
            viewModel.getMediaUrl(videoUri[0].toString(), "videos")
        }

        val images = uris.filter { uri ->
            Common.getFileType(requireContext(), uri) == "Image"
        }
        imageUri.addAll(images)
        if (imageUri.isNotEmpty()) {
            viewModel.getMediaUrl(imageUri[0].toString(), "images")
            // Images are removed as soon as they are requested, so imageUri holds only images
            // still waiting for a URL.
            imageUri.removeAt(0)
        }
    }

    /**
     * Collects the image URLs in the order they come back. sendImage sends them all at once after
     * the last one arrives.
     */
    val imageList = ArrayList<String>()

    /**
     * imageUri holds images not yet requested. videoUri holds videos whose head is the one being
     * processed now.
     */
    val imageUri = ArrayList<Uri>()
    val videoUri = ArrayList<Uri>()

    /**
     * URL of the current video, kept from the videoUrl observer until the thumbnail observer
     * passes it to sendVideo. It is cleared after each video succeeds or is dropped.
     */
    var videoUrl: String? = null
    /**
     * Reads the frame near 1000 microseconds, using the closest sync frame (a keyframe). Returns
     * null if the source cannot be opened or no frame is decoded. The retriever is released in
     * every case.
     */
    fun getThumbVideo(videoUri: Uri): Bitmap? {
        var retriever: MediaMetadataRetriever? = null
        var bitmap: Bitmap? = null
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(requireContext(), videoUri)
            bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever?.release()
        }
        return bitmap
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to one fixed cache file, so each call overwrites
     * the last thumbnail. The FileProvider authority is the package name plus ".provider", and the
     * manifest must declare that provider.
     */
    fun bitmapToUri(bitmap: Bitmap): Uri {
        // 임시 파일로 저장
        val cachePath = File(requireContext().cacheDir, "images")
        cachePath.mkdirs()
        val file = File(cachePath, "shared_image.jpeg")
        file.outputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        }

        // FileProvider를 사용해 Uri 생성
        return FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().applicationContext.packageName}.provider",
            file
        )
    }

    /**
     * Called only from onCreateView after inflation. It sets the data-binding variables and the
     * listeners that depend on the role. With itemAnimator null, submitList changes and
     * notifyItemChanged rebinds apply without animation.
     */
    private fun initBinding() {
        binding.viewModel = viewModel
        binding.channel = channel
        binding.parent = this@ChatFragment
        binding.lifecycleOwner = viewLifecycleOwner
        binding.chat.adapter = adapter
        binding.chat.itemAnimator = null

        if (Common.isArtist) {
            // Artists get 52 dp, converted to pixels, of extra list decoration, applied through
            // FabSpacingDecoration.
            val spacing = Common.dpToPx(requireContext(), 52f)
            binding.chat.addItemDecoration(FabSpacingDecoration(spacing))
        }
        
        binding.drawerLayout.setScrimColor(ContextCompat.getColor(requireContext(), com.zalvatec.bloomingtalk.R.color.black30))
        binding.drawerLayout.setDrawerElevation(0f)

        // The condition groups as (no selection range and can scroll down) or can scroll up. When
        // it holds, the parents are asked not to intercept from DOWN until UP or CANCEL, so drags
        // scroll the text box rather than the chat or drawer. Returning false lets the EditText
        // still handle the touch itself.
        binding.msgTextInput.setOnTouchListener { v, event ->
            if (v.id == binding.msgTextInput.id) {
                val editText = v as? EditText
                if ((editText?.selectionStart == editText?.selectionEnd && editText?.canScrollVertically(
                        1
                    ) == true
                            || editText?.canScrollVertically(-1) == true)
                ) {
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                           (v as? EditText)?.parent?.requestDisallowInterceptTouchEvent(true)
                        }
                        MotionEvent.ACTION_CANCEL,
                        MotionEvent.ACTION_UP -> {
                            (v as? EditText)?.parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
            false
        }

        // When the first visible item is position 0 and the list is not moving down (dy <= 0),
        // older history is requested before the timestamp of the first converted item. This can
        // fire on several scroll callbacks while the list stays at the top.
        binding.chat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
                if (layoutManager.findFirstVisibleItemPosition() == 0 && dy <= 0) {
                    // On Top
                    val chats = convertUnifiedListToAdapterList(viewModel.unifiedChatList.value ?: emptyList())
                    if (chats.isNotEmpty()) {
                        chats[0].timeStamp?.let { timeStamp ->
                            viewModel.getHistory(
                                channel = channel,
                                timeStamp = timeStamp
                            )
                        }
                    }
                }
                
                // FAB 상태 업데이트
                if (Common.isArtist) {
                    // Keeps the FAB icon and the refresh button in step with every scroll for
                    // artists.
                    updateFabState(recyclerView)
                }
            }
        })



        if (Common.isArtist) {
            setupFabButton()
            setupRefreshDraftButton()
        }

        // With permission, the picker opens directly. Otherwise the permission request opens, and
        // its callback opens the picker once access is granted.
        binding.imageButton.setOnClickListener {
            if (mediaPermissionHelper.checkPermission()) {
                pickImageAndVideo.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                )
            } else {
                requestPermission.launch(mediaPermissionHelper.getPermissionList()?.toTypedArray())
            }
        }

        // Appends "@@" to the current text and moves the caret to the end, so the mention marker
        // is never inserted mid-text.
        binding.mentionButton.setOnClickListener {
            val currentText = binding.msgTextInput.text.toString()
            val newText = currentText + "@@"
            binding.msgTextInput.setText(newText)
            binding.msgTextInput.setSelection(newText.length)
        }

        binding.musicButton.setOnClickListener {
            it.hideKeyboard()
            sendPlayMusicEventToReactNative()
        }

        // Hides the first-chat guide dot for good in this view before the reminder event goes to
        // JavaScript.
        binding.reminderButton.setOnClickListener {
            it.hideKeyboard()
            binding.reminderGuideDot.isVisible = false
            sendReminderEventToReactNative()
        }

        binding.cancelReply.setOnClickListener {
            viewModel.updateReplyData(null)
        }

        // For artists, any non-empty edit collapses the expanded draft list. Edits made by
        // applyDraft are skipped through isDraftSelection.
        if (Common.isArtist) {
            binding.msgTextInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (isDraftSelection) return
                    
                    if (!s.isNullOrEmpty() && viewModel.isDraftExpanded.value == true) {
                        viewModel.toggleDraft()
                    }
                }
            })

            binding.refreshText.paintFlags = binding.refreshText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        }

    }

    /**
     * The flag is cleared in onDestroyView, so the chat info load and the subscriptions run at most
     * once per view, however often the network callback calls this.
     */
    fun init() {
        if (isInitialized || _binding == null) return
        isInitialized = true


        viewModel.getChatInfo(channel)

        viewModel.subscribe(channel)
        viewModel.subscribeEventBus(channel)

        binding.msgTextInput.movementMethod = ScrollingMovementMethod.getInstance()
        // Shows the reminder dot if setIsFirstChat was called before the view existed.
        binding.reminderGuideDot.isVisible = isFirstChat
    }

    /**
     * Order matters: the draft is logged and selected, the expansion is toggled, and the guard is
     * raised before the text is written, so the TextWatcher ignores it. After 50 ms the keyboard
     * shows and the caret moves to the end. After 200 ms the guard is cleared.
     */
    fun applyDraft(draft: String) {
        viewModel.logDraftSelection(channel, draft, DraftAction.SELECT)
        viewModel.setSelectedDraft(draft)
        viewModel.toggleDraft()

        isDraftSelection = true

        viewModel.text.value = draft
        
        binding.msgTextInput.requestFocus()
        
        binding.msgTextInput.postDelayed({
            val imm =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                binding.msgTextInput,
                InputMethodManager.SHOW_IMPLICIT
            )

            binding.msgTextInput.setSelection(binding.msgTextInput.text?.length ?: 0)
        }, 50)

        binding.msgTextInput.postDelayed({
            isDraftSelection = false
        }, 200)
    }

    /**
     * The setup order is binding, observers, layout listener, optional mention guide, network
     * callback, first init, then header and drawer. A network reconnect calls init again, and that
     * call returns at once unless the view was recreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatBinding.inflate(inflater, container, false)
        initBinding()
        initObserve()
        val root = binding.root

        // On each layout pass, stores the visible window height in Common.height, for example a
        // shorter frame when the keyboard is open. The context check skips this once the fragment
        // is detached.
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            context?.let {
                val insets = Rect()
                root.getWindowVisibleDisplayFrame(insets)
                val cal = insets.height()
                Common.height = cal
            }
        }

        // Shown only to artists, unless the pref "KEY_DO_NOT_SHOW_MENTION_GUIDE" is true.
        if (Common.isArtist && !pref.getBoolean("KEY_DO_NOT_SHOW_MENTION_GUIDE", false)) {
            val dialog = MentionGuideDialogFragment()
            dialog.show(requireActivity().supportFragmentManager, "mention_guide")
        }


        // Reconnection calls init, which does nothing once it has run for this view.
        networkUtil.registerNetworkCallback(
            onConnected = {
                init()
            },
            onDismissed = {}
        )

        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        layoutListener = listener
        init()
        setupHeaderAndDrawer()
        
        return root
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so a new view registers fresh observers and
     * the old ones go away with the old view.
     */
    fun initObserve() {

        // UnifiedChatList 관찰
        viewModel.unifiedChatList.observe(viewLifecycleOwner) { unifiedList ->
            val list = convertUnifiedListToAdapterList(unifiedList)
            
            // 초기 데이터 로딩 여부 판단
            val isInitialLoading = previousAdapterList.isEmpty() && list.isNotEmpty()
            
            // DiffUtil로 변경된 아이템만 업데이트
            adapter.submitList(list) {
                // This runs in the commit callback of submitList, so the adapter already holds the
                // new list before the neighbours are rebound or the list scrolls.
                if (!isInitialLoading) {
                    // 중계 메시지 처리 (리스트 크기 변화가 있을 때는 제외)
                    val hasSizeChanged = previousAdapterList.size != list.size
                    // This only runs when the size is the same, where an item was replaced rather
                    // than added. Example: [t1,t2,t3] then [t1,t2,t4] rebinds the row at index 1.
                    if (!hasSizeChanged) {
                        notifyAdjacentItems(previousAdapterList, list)
                    }
                }
                
                // 리스트 업데이트 완료 후 스크롤 처리
                if (isInitialLoading) {
                    // 첫 로딩시 즉시 맨 밑으로
                    binding.chat.post {
                        // Posted, so the jump happens after the RecyclerView has laid out the
                        // first page.
                        binding.chat.scrollToPosition(adapter.itemCount - 1)
                        if (Common.isArtist) updateRefreshButtonVisibility()
                    }
                } else if (list.isNotEmpty()) {
                    // 새 메시지가 추가되었을 때 스크롤
                    val hasNewOrLastItemChanged =
                        previousAdapterList.isEmpty() || // 이전 리스트가 비어있었거나
                                list.size > previousAdapterList.size || // 메시지 개수가 증가했거나
                                (list.lastOrNull()?.let { last ->
                                    previousAdapterList.lastOrNull()?.let { prevLast ->
                                        last.timeStamp != prevLast.timeStamp || // 마지막 아이템이 변경되었거나
                                                (last.contentType == ChatContentType.TYPING.value && prevLast.contentType != ChatContentType.TYPING.value) || // 새로운 typing 메시지가 추가되었거나
                                                last.contentType != ChatContentType.TYPING.value && last.text != prevLast.text // 마지막 메시지 내용이 변경되었거나
                                    } ?: true // 이전 마지막 아이템이 없으면 변경된 것으로 간주
                                } ?: false)

                    // Example: both lists have 20 items and the last timestamp is equal, but the
                    // last non-typing text changed. A streamed reply like this still scrolls to
                    // the bottom. An update only in the middle of the list does not scroll.
                    if (hasNewOrLastItemChanged) {
                        // 스크롤 처리 후 즉시 FAB 상태 업데이트
                        scrollToBottom()
                        if (Common.isArtist) {
                            // The FAB is updated after one posted turn and again after a second,
                            // so canScrollVertically is read once the smooth scroll has begun
                            // moving.
                            binding.chat.post {
                                updateFabState(binding.chat)
                                binding.chat.post {
                                    updateFabState(binding.chat)
                                }
                            }
                        }
                    }
                }
                
                // 다음 비교를 위해 현재 리스트 저장
                previousAdapterList = list
            }
        }

        // 드래프트 관찰 (AI 아티스트만)
        viewModel.draftList.observe(viewLifecycleOwner) { draftList ->
            if (Common.isArtist) {
                // An unset expansion counts as expanded, which matches updateFabState and
                // updateRefreshButtonVisibility.
                val isExpanded = viewModel.isDraftExpanded.value ?: true
                val shouldAnimate = viewModel.shouldAnimateDraft.value ?: false
                
                // adapter를 통한 업데이트
                adapter.updateDrafts(draftList, isExpanded, shouldAnimate)
                
                // 드래프트가 있으면 맨 밑으로
                if (draftList.isNotEmpty()) {
                    // Jumps to the last item first, then smooth-scrolls there on the next turn,
                    // using the item count captured after updateDrafts.
                    binding.chat.post {
                        val itemCount = adapter.itemCount
                        binding.chat.scrollToPosition(itemCount - 1)
                        if (Common.isArtist) updateRefreshButtonVisibility()
                        // 한번 더 확실하게
                        binding.chat.post {
                            binding.chat.smoothScrollToPosition(itemCount - 1)
                            if (Common.isArtist) updateRefreshButtonVisibility()
                            updateRefreshButtonVisibility()
                        }
                    }
                }
            }
        }

        // For artists, rebinds the draft rows to the new expansion state. Expanding scrolls to the
        // end, and collapsing only rechecks the refresh button.
        viewModel.isDraftExpanded.observe(viewLifecycleOwner) { isExpanded ->
            if (Common.isArtist) {
                adapter.refreshDraftExpanded(isExpanded)
                updateFabState(binding.chat)
                
                if (isExpanded) {
                    binding.chat.post {
                        val itemCount = adapter.itemCount
                        if (itemCount > 0) {
                            binding.chat.smoothScrollToPosition(itemCount - 1)
                            if (Common.isArtist) updateRefreshButtonVisibility()
                        }
                        // 스크롤 완료 후 FAB 상태 업데이트
                        binding.chat.post {
                            updateRefreshButtonVisibility()
                        }
                    }
                } else {
                    updateRefreshButtonVisibility()
                }
            }
        }

        // The loading flag drives both the refresh button and the loading text in
        // updateRefreshButtonVisibility.
        viewModel.isDraftLoading.observe(viewLifecycleOwner) { isLoading ->
            if (Common.isArtist) {
                updateRefreshButtonVisibility()
            }
        }



        viewModel.successSendEvent.observe(viewLifecycleOwner) {
            // The video branch runs only while a video send is in flight. It drops the sent head
            // and starts the next queued video. Any other success resets the image state.
            if (videoUri.isNotEmpty() && isSendingVideo) {
                isSendingVideo = false
                videoUri.removeAt(0)

                videoUrl = null

                if (videoUri.isNotEmpty()) {
                    viewModel.getMediaUrl(videoUri[0].toString(), "videos")
                }

            } else {
                imageUri.clear()
                imageList.clear()


            }


        }

        // The position comes from the converted list, which lines up with the adapter's rows. A
        // timestamp not in the list gives -1, and nothing is rebound.
        viewModel.sendSuccessMessageTimeStamp.observe(viewLifecycleOwner) { timeStamp ->
            val chatItemModelList = convertUnifiedListToAdapterList(viewModel.unifiedChatList.value ?: emptyList())
            val chatItemPosition = chatItemModelList.indexOfFirst { chat ->
                chat.timeStamp == timeStamp
            }
            if(chatItemPosition >= 0) {
                adapter.notifyItemChanged(chatItemPosition)
            }
        }

        viewModel.onClearTextEvent.observe(viewLifecycleOwner) {
            binding.msgTextInput.setText("")
        }

        // After an artist send succeeds, all media state is dropped, including queued videos and
        // the pending video URL.
        viewModel.onSuccessSendArtistChatEvent.observe(viewLifecycleOwner) {
            // 전송이 성공한 후 버튼 포커스를 해제한다.
            binding.sendButton.isFocusable = false

            imageUri.clear()
            imageList.clear()
            videoUri.clear()
            videoUrl = null


        }

        // The pair emitted here is destructured and handed straight back to the ViewModel. The
        // fragment only bridges this through the lifecycle.
        viewModel.fanCareItem.observe(viewLifecycleOwner) { (id, fanCareItem) ->
            viewModel.processFanCareItem(id, fanCareItem)
        }

        // A chat item with an alarm also emits a reminder event (isReminder true, type 0). The
        // view time is updated for every chat item.
        viewModel.chatItem.observe(viewLifecycleOwner) { chatItem ->
            if(chatItem.alarm != null) {
                val params = Arguments.createMap().apply {
                    putBoolean("isReminder", true)
                    putString("artistId", viewModel.sender.id.toString())
                    putInt("type", 0)
                }
                sendEvent(params)
            }
            viewModel.updateViewTime(channel)
        }

        // The music object is sent as pretty-printed Gson JSON, together with the playlist id and
        // room name. The playlist is then reloaded so the drawer reflects the change.
        viewModel.musicData.observe(viewLifecycleOwner) { music ->
            val gson = GsonBuilder()
                .setPrettyPrinting()
                .create()

            val params = Arguments.createMap().apply {
                putString("musicData", gson.toJson(music))
                putString("playListId", viewModel.playListId.toString())
                putString("chatRoomName", viewModel.sender.name)
                putInt("type", 7)
            }
            sendEvent(params)
            loadPlaylist(viewModel.playListId)
        }

        // Once history loads, artists fetch their message queue and fans fetch their unsent
        // messages.
        viewModel.history.observe(viewLifecycleOwner) {
            if (Common.isArtist) {
                viewModel.getMessageQueue(channel)
            } else {
                viewModel.getUnSendMessage(channel)
            }
        }


        // Second step of the video chain: keep the URL, take a frame from the video head and
        // request an image URL for it with the extra flag true. If no frame can be read, every
        // queued video is dropped.
        viewModel.videoUrl.observe(viewLifecycleOwner) { videoUrl ->
            this.videoUrl = videoUrl
            val thumbnail = getThumbVideo(videoUri[0])
            if (thumbnail == null) {
                videoUri.clear()
                this.videoUrl = null
                return@observe
            }

            viewModel.getMediaUrl(bitmapToUri(thumbnail).toString(), "images", true)
        }



        // Last step: the duration comes from MediaStore for the video head and is 0 if the query
        // fails or finds no row. isSendingVideo is set first, so the later success event takes the
        // video branch.
        viewModel.thumbnail.observe(viewLifecycleOwner) { videoKey ->
            val projection = arrayOf(MediaStore.Video.Media.DURATION)
            var duration = 0L
            try {
                requireContext().contentResolver.query(
                    videoUri[0],
                    projection,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // 재생시간 가져오기
                        duration =
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                    }
                }
            } catch (e: Exception) {
                // 재생시간을 가져오지 못하면 0으로 전송
            }
            isSendingVideo = true
            viewModel.sendVideo(channel, videoUrl!!, videoKey, duration)
        }

        // Each URL triggers the next request until the queue is empty. Example: after the picker
        // leaves [B, C], URL A requests B, URL B requests C, and URL C finds the queue empty and
        // sends [A, B, C] together.
        viewModel.imageUrl.observe(viewLifecycleOwner) { url ->
            imageList.add(url)
            if (imageUri.isNotEmpty()) {
                viewModel.getMediaUrl(imageUri[0].toString(), "images")
                imageUri.removeAt(0)
            } else {
                viewModel.sendImage(channel, imageList)
            }

        }

        // Closes the screen through the host activity's back handling.
        viewModel.onFinishEvent.observe(viewLifecycleOwner) {
            requireActivity().onBackPressed()
        }

        // Each value updates the banner, emits a type 13 event and sets isLimit. Values 0, 3 and 5
        // clear the limit and any other value sets it. Example: 5 shows the banner but still
        // leaves isLimit false.
        viewModel.allUse.observe(viewLifecycleOwner) {
            updateErrorBanner(it)

            val params = Arguments.createMap().apply {
                putInt( "type",13)
                putInt("allUse", it)
            }
            sendEvent(params)

            isLimit = when (it) {
                0, 3, 5 -> {
                    false
                }
                else -> {
                    true
                }
            }
        }

        // The type 2 payload is sent from the price query. On success, priceString is added first.
        // On error, the payload is sent without a price.
        viewModel.membershipCheckResult.observe(viewLifecycleOwner) { isEnableSubscribe ->
            val params = Arguments.createMap().apply {
                putString("name", viewModel.sender.name)
                putString("id", viewModel.membershipId.toString())
                putString("image", viewModel.artistImage)
                putString("planId", viewModel.planId.value.toString())
                putString("productName", viewModel.artistProductName)
                putString("artistId", viewModel.sender.id.toString())
                putBoolean("isEnableSubscribe", isEnableSubscribe)
                putInt("type", 2)
            }

            billingManager.querySubscriptionPrices(
                productId = viewModel.artistProductName,
                basePlanId = "basic",
                onBasicPrice = { _, _, _, price ->
                    params.putString("priceString", price)
                    sendEvent(params)
                },
                onError = {
                    sendEvent(params)
                }
            )
        }




        // The send button is enabled only while isTyping is null. The isSendingMessage observer
        // also writes isEnabled, so whichever of the two emits last decides it.
        viewModel.isTyping.observe(viewLifecycleOwner) {
            binding.sendButton.isEnabled = it == null
            binding.sendButton.isFocusable = !isLimit
        }

        viewModel.isSendingMessage.observe(viewLifecycleOwner) { isSending ->
            binding.sendButton.isEnabled = !isSending
        }



        // Sends a type 4 event, with the heart id, only when the level or point differs from the
        // last one seen. The stored values are updated every time.
        viewModel.heartRelation.observe(viewLifecycleOwner) {
            if (previousHeartLevel != it.level || previousHeartPoint != it.point) {
                val params = Arguments.createMap().apply {
                    putString("heartLevel", it.level.toString())
                    putString("heartPoint", it.point.toString())
                    putString("heartId", it.id.toString())
                    putInt("type", 4)
                }
                sendEvent(params)
            }
            previousHeartLevel = it.level
            previousHeartPoint = it.point
        }

        // Same dedupe as above, for the chat-level relation, as a type 5 event without an id.
        viewModel.chatHeartRelation.observe(viewLifecycleOwner) {
            if (previousChatHeartLevel != it.level || previousChatHeartPoint != it.point) {
                val params = Arguments.createMap().apply {
                    putString("heartLevel", it.level.toString())
                    putString("heartPoint", it.point.toString())
                    putInt("type", 5)
                }
                sendEvent(params)
            }
            previousChatHeartLevel = it.level
            previousChatHeartPoint = it.point
        }

        viewModel.onSensitiveTextEvent.observe(viewLifecycleOwner) {
            Toast.makeText(
                requireContext(),
                Common.getArtistTranslation(
                    requireContext(),
                    "global",
                    "error_msg_sensitive"
                ),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Newlines in the translated text become spaces, so the toast shows on one line. The caret
        // is then moved to the end of the current input.
        viewModel.onDailyLimitUsedEvent.observe(viewLifecycleOwner) {
            val toastText = Common.getFanTranslation(
                requireContext(),
                "dm",
                "dm_1_toast_5"
            )?.replace("\n", " ") ?:""
            Toast.makeText(
                requireContext(),
                toastText,
                Toast.LENGTH_SHORT
            ).show()
            binding.msgTextInput.text?.let { text ->
                binding.msgTextInput.setSelection(text.length)
            }
        }

        // The limit fills the "Number_letter" placeholder in the translated message.
        viewModel.textLengthLimit.observe(viewLifecycleOwner) { limit ->
            Toast.makeText(
                requireContext(),
                Common.getFanTranslation(
                    requireContext(),
                    "dm",
                    "dm_1_toast_6",
                    mapOf("Number_letter" to limit.toString())
                ) ?: "",
                Toast.LENGTH_SHORT
            ).show()
        }

        viewModel.onArtistChatLimitOverEvent.observe(viewLifecycleOwner) {

            Toast.makeText(
                requireContext(),
                Common.getArtistTranslation(
                    requireContext(),
                    "group_d_m",
                    "group_dm_1_toast_3"
                ) ?: "",
                Toast.LENGTH_SHORT
            ).show()


        }

        // Restores the text after a failed or blocked send and puts the caret at its end.
        viewModel.restoreTextEvent.observe(viewLifecycleOwner) { originalText ->
            binding.msgTextInput.setText(originalText)
            binding.msgTextInput.setSelection(originalText.length)
        }

        viewModel.onSensitiveImageEvent.observe(viewLifecycleOwner) {
            Toast.makeText(
                requireContext(),
                Common.getArtistTranslation(
                    requireContext(),
                    "public",
                    "error_msg_sensitive_photo"
                ),
                Toast.LENGTH_SHORT
            ).show()
        }

        // A free message switches the placeholder and adds the animated border. Otherwise the
        // normal placeholder returns and the border is removed.
        viewModel.isUseDailyFreeMessage.observe(viewLifecycleOwner) { isFreeMessage ->
            val hintText = Common.getFanTranslation(
                requireContext(),
                "dm",
                if (isFreeMessage) "dm_2_placeholder_3" else "dm_2_placeholder_1"
            )
            binding.msgTextInput.hint = hintText
            if (isFreeMessage) {
                addAnimatedBorderToInputParent()
            } else {
                removeAnimatedBorderFromInputParent()
            }
        }
        // The banner takes the mute state and the current allUse value. The drawer's mute button
        // label switches between the two CTA keys.
        viewModel.muteByFan.observe(viewLifecycleOwner) { isMuted ->
            updateErrorBanner(isMuted)
            val cta = if (isMuted) "dm_3_cta_2" else "dm_3_cta_1"
            binding.drawerContent.tvMuteText.text = Common.getFanTranslation(
                requireContext(),
                "dm",
                cta
            )
        }
        // Uses the custom toast layout instead of Toast.makeText, with the text set on the
        // inflated view.
        viewModel.onMuteByFanEvent.observe(viewLifecycleOwner) {
            val toastText = Common.getFanTranslation(
                requireContext(),
                "dm",
                "dm_2_toast_4"
            ) ?: ""
            val toast = Toast(requireContext())
            val binding = CustomToastLayoutBinding.inflate(layoutInflater)
            binding.text.text = toastText
            toast.view = binding.root
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
        // The key suffix is 2 only when the value is exactly true. False or null picks 3.
        viewModel.onMuteChangeEvent.observe(viewLifecycleOwner) {
            val toastText = Common.getFanTranslation(
                requireContext(),
                "dm",
                "dm_2_toast_${if (it == true) 2 else 3}"
            ) ?: ""
            Toast.makeText(
                requireContext(),
                toastText,
                Toast.LENGTH_SHORT
            ).show()
        }

        // Artist only. While chat is unavailable, focusing the input clears the focus and shows a
        // toast, so nothing can be typed. When it becomes available again, the listener is
        // removed.
        viewModel.isChatAvailable.observe(viewLifecycleOwner) { isAvailable ->
            if (Common.isArtist) {
                if (isAvailable) {
                    binding.msgTextInput.onFocusChangeListener = null
                } else {
                    binding.msgTextInput.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus){
                            binding.msgTextInput.clearFocus()

                            Toast.makeText(
                                requireContext(),
                                Common.getArtistTranslation(
                                    requireContext(),
                                    "1_1_d_m",
                                    "one_dm_1_toast_2"
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }
                }
            }


        }
        // Artwork is fetched one song at a time, so N songs cost N sequential requests before the
        // list is submitted. Failed lookups leave imageUrl null.
        viewModel.playList.observe(viewLifecycleOwner) { playList ->
            lifecycleScope.launch {
                // 곡마다 Apple Music 앨범 아트를 가져와 목록에 표시
                val musicList = playList.map { music ->
                    MusicData(
                        id = music.id?.toInt() ?: 0,
                        title = music.musicTitle,
                        artist = music.artistName,
                        appleId = music.appleId,
                        spotifyId = music.spotifyUri,
                        imageUrl = fetchAppleMusicArtwork(music.appleId)
                    )
                }
                // The adapter and the count views update only after every artwork lookup has
                // finished. A song with a null id gets id 0.
                musicAdapter.submitList(musicList)
                binding.drawerContent.tvNoMusic.isVisible = musicList.isEmpty()
                binding.drawerContent.tvMusicCount.text = musicList.size.toString()
                binding.drawerContent.tvMusicCount.isVisible = musicList.isNotEmpty()
            }
        }

        // Returns until artistInformation has a value. At most three alarms are listed, but the
        // count shows the total. Example: 5 alarms show 3 rows and "5". With none, the placeholder
        // uses the alias or, if it is empty, the profile name.
        viewModel.alarms.observe(viewLifecycleOwner) { alarms ->
            val (profile, alias, _) = viewModel.artistInformation.value ?: return@observe
            val artistName = alias.ifEmpty { profile.name }

            binding.drawerContent.apply {
                val items = alarms.take(3)
                reminderAdapter.submitList(items)
                if (items.isEmpty()) {
                    tvNoReminder.text = Common.getFanTranslation(
                        requireContext(),
                        "dm",
                        "dm_3_text_1",
                        mapOf("artist_name" to artistName) )
                    tvNoReminder.visibility = View.VISIBLE
                    tvReminderCount.visibility = View.GONE
                } else {
                    tvNoReminder.visibility = View.GONE
                    tvReminderCount.text = alarms.size.toString()
                    tvReminderCount.visibility = View.VISIBLE
                }
            }
        }

    // Only artists take the header title from chatRoomName. Fans get it from artistInformation in
    // observeDrawerData.
    viewModel.chatRoomName.observe(viewLifecycleOwner) {
            if (Common.isArtist) {
                binding.chatHeader.tvTitle.text = it
            }
        }

    }



    /**
     * Ignored while a typing indicator is present. The item's errorCode is set (4 for artists, 3
     * for fans) before it is handed to the matching resend call.
     */
    fun onClickResendButton(item: ChatItemModel) {
        if (viewModel.isTyping.value != null) {
            return
        }

        item.errorCode = if (Common.isArtist) 4 else 3

        if (!Common.isArtist) {
            viewModel.resendChat(channel, item)
        } else {
            viewModel.resendFanCare(channel, item)
        }
    }

    override fun onDestroyView() {
        // The listener is removed while _binding still points at this view's root.
        layoutListener?.let { _binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        super.onDestroyView()
        // Unsubscribing and clearing isInitialized let the next view's init subscribe again. The
        // network callback stays registered until onDetach, and init's binding check covers
        // reconnects between views.
        viewModel.unSubscribe(channel)
        isInitialized = false
        _binding = null
    }

    /**
     * For artists, the AI reply flag is false while the screen is started and is set back to true
     * in onStop.
     */
    override fun onStart() {
        super.onStart()

        if (Common.isArtist) {
            viewModel.updateAIReply(channel, false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (Common.isArtist) {
            viewModel.updateAIReply(channel, true)
        }
    }

    /**
     * Common.currentChannel names this channel only while it is resumed, and onPause resets it to
     * an empty string. The view time is updated on both transitions.
     */
    override fun onResume() {
        super.onResume()
        Common.currentChannel = channel
        viewModel.moveActivity(true)
        viewModel.updateViewTime(channel)
        viewModel.isFirstChat = isFirstChat
    }

    override fun onPause() {
        super.onPause()
        Common.currentChannel = ""
        viewModel.moveActivity(false)
        viewModel.updateViewTime(channel)
    }

    /**
     * The network callback registered in onCreateView is released here, not per view, so it spans
     * any view recreation.
     */
    override fun onDetach() {
        super.onDetach()
        networkUtil.unregisterNetworkCallback()
        viewModel.setLooping(false)
    }

    /**
     * Emits under the channel name, so JS listeners for other channels do not receive these
     * events.
     */
    fun sendEvent(params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(channel, params)
    }

    /**
     * Sent on each artistInformation emission, as a type 1 event that carries the aliases, ids and
     * images of the current room.
     */
    private fun sendDataToReactNative(sender: SenderModel, artistAlias: String, userAlias: String ) {

        val params = Arguments.createMap().apply {
            putString("name", viewModel.chatRoomName.value.toString())
            putString("artistId", sender.id.toString())
            putString("profileImage", sender.image)
            putString("userAlias", userAlias)
            putString("artistAlias", artistAlias)
            putString("channel", channel)
            putString("playListId", viewModel.playListId.toString())
            putString("id", viewModel.membershipId.toString())
            putString("productName", viewModel.artistProductName)
            putString("artistImage", viewModel.artistImage)
            putInt("type", 1)
        }

        sendEvent(params)

    }



    /**
     * Safe to call before the view exists: the value is stored, and the dot is updated only when a
     * binding is present.
     */
    fun setIsFirstChat(it: Boolean) {
        isFirstChat = it
        if(_binding != null) binding.reminderGuideDot.isVisible = it
    }

    /**
     * The action matches the icon chosen in updateFabState: at the bottom it toggles the drafts,
     * and elsewhere it scrolls down.
     */
    private fun setupFabButton() {
        binding.draftFab.setOnClickListener {
            if (!binding.chat.canScrollVertically(1)) {
                viewModel.toggleDraft()
            } else {
                scrollToBottom()
            }
        }
    }

    private fun setupRefreshDraftButton() {
        // Clears the drafts before the reload.
        binding.refreshDraftButton.setOnClickListener {
            viewModel.clearDrafts()
            viewModel.loadDrafts(channel)
        }
    }

    /**
     * Not at the bottom shows the scroll-down icon. At the bottom, the icon is open or close
     * depending on the expansion, which counts as expanded when unset.
     */
    private fun updateFabState(recyclerView: RecyclerView) {
        val isAtBottom = !recyclerView.canScrollVertically(1)
        val isExpanded = viewModel.isDraftExpanded.value ?: true
        
        val iconRes = if (isAtBottom) {
            if (isExpanded) {
                com.zalvatec.bloomingtalk.R.drawable.ic_ai_draft_open
            } else {
                com.zalvatec.bloomingtalk.R.drawable.ic_ai_draft_close
            }
        } else {
            com.zalvatec.bloomingtalk.R.drawable.ic_chat_scroll_down
        }

        binding.draftFab.setImageResource(iconRes)

        // 새로고침 버튼 가시성도 함께 업데이트
        updateRefreshButtonVisibility()
    }

    /**
     * Posted, so the bottom check sees the layout after pending scrolls. Example: while loading at
     * the bottom with chat available, the refresh button is gone and the loading text shows,
     * whatever the expansion.
     */
    fun updateRefreshButtonVisibility() {
        binding.chat.post {
            val isAtBottom = !binding.chat.canScrollVertically(1)
            val isLoading = viewModel.isDraftLoading.value ?: false
            val isChatExist = viewModel.isChatAvailable.value ?: false
            val isExpanded = viewModel.isDraftExpanded.value ?: true

            val refreshButtonVisible =
                if (Common.isArtist && isAtBottom && !isLoading && isChatExist && isExpanded) View.VISIBLE else View.GONE
            binding.refreshDraftButton.visibility = refreshButtonVisible

            val loadingTextVisible =
                if (!Common.isArtist || !isAtBottom || !(isLoading && isChatExist)) View.GONE else View.VISIBLE
            binding.draftLoadingText.visibility = loadingTextVisible
        }
    }

    /**
     * Does nothing on an empty list, so smoothScrollToPosition is never given -1.
     */
    private fun scrollToBottom() {
        val itemCount = adapter.itemCount
        if (itemCount > 0) {
            binding.chat.smoothScrollToPosition(itemCount - 1)
            if (Common.isArtist) updateRefreshButtonVisibility()
        }
    }


    /**
     * The event carries the current flags, and only then is "IS_REQUESTED_CONNECT_SPOTIFY" set to
     * true, so the first event reports the old value and later ones report true.
     */
    private fun sendPlayMusicEventToReactNative() {
        val params = Arguments.createMap().apply {
            putBoolean("isChina", Common.isChina)
            putBoolean("isRequestedConnectSpotify", pref.getBoolean("IS_REQUESTED_CONNECT_SPOTIFY"))
            putBoolean("isConnectedSpotify", pref.getBoolean("IS_CONNECTED_SPOTIFY"))
            putString("playListId", viewModel.playListId.toString())
            putString("name", viewModel.chatRoomName.value.toString())
            putInt("type", 3)
        }
        sendEvent(params)

        pref.setBoolean(true, "IS_REQUESTED_CONNECT_SPOTIFY")
    }

    private fun sendReminderEventToReactNative() {
        val params = Arguments.createMap().apply {
            putInt("type", 9)
        }
        sendEvent(params)
    }


    /**
     * On phones where Common.isChinesePhone is true, the type 2 payload is sent at once with a
     * fixed price and a message count of "30". Elsewhere the purchased subscriptions go to
     * checkMembership, and the membershipCheckResult observer sends the event.
     */
    fun sendMembershipDataToReactNative() {

        when(Common.isChinesePhone(reactContext)) {
            true -> {
                val params = Arguments.createMap().apply {
                    putString("name", viewModel.sender.name)
                    putString("id", viewModel.membershipId.toString())
                    putString("image", viewModel.artistImage)
                    putString("planId", viewModel.planId.value.toString())
                    putString("productName", viewModel.artistProductName)
                    putString("artistId", viewModel.sender.id.toString())
                    putBoolean("isEnableSubscribe", true)
                    putInt("type", 2)
                    putString(
                        "priceString",
                        if (BuildConfig.IS_BETA) "¥36" else "¥36"
                    )
                    putString(
                        "messageCount",
                        "30"
                    )
                }

                sendEvent(params)
            }
            false -> {
                billingManager.queryPurchasedSubscriptions { transactionIdList ->
                    viewModel.checkMembership(transactionIdList)
                }
            }

        }


    }

    /**
     * Scrolls to the end after 500 ms. The binding is checked before posting and again when the
     * block runs.
     */
    fun applyListScroll() {
        if( _binding == null) return
        // Looper.myLooper() must be non-null, so this has to be called on a thread with a looper,
        // such as the main thread.
        Handler(Looper.myLooper()!!).postDelayed(
            {
                if (_binding == null) return@postDelayed
                binding.chat.scrollToPosition(adapter.itemCount - 1)
                if (Common.isArtist) updateRefreshButtonVisibility()
            }
            , 500
        )
    }

    /**
     * 모달 창을 보여주는 함수.
     *
     * @param item 현재 채팅의 세부 정보를 포함하는 ChatItemModel 객체.
     *             이 객체는 채팅 메시지, 발신자 정보, 타임스탬프 등을 포함
     * @param view 모달 창을 표시할 뷰.
     *            일반적으로 손가락으로 터치한 뷰로, 모달 창이
     *            이 뷰 근처에 표시된다.
     * @return Unit 모달 창을 표시하기 위해 다이얼로그를 생성하고 보여준다.
     */
    fun showModal(item: ChatItemModel, view: View) {
        // TYPING 메시지이거나 errorCode가 있는 경우 모달을 띄우지 않는다.
        if (item.contentType != ChatContentType.TYPING.value && item.errorCode == null) {

            // 실질적으로 커스텀 다이얼로그 보여주는 로직
            MessageActionDialog(
                requireContext(),
                /* item = */ item,
                /* anchor = */ ChatAnchor.fromView(view),
                /* deleteMessage = */
                {os ->
                    if (os != null) {
                    // os goes to deleteChat. When the result is true, only a ConfirmedMessage with
                    // that timestamp is copied with isDeleted set, and other wrapper kinds are
                    // left unchanged.
                    viewModel.deleteChat(channel, os).observe(viewLifecycleOwner) { isSuccess ->
                        if (isSuccess == true) {
                            viewModel.updateConfirmedMessage(os) { itemWrapper ->
                                when (itemWrapper) {
                                    is ChatItemWrapper.ConfirmedMessage -> {
                                        itemWrapper.copy(chatItem = itemWrapper.chatItem.copy(isDeleted = true))
                                    }
                                    else -> itemWrapper
                                }
                            }
                        }
                    }
                }
                },
                /* updateEmoji = */ {os, emoji ->
                    if (os != null) {
                        // The emoji is applied only when os is non-null, and os becomes the
                        // timestamp in handleEmojiAction.
                        handleEmojiAction(channel, item, emoji, os)
                    }
                },
                /* replyMessage = */ {
                    viewModel.updateReplyData(it)
                },
                /* muteMessage = */ {
                    // An empty name is used when the message has no sender.
                    MuteDialog(requireContext(), it.sender?.name ?: "", MuteChannelCallback(it, this)).show()
                },
                /* blockMessage = */ {
                    // A message without a timestamp is reported with 0.
                    showBlockConfirmDialog(it.timeStamp ?: 0L)
                }

            ).show()
        }

    }

    /**
     * runOnUiThread lets this be called from any thread, and it does nothing once the activity is
     * gone. The right CTA is passed before the left one, and only the dialog's confirm action
     * mutes the channel.
     */
    fun muteChannel() {
         activity?.runOnUiThread {

             val muteText = Common.getFanTranslation(
                 requireContext(),
                 "dm",
                 "dm_2_popup_1_text"
             ) ?: ""
             val leftCta = Common.getFanTranslation(
                 requireContext(),
                 "dm",
                 "dm_2_popup_1_cta_1"
             ) ?: ""

             val rightCta = Common.getFanTranslation(
                 requireContext(),
                 "dm",
                 "dm_2_popup_1_cta_2"
             ) ?: ""

             val simpleConfirmDialog = SimpleConfirmDialog(
                 requireContext(),
                 muteText,
                 rightCta,
                 leftCta,
                 {
                     viewModel.muteChannelByFan(channel)
                 }
             )

             simpleConfirmDialog.show()


        }
    }

    fun unMuteChannel() {
        // Unmutes on the UI thread, without a confirmation dialog.
        activity?.runOnUiThread {
            viewModel.unmuteChannelByFan(channel)
        }
    }

    /**
     * 차단 신고 confirm 다이얼로그
     *
     * @param timestamp Long
     */
    private fun showBlockConfirmDialog(timestamp: Long) {
        // A missing translation becomes an empty string, so the dialog never gets null text.
        fun getFanTranslation(key: String): String {
            return Common.getFanTranslation(
                requireContext(),
                "dm",
                key
            ) ?: ""
        }

        val simpleConfirmDialog = SimpleConfirmDialog(
            requireContext(),
            getFanTranslation("dm_2_popup_3_text"),
            getFanTranslation("dm_2_popup_3_cta_2"),
            getFanTranslation("dm_2_popup_3_cta_1"),
            {
                // The confirmation toast appears only when the report result is true. Other
                // results show nothing.
                viewModel.reportHistory(channel, timestamp).observe(viewLifecycleOwner) {
                    if (it == true) {
                        Toast.makeText(
                            requireContext(),
                            Common.getArtistTranslation(requireContext(), "public", "block_completed_toast"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )

        simpleConfirmDialog.show()
    }

    /**
     * 신고 confirm 다이얼로그
     */
    fun showReportConfirmDialog() {
        fun getReportTranslation(key: String): String {
            return Common.getFanTranslation(
                requireContext(),
                "report",
                key
            ) ?: ""
        }

        // The first action lambda does nothing. The second opens the report email and passes the
        // cta_2 label on as the chooser title.
        val simpleConfirmDialog = SimpleConfirmDialog(
            requireContext(),
            getReportTranslation("report_popup_1_text"),
            getReportTranslation("report_popup_1_cta_1"),
            getReportTranslation("report_popup_1_cta_2"),
            {
            },
            {
                sendReportEmail(getReportTranslation("report_popup_1_cta_2"))
            },
            requireContext().getColor(com.zalvatec.bloomingtalk.R.color.primary600)
        )

        simpleConfirmDialog.show()
    }

    /**
     * 이메일 인텐트 실행
     */
    private fun sendReportEmail(title: String) {
        // The recipient comes from a translation key, and the subject fills the "username"
        // placeholder from "USER_NAME" (empty if unset). If no app can take the chooser, the
        // exception is only printed.
        val email = Common.getFanTranslation(
            requireContext(),
            "public",
            "customer_support_team"
        ) ?:  ""

        val name = Common.getFanTranslation(
            requireContext(),
            "report",
            "report_email_title",
            mapOf("username" to (pref.getString("USER_NAME") ?: ""))
        )

        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = "mailto:".toUri() // only email apps should handle this
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, name)

        try {
            startActivity(Intent.createChooser(emailIntent, title))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 이모지 클릭 시 실행될 함수
    fun handleEmojiAction(channel: String, item: ChatItemModel, emoji: String, timeStamp: Long) {
        // Three cases: tapping the current emoji deletes it (the row gets null), tapping a
        // different one replaces it, and an item without one gets it added. Each row updates only
        // after its LiveData reports true.
        if (item.emojiValue != null) {
            if (item.emojiValue == emoji) {
                viewModel.deleteEmoji(channel, timeStamp).observe(viewLifecycleOwner) {
                    if (it == true) {
                        notifyItemChange(item, null)
                    }
                }
            } else {
                viewModel.sendEmoji(channel, timeStamp, emoji).observe(viewLifecycleOwner) {
                    if (it == true) {
                        notifyItemChange(item, emoji)
                    }
                }
            }
        } else {
            viewModel.sendEmoji(channel, timeStamp, emoji).observe(viewLifecycleOwner) {
                if (it == true) {
                    notifyItemChange(item, emoji)
                }
            }
        }
    }

    fun notifyItemChange(item: ChatItemModel, emoji: String?) {
        // Does nothing when the item has no timestamp. Every wrapper kind that holds a chat item
        // gets the new emoji value, and loading and draft rows stay unchanged.
        item.timeStamp?.let { t ->
            viewModel.updateConfirmedMessage(t) { itemWrapper ->
                when (itemWrapper) {
                    is ChatItemWrapper.ConfirmedMessage -> {
                        itemWrapper.copy(chatItem = itemWrapper.chatItem.copy(emojiValue = emoji))
                    }
                    is ChatItemWrapper.TempMessage -> {
                        itemWrapper.copy(chatItem = itemWrapper.chatItem.copy(emojiValue = emoji))
                    }
                    is ChatItemWrapper.TypingMessage -> {
                        itemWrapper.copy(chatItem = itemWrapper.chatItem.copy(emojiValue = emoji))
                    }
                    is ChatItemWrapper.ErrorMessage -> {
                        itemWrapper.copy(chatItem = itemWrapper.chatItem.copy(emojiValue = emoji))
                    }
                    is ChatItemWrapper.LoadingMessage -> itemWrapper
                    is ChatItemWrapper.DraftMessages -> itemWrapper

                }
            }
        }
    }


    /**
     * 아이템 번역
     */
    fun translateText(item: ChatItemModel) {
        // 번역하려는 아이템 찾기
        val convertList = convertUnifiedListToAdapterList(viewModel.unifiedChatList.value ?: emptyList())
        // The position is found before the translation request, and the item's translated text is
        // set in place before that row is rebound.
        convertList.indexOfFirst { it.timeStamp == item.timeStamp }.let { position ->
            if (position != -1 &&
                item.text != null &&
                item.text?.isNotEmpty() == true &&
                item.isDeleted != true &&
                LanguageDetectManager.shouldShowTranslate(item.text, Common.getAppLanguage(), false)
            ) {

                // Only a non-null snapshot is applied, through TranslatedTextCallback at the
                // position found above.
                viewModel.translateText(item.text!!).observe(viewLifecycleOwner) { snapshot ->
                    if (snapshot != null) {
                        TranslatedTextCallback(item, this, position)(snapshot)
                    }
                }
            }
        }
    }

    /**
     * 아이템 변화시 주변 아이템 변화
     * previousList 이전 아이템 리스트
     * currentList 현재 아이템 리스트
     */
    fun notifyAdjacentItems(
        previousList: List<ChatItemModel>,
        currentList: List<ChatItemModel>
    ) {
        // With an empty current list, only the stored list is reset and nothing is rebound.
        if (currentList.isEmpty()) {
            previousAdapterList = currentList
            return
        }

        val previousTimestamps = previousList.mapNotNull { it.timeStamp }.toSet()

        // A new item at index 0 has no neighbour above it, so only items from index 1 onward
        // rebind the row before them.
        currentList.forEachIndexed { index, item ->
            if (item.timeStamp != null && item.timeStamp !in previousTimestamps) {
                if (index - 1 >= 0) {
                    adapter.notifyItemChanged(index - 1)
                }
            }
        }
    }

    private fun getStatusBarHeight(): Int {
        // Reads the platform's "status_bar_height" dimension and falls back to 0 when it cannot be
        // found. setupHeader uses it as the header's top padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * This overload and the next fill the missing input from the ViewModel's current value, so a
     * change in allUse or in muteByFan re-evaluates the banner with both.
     */
    private fun updateErrorBanner(allUse: Int) {
        updateErrorBanner(allUse, viewModel.muteByFan.value == true)
    }

    private fun updateErrorBanner(muteByFan: Boolean) {
        updateErrorBanner(viewModel.allUse.value ?: 0, muteByFan)
    }

    private fun updateErrorBanner(allUse: Int, muteByFan: Boolean) {
        // Mute takes precedence. allUse 2 or 5 shows the limit banner, and any other value hides
        // it. Example: allUse 2 with no mute shows the primary-colored banner.
        if (muteByFan) {
            binding.errorBanner.setTextColor(ContextCompat.getColor(requireContext(),com.zalvatec.bloomingtalk.R.color.error))
            binding.errorBanner.setBackgroundColor(ContextCompat.getColor(requireContext(),com.zalvatec.bloomingtalk.R.color.error10))

            binding.errorBanner.text = Common.getFanTranslation(
                requireContext(),
                "dm",
                "dm_2_banner_1"
            ) ?: ""
            binding.errorBanner.visibility = View.VISIBLE
        } else {
            when (allUse) {
                2, 5 -> {
                    binding.errorBanner.setTextColor(ContextCompat.getColor(requireContext(),com.zalvatec.bloomingtalk.R.color.primary600))
                    binding.errorBanner.setBackgroundColor(ContextCompat.getColor(requireContext(),com.zalvatec.bloomingtalk.R.color.primary200))

                    binding.errorBanner.text = Common.getFanTranslation(
                        requireContext(),
                        "dm",
                        "dm_1_toast_4"
                    ) ?: ""
                    binding.errorBanner.visibility = View.VISIBLE
                }

                else -> {
                    binding.errorBanner.visibility = View.GONE
                }
            }
        }
    }



    private fun setupHeaderAndDrawer() {
        setupHeader()

        // Only fans get the drawer. For artists it is locked closed, so it cannot be opened by
        // swiping.
        if (!Common.isArtist) {
            setupDrawer()
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    private fun setupHeader() {
        binding.chatHeader.root.setPadding(
            binding.chatHeader.root.paddingLeft,
            getStatusBarHeight(),
            binding.chatHeader.root.paddingRight,
            binding.chatHeader.root.paddingBottom
        )

        // The back button does not pop the fragment. It asks JavaScript through a "back"
        // ChatEvent.
        binding.chatHeader.btnBack.setOnClickListener { onBackPressed() }

        val btnMenu = binding.chatHeader.btnMenu
        val heartLevelContainer = binding.chatHeader.heartLevelContainer
        val ivHeartLevel = binding.chatHeader.ivHeartLevel
        val tvHeartPoints = binding.chatHeader.tvHeartPoints
        
        if (Common.isArtist) {
            btnMenu.visibility = View.GONE
            binding.chatHeader.aiSwitchContainer.visibility = View.VISIBLE
        } else {
            btnMenu.visibility = View.VISIBLE
            btnMenu.setOnClickListener {
                binding.drawerLayout.openDrawer(GravityCompat.END)
            }
            heartLevelContainer.visibility = View.VISIBLE
        }
        
        // A second heartRelation observer, separate from the event one in initObserve.
        // setImageLevel picks the drawable level that matches the heart level.
        viewModel.heartRelation.observe(viewLifecycleOwner) { relation ->
            tvHeartPoints.text = relation.point.toString()
            ivHeartLevel.setImageLevel(relation.level.toInt())
        }
        
        if (!Common.isArtist) {
            heartLevelContainer.setOnClickListener { onHeartLevelClick() }
        }
    }

    private fun setupDrawer() {
        // The adapters are attached only here, so the reminder and music adapters are used only in
        // fan mode.
        binding.drawerContent.rvReminderList.adapter = reminderAdapter
        binding.drawerContent.rvMusicList.adapter = musicAdapter
        binding.drawerContent.btnReminderDetail.setOnClickListener { 
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            onReminderDetailClick()
        }
        binding.drawerContent.btnMusicDetail.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            onMusicDetailClick()
        }
        binding.drawerContent.btnAlias.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            onAliasClick()
        }
        binding.drawerContent.btnMute.setOnClickListener { onMuteClick() }

        observeDrawerData()
    }

    private fun observeDrawerData() {
        val ivArtistImage = binding.drawerContent.ivArtistImage
        val tvArtistName = binding.drawerContent.tvArtistName
        val tvArtistAlias = binding.drawerContent.tvArtistAlias
        val ivUserImage = binding.drawerContent.ivUserImage
        val tvUserName = binding.drawerContent.tvUserName
        val tvUserAlias = binding.drawerContent.tvUserAlias
        
        val tvMuteText = binding.drawerContent.tvMuteText
        
        val tvMusicCount = binding.drawerContent.tvMusicCount
        val tvNoMusic = binding.drawerContent.tvNoMusic

        // Every emission refreshes the whole drawer and the header title, which prefers the alias.
        // Reminders are reloaded from here after artistInformation is set, which the alarms
        // observer needs before it can show anything.
        viewModel.artistInformation.observe(viewLifecycleOwner) { (sender, artistAlias, userAlias) ->

            sendDataToReactNative(sender, artistAlias, userAlias)

            binding.chatHeader.tvTitle.text = artistAlias.ifEmpty { sender.name }
            tvArtistName.text = viewModel.member?.name ?: ""
            tvArtistAlias.text = artistAlias
            tvArtistAlias.visibility = if (artistAlias.isNotEmpty()) View.VISIBLE else View.GONE
            Glide.with(this@ChatFragment)
                .load(sender.image.takeIf { it.isNotEmpty() } ?: com.zalvatec.bloomingtalk.R.drawable.default_image)
                .placeholder(com.zalvatec.bloomingtalk.R.drawable.default_image)
                .error(com.zalvatec.bloomingtalk.R.drawable.default_image)
                .into(ivArtistImage)

            // A missing user name shows as empty, and a null or empty image falls back to the
            // default drawable.
            val (userName, userImage) = (pref.getString("USER_NAME") ?: "") to pref.getString("USER_IMAGE")
            tvUserName.text = userName
            tvUserAlias.text = userAlias
            tvUserAlias.visibility = if (userAlias.isNotEmpty()) View.VISIBLE else View.GONE
            Glide.with(this@ChatFragment)
                .load(userImage.takeIf { !it.isNullOrEmpty() } ?: com.zalvatec.bloomingtalk.R.drawable.default_image)
                .placeholder(com.zalvatec.bloomingtalk.R.drawable.default_image)
                .error(com.zalvatec.bloomingtalk.R.drawable.default_image)
                .into(ivUserImage)

            // Music
            if (viewModel.playListId != 0L) loadPlaylist(viewModel.playListId)
            else {
                musicAdapter.submitList(emptyList())
                tvNoMusic.text = Common.getFanTranslation(requireContext(), "dm", "dm_3_text_2", mapOf("artist_name" to artistAlias.ifEmpty { sender.name }))
                tvNoMusic.visibility = View.VISIBLE
                tvMusicCount.visibility = View.GONE
            }
            // Reminder
            loadReminders(channel)

        }
    }

    private fun loadPlaylist(playListId: Long) {
        viewModel.loadPlayList(playListId)
    }

    private fun loadReminders(channel: String) {
        viewModel.loadAlarms(channel)
    }

    private fun onBackPressed() {
        sendEventToReactNative("ChatEvent", Arguments.createMap().apply {
            putString("type", "back")
        })
    }

    fun onMusicClick(music: MusicData) {
        sendEventToReactNative("ChatEvent", Arguments.createMap().apply {
            putString("type", "music_click")
            putInt("id", music.id)
            putString("title", music.title)
            putString("artist", music.artist)
            putString("appleId", music.appleId)
            putString("spotifyId", music.spotifyId)
        })
    }

    fun onReminderClick(alarm: AlarmModel) {
        // Closes the drawer first. The reminder screen's result then reloads the alarms through
        // reminderLauncher.
        binding.drawerLayout.closeDrawer(GravityCompat.END)
        val intent = Intent(requireContext(), ReminderActivity::class.java).apply {
            putExtra("channelName", channel)
            putExtra("alarmId", alarm.id)
        }
        reminderLauncher.launch(intent)
    }

    private fun onReminderDetailClick() {
        val intent = Intent(requireContext(), ReminderActivity::class.java).apply {
            putExtra("channelName", channel)
        }
        reminderLauncher.launch(intent)
    }

    private fun onMusicDetailClick() {
        // Does nothing until artistInformation is set. The playlist id is truncated to Int for the
        // bridge.
        val (artist, alias) = viewModel.artistInformation.value ?: return
        sendEventToReactNative("ChatEvent", Arguments.createMap().apply {
            putString("type", "music_detail")
            putInt("playListId", viewModel.playListId.toInt())
            putString("artistAlias", alias.ifEmpty { artist.name }.toString())
        })
    }

    private fun onAliasClick() {
        val use = viewModel.allUse.value ?: 0
        // If allUse is above 1, a type 18 event is sent and the alias screen stays closed. Only 0
        // or 1 reach ChatAliasActivity, with the heart level defaulting to 1.
        if (use > 1) {
            val params = Arguments.createMap().apply {
                putInt("type", 18)
                putString("name", viewModel.sender.name)
                putString("id", viewModel.membershipId.toString())
                putString("image", viewModel.artistImage)
                putString("artistId", viewModel.sender.id.toString())
            }
            sendEvent(params)
            return
        }

        val (artist, alias, fan) = viewModel.artistInformation.value ?: return
        val heart = viewModel.heartRelation.value

        val (profile, artistAlias, userAlias) = Triple(artist, alias,fan)
        val (userName, userImage) = (pref.getString("USER_NAME") ?: "") to pref.getString("USER_IMAGE")

        val level = (heart?.level ?: 1).toInt()

        val intent = ChatAliasActivity.createIntent(
            requireContext(),
            artistId = profile.id.toInt(),
            artistName = viewModel.member?.name ?: "",
            userName = userName.toString(),
            artistImage = profile.image,
            userImage = userImage,
            artistAlias = artistAlias,
            userAlias = userAlias,
            heartLevel = level
        )
        chatAliasLauncher.launch(intent)
    }

    private fun onMuteClick() {
        val isMuted = viewModel.muteByFan.value ?: false
        // Sends the current mute state. The fragment does not change it here, and the ViewModel
        // events report any change later.
        sendEventToReactNative("ChatEvent", Arguments.createMap().apply {
            putString("type", "mute_toggle")
            putBoolean("muteByFan", isMuted)
        })
    }

    private fun onHeartLevelClick() {
        // Does nothing unless both the artist information and the heart relation are set.
        val (artist, _, _) = viewModel.artistInformation.value ?: return
        val heart = viewModel.heartRelation.value ?: return
        sendEventToReactNative("ChatEvent", Arguments.createMap().apply {
            putString("type", "navigate_to_heart")
            putInt("artistId", artist.id.toInt())
            putInt("membershipId", viewModel.membershipId.toInt())
            putString("artistName", artist.name)
            putString("productName", viewModel.artistProductName)
            putString("profileImage", artist.image)
            putInt("heartSummaryId", heart.id.toInt())
            putInt("heartSummaryLevel", heart.level.toInt())
            putInt("heartPoint", heart.point.toInt())
        })
    }

    /**
     * Apple Music API를 통해 appleId로 artworkUrl을 가져오는 함수
     */
    suspend fun fetchAppleMusicArtwork(appleId: String?): String? {
        // Returns null for an empty id, a missing token, an unsuccessful response, empty data or
        // any exception. The base URL is LocalizedStrings.localServer() when set, and otherwise
        // the Apple Music API. The blocking call runs on Dispatchers.IO, and use closes the
        // response. The {w} and {h} in the artwork template become 300, which gives a 300x300
        // image.
        if (appleId.isNullOrEmpty()) return null
        
        return try {
            val token = pref.getString("APPLE_MUSIC_TOKEN") ?: return null
            val country = if (Common.isChina) "CN" else Locale.getDefault().country
            
            val client = OkHttpClient()
            val request = Request.Builder()
                .url((com.zalvatec.bloomingtalk.util.LocalizedStrings.localServer() ?: "https://api.music.apple.com") + "/v1/catalog/$country/songs/$appleId")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .build()
            
            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }
            
            response.use {
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                responseBody?.let {
                    val gson = Gson()
                    val appleMusicResponse = gson.fromJson(it, AppleMusicResponse::class.java)
                    appleMusicResponse.data.firstOrNull()?.attributes?.artwork?.url?.let { url ->
                        // Apple Music URL 형식을 Glide에서 처리 가능한 형식으로 변환
                        // "{w}x{h}" -> 실제 크기로 변경
                        url.replace("{w}", "300").replace("{h}", "300")
                    }
                }
            } else {
                null
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Emits under the fixed name "ChatEvent" for header and drawer actions, unlike sendEvent,
     * which uses the channel name.
     */
    private fun sendEventToReactNative(eventName: String, params: com.facebook.react.bridge.WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * 현재 채팅의 세부 정보를 처리하기 위해 리스트를 어댑터에 전달할 수 있는 형태로 변경
     *
     * @param unifiedList 통합 채팅 리스트
     */
    fun convertUnifiedListToAdapterList(unifiedList: List<ChatItemWrapper>): List<ChatItemModel> {
        // LoadingMessage and DraftMessages rows are dropped here (drafts reach the adapter through
        // updateDrafts, after the last item). Every lookup by position (history paging, resend
        // rebinding, translation) goes through this same conversion, so its indices match the
        // adapter's items.
        return unifiedList.map { wrapper ->
            when (wrapper) {
                is ChatItemWrapper.ConfirmedMessage -> wrapper.chatItem
                is ChatItemWrapper.TempMessage -> wrapper.chatItem
                is ChatItemWrapper.TypingMessage -> wrapper.chatItem
                is ChatItemWrapper.ErrorMessage -> wrapper.chatItem
                is ChatItemWrapper.LoadingMessage -> null
                is ChatItemWrapper.DraftMessages -> null
            }
        }.filterNotNull()
    }

    /**
     * Any old border is removed first, so repeated emissions never stack overlays. The new one is
     * added on a posted turn, sized 0x0 with all four sides constrained to the parent, so it fills
     * the parent. It ignores touches and focus, so the input stays usable under it.
     */
    private fun addAnimatedBorderToInputParent() {
        removeAnimatedBorderFromInputParent()
        
        val parentView = binding.parentLayout as? ViewGroup ?: return
        
        parentView.post {
            // parentView에 정확히 맞도록 ConstraintLayout.LayoutParams 설정
            val layoutParams = ConstraintLayout.LayoutParams(
                0, // width: MATCH_CONSTRAINT
                0  // height: MATCH_CONSTRAINT
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            
            val borderView = AnimatedBorderView(requireContext()).apply {
                this.layoutParams = layoutParams
                
                // 클릭 이벤트를 완전히 차단
                isClickable = false
                isFocusable = false
                isFocusableInTouchMode = false
                
                // 접근성 서비스에서도 제외
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            
            parentView.addView(borderView)
            borderView.bringToFront() // 보더를 맨 앞으로
            borderView.startAnimation()
            animatedBorderView = borderView
        }
    }
    
    private fun removeAnimatedBorderFromInputParent() {
        // Does nothing when no border is attached. Otherwise the animation stops before the view
        // is detached and the reference is cleared.
        animatedBorderView?.let { borderView ->
            borderView.stopAnimation()
            val parentView = borderView.parent as? ViewGroup
            parentView?.removeView(borderView)
            animatedBorderView = null
        }
    }

}
