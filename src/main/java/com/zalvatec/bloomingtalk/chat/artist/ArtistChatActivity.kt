/*
 * Hosts a one-to-one chat screen drawn with Compose, while this activity handles the lifecycle,
 * permissions, media picking and voice recording around it. The view model's uiState is mirrored
 * into Compose state fields through collectState, and buildScreenState packs those fields into one
 * ArtistChatScreenState. User input comes back through lazily built action bundles (screen, input,
 * chat, voice), whose lambdas call private handlers here; most handlers forward to
 * ArtistChatViewModel. Media is sent as a chain: getMediaUrl uploads a file, the view model
 * answers with a MediaReady event, and handleMediaSent either sends the message or uploads the
 * next piece. init must run before anything else; it is guarded so it runs only once.
 */
package com.zalvatec.bloomingtalk.chat.artist

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback as AudioPlaybackState
import com.zalvatec.bloomingtalk.chat.artist.view.ArtistChatScreen
import com.zalvatec.bloomingtalk.chat.artist.view.ArtistChatUi as ArtistChatScreenState
import com.zalvatec.bloomingtalk.chat.artist.view.DraftState
import com.zalvatec.bloomingtalk.chat.artist.view.ArtistInputActions as InputActions
import com.zalvatec.bloomingtalk.chat.artist.view.ArtistReplyTarget as ReplyTarget
import com.zalvatec.bloomingtalk.chat.artist.view.ArtistChatScreenActions as ScreenActions
import com.zalvatec.bloomingtalk.chat.artist.view.VoiceActions
import com.zalvatec.bloomingtalk.chat.artist.view.VoiceState
import com.zalvatec.bloomingtalk.chat.view.ChatItemActions as ChatActions
import com.zalvatec.bloomingtalk.chat.view.ChatAnchor as ChatItemAnchor
import com.zalvatec.bloomingtalk.chat.view.ChatUiItem as ChatListItem
import com.zalvatec.bloomingtalk.chat.view.MessageActionDialog as MessageMenuPopup
import com.zalvatec.bloomingtalk.chat.view.ReportConfirmDialog
import com.zalvatec.bloomingtalk.chat.view.buildChatItemList as toChatListItems
import com.zalvatec.bloomingtalk.chat.viewmodel.ArtistChatViewModel
import com.zalvatec.bloomingtalk.component.resample as resampleWaveform
import com.zalvatec.bloomingtalk.databinding.CustomToastLayoutBinding as ToastCustomBinding
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog as CommonDialog
import com.zalvatec.bloomingtalk.group.view.MentionGuideDialogFragment as MentionGuideBottomSheet
import com.zalvatec.bloomingtalk.music.sheet.MusicSearchBottomSheetFragment as MusicSearchBottomSheet
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings as AppUtils
import com.zalvatec.bloomingtalk.util.PermissionHelper as MediaPermissionHelper
import com.zalvatec.bloomingtalk.util.MessageType
import com.zalvatec.bloomingtalk.util.NetworkUtil
import com.zalvatec.bloomingtalk.util.hideKeyboard
import chat.ChatUsageStatus
import com.zalvatec.bloomingtalk.util.applyFontScale as wrapLocale
import app.chat.state.ChatState as ChatEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.ChatItemModel as ChatMessage
import ai.lordevia.blooming.domain.model.DraftAction
import app.model.MusicSearchItemModel as Music
import app.model.MusicCardModel as MusicCard
import app.model.MusicModel as MusicItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore
import recorder.AudioRecorderHelper
import app.mapper.tracksToJson
import app.mapper.trackToJson
import artist.chat.ArtistChatUiState as ChatUiState
import java.io.File

/**
 * 1:1 토크 화면.
 * 전체 화면은 Compose 기반이고 이 클래스는 Activity 생명주기 / VM / 권한 / 미디어 선택 처리를 담당한다.
 */
class ArtistChatActivity : AppCompatActivity(), MusicSearchBottomSheet.OnMusicSelectedListener {
    /**
     * Adds a recorder amplitude sample every AMPLITUDE_POLL_MILLIS while recording. stopRecording,
     * cancelRecording and onDestroy each cancel it and set it to null.
     */
    private var amplitudePollJob: Job? = null
    /**
     * One recorder serves every recording on this screen. startRecordingMode starts it, stop
     * either returns the finished file or null, and only onDestroy releases it.
     */
    private val audioRecorderHelper = AudioRecorderHelper()
    /**
     * Each assignment is Compose state, so the screen recomposes with the new value. Only
     * handleChatItem writes it.
     */
    private var audioPlayback by mutableStateOf(AudioPlaybackState())
    /**
     * These bundles are lazy so their lambdas are built on first use, after construction has
     * finished. screenActions holds chatActions, inputActions and voiceActions, so reading it
     * first builds all four.
     */
    private val chatActions by lazy { chatActionsOf() }
    /**
     * Rebuilt from the view model's messages on every emission. scrollToOriginAction uses the
     * first entry's timestamp as the anchor for getHistory.
     */
    private var chatItems by mutableStateOf(emptyList<ChatListItem>())
    /**
     * Two separate collectors write to this value, one for drafts and animation and one for the
     * expanded flag. Each uses copy so it keeps the fields the other collector set.
     */
    private var draftState by mutableStateOf(DraftState())
    private var headerTitle by mutableStateOf("")
    private val inputActions by lazy { inputActionsOf() }
    /**
     * Mirrors uiState.text. Typing does not set it directly: onInputTextChange calls updatePrompt,
     * and the new text comes back through the collector.
     */
    private var inputText by mutableStateOf("")
    /**
     * internal so the Compose content can attach it to the input field. onDraftSelected requests
     * focus once a draft has been placed in the prompt.
     */
    internal val inputFocusRequester: FocusRequester = FocusRequester()
    private var isAiOn by mutableStateOf(false)
    private var isChatAvailable by mutableStateOf(false)
    private var isDraftLoading by mutableStateOf(false)
    /**
     * This is a plain field, not Compose state. It is true only between startDraft and the posted
     * onDraftSelected, and while it is true onInputTextChange does not collapse the draft panel.
     */
    private var isDraftSelection: Boolean = false
    /**
     * Set on the first init call so that later calls, such as from network reconnects, do nothing.
     */
    private var isInitialized: Boolean = false
    /**
     * disableInputTemporarily sets this to false and posts a callback that sets it back to true
     * INPUT_LOCK_MILLIS later.
     */
    private var isInputEnabled by mutableStateOf(true)
    /**
     * true whenever the usage status is anything other than ChatUsageStatus.Normal.
     */
    private var isLimit: Boolean = false
    /**
     * Starts true. Either the isInitialLoading collector or the InitialHistoryReady event sets it
     * to false.
     */
    private var isListLoading by mutableStateOf(true)
    private var isSendEnabled by mutableStateOf(true)
    /**
     * Non-null only while a recorded clip is loaded for Playback. startPlayback creates it and
     * releaseMediaPlayer frees it. The progress loop stops once it reads null here.
     */
    private var mediaPlayer: MediaPlayer? = null
    val pref: PreferenceStore by inject()
    /**
     * null when no message is selected for reply. Otherwise it holds the sender's name and the
     * text, each defaulting to an empty string.
     */
    private var replyTarget by mutableStateOf<ReplyTarget?>(null)
    /**
     * Holds the clip produced by the last stopRecording. cancelRecording deletes the file;
     * sendRecordedAudio hands it to the upload and drops the reference.
     */
    private var recordedFile: File? = null
    private var recordingTimerJob: Job? = null
    /**
     * A counter, not a flag. Each request increments it (0 → 1 → 2), so Compose sees a new value
     * even when the screen asks to scroll to the bottom twice in a row.
     */
    private var scrollToBottomSignal by mutableStateOf(0)
    /**
     * The load-more callback sets it, and onScrolledToOrigin sets it back to null once the list
     * has scrolled there.
     */
    private var scrollToTimeStamp by mutableStateOf<Long?>(null)
    val screenActions by lazy { screenActionsOf() }
    private var showAttachments by mutableStateOf(false)
    /**
     * Moves Idle → Recording → Playback → Idle. Each polling loop breaks as soon as this leaves
     * the state the loop expects.
     */
    private var voiceState by mutableStateOf<VoiceState>(VoiceState.Idle)
    private val voiceActions by lazy { voiceActionsOf() }

    private var playbackProgressJob: Job? = null

    /**
     * The channel name placed by newIntent, or an empty string if the extra is missing. Only init
     * uses it; later calls use currentChannel from the view model.
     */
    private val channel by lazy { intent.getStringExtra(EXTRA_CHANNEL) ?: "" }

    var videoCompressDialog: AlertDialog? = null

    /**
     * Registered in onCreate with a callback that calls init again, and unregistered in onDestroy.
     */
    val networkUtil by lazy { NetworkUtil(this) }
    val mediaPermissionHelper by lazy { MediaPermissionHelper(this) }
    /**
     * Created as a field initializer so it is registered before the activity starts, as the
     * activity result API requires. A denial does nothing. A grant always enters recording mode.
     */
    private val recordAudioPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    startRecordingMode()
                }
            }
    private var videoUrl: String? = null

    /**
     * Read once from preferences under "USER_ID". It is passed to toChatListItems and into the
     * screen state.
     */
    val myId by lazy { pref.getLongOrZero("USER_ID") }
    val viewModel: ArtistChatViewModel by viewModel()
    /**
     * URLs of images that have already been uploaded, kept in pick order until the whole batch is
     * sent.
     */
    private val imageList = ArrayList<String>()
    /**
     * Picked images still waiting to be uploaded, consumed from index 0 one at a time.
     */
    private val imageUri = ArrayList<Uri>()
    /**
     * Picked videos. Only the entry at index 0 is used for the frame, the duration and the send.
     */
    val videoUri = ArrayList<Uri>()
    /**
     * Records which picker to open once the media permission request returns. onPermissionsResult
     * clears it.
     */
    private var pendingMedia: PendingMediaType? = null
    /**
     * The waveform and duration are saved when the clip is sent, because the player and the voice
     * state are released before the upload finishes. The AUDIO branch of handleMediaSent reads and
     * clears both.
     */
    private var pendingAudioWaveform: List<Float>? = null
    private var pendingAudioDuration: Double? = null

    /**
     * Read each time it is used. It is an empty string until the view model has set
     * normalChannelName.
     */
    private val currentChannel: String
        get() = viewModel.normalChannelName ?: ""

    private enum class PendingMediaType {
        IMAGE,
        VIDEO
    }

    /**
     * Permission results go to onPermissionsResult, which may reopen the picker that was waiting.
     */
    private val requestPermission =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                    permissions: Map<String, Boolean> ->
                onPermissionsResult(permissions)
            }

    /**
     * pickImage and pickVideo share this launcher and differ only in the media filter of the
     * request. It accepts at most 10 items.
     */
    private val pickImageAndVideo =
            registerForActivityResult(
                    ActivityResultContracts.PickMultipleVisualMedia(maxItems = 10)
            ) { uris ->
                onMediaPicked(uris)
            }

    /**
     * The arguments are positional: cancel, stop, toggle playback, send. The VoiceActions
     * constructor decides what each slot means, so the order must match it.
     */
    private fun voiceActionsOf(): VoiceActions =
            VoiceActions(
                    { cancelRecording() },
                    { stopRecording() },
                    { togglePlayback() },
                    { sendRecordedAudio() },
            )

    /**
     * The lambdas are matched to ScreenActions by position only. Reordering them here would wire
     * the wrong handlers without a compile error wherever the function types match.
     */
    private fun screenActionsOf(): ScreenActions =
            ScreenActions(
                    { finish() },
                    { on -> viewModel.updateAIReply(currentChannel, on) },
                    chatActions,
                    inputActions,
                    voiceActions,
                    DraftClickReference(this),
                    { scrollToOriginAction() },
                    { onScrolledToOrigin() },
                    { viewModel.toggleDraftExpanded() },
                    { refreshDraftAction() },
            )

    private fun inputActionsOf(): InputActions =
            InputActions(
                    { value -> onInputTextChange(value) },
                    { onFocusInputAction() },
                    { onCancelReplyAction() },
                    { onTogglePlusAction() },
                    { onClickDraft() },
                    { onPickImageAction() },
                    { onPickVideoAction() },
                    { onPickMusicAction() },
                    { onEmptyAction() },
                    { onBlockedTapAction() },
            )

    /**
     * The channel is passed as a lambda so it is read at call time, after the view model has set
     * normalChannelName.
     */
    private fun chatActionsOf(): ChatActions =
            createArtistChatCallbacks(
                    { currentChannel },
                    { scrollTarget: Long -> onLoadMoreAction(scrollTarget) },
            )

    /**
     * Resets everything to Idle: it cancels all three jobs, stops the recorder, releases the
     * player and deletes any recorded file. stopRecording also falls back to it when the recorder
     * returns no file.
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
        voiceState = VoiceState.Idle
    }

    /**
     * Cancels the timer and amplitude jobs before stopping the recorder, so no job reads
     * amplitudes afterwards. When the timer loop itself calls this at the limit, it cancels its
     * own coroutine; the loop breaks right after, so nothing else runs.
     */
    private fun stopRecording() {
        recordingTimerJob?.cancel()
        amplitudePollJob?.cancel()
        recordingTimerJob = null
        amplitudePollJob = null

        val file = audioRecorderHelper.stop()
        if (file == null) {
            cancelRecording()
            return
        }
        recordedFile = file
        startPlayback(file)
    }

    private fun startPlayback(file: File) {
        // Reads the recording's amplitudes before voiceState is overwritten, so the waveform
        // carries over into Playback.
        val recordingAmplitudes = (voiceState as? VoiceState.Recording)?.amplitudes.orEmpty()
        voiceState = VoiceState.Playback(amplitudes = recordingAmplitudes, isPlaying = true)
        mediaPlayer =
                MediaPlayer().apply {
                    setDataSource(file.absolutePath)
                    prepare()
                    start()
                    // When playback ends, the position and progress go back to 0 and isPlaying
                    // becomes false. The state is left as it is if it is no longer Playback.
                    setOnCompletionListener {
                        playbackProgressJob?.cancel()
                        voiceState =
                                (voiceState as? VoiceState.Playback)?.copy(
                                        positionSeconds = 0,
                                        progress = 0f,
                                        isPlaying = false,
                                )
                                        ?: voiceState
                    }
                }
        startPlaybackProgressUpdates()
    }

    /**
     * Ticks every PLAYBACK_TICK_MILLIS (50 ms). For example, currentPosition 1500 and duration
     * 6000 give progress 0.25 and positionSeconds 1. While paused the loop keeps running without
     * updating.
     */
    private fun startPlaybackProgressUpdates() {
        playbackProgressJob?.cancel()
        playbackProgressJob =
                lifecycleScope.launch {
                    while (true) {
                        delay(PLAYBACK_TICK_MILLIS)
                        // The field is re-read on every tick, so releaseMediaPlayer setting it to
                        // null ends the loop at the next tick.
                        val player = mediaPlayer ?: break
                        if (player.isPlaying && player.duration > 0) {
                            // The loop also ends if the state has moved on, such as to Idle after
                            // a send.
                            val playback = voiceState as? VoiceState.Playback ?: break
                            val progress = player.currentPosition.toFloat() / player.duration
                            voiceState =
                                    playback.copy(
                                            positionSeconds = player.currentPosition / MILLIS_PER_SECOND,
                                            progress = progress,
                                    )
                        }
                    }
                }
    }

    /**
     * Reached only when RECORD_AUDIO is already granted, through checkRecordPermission or the
     * permission launcher. It starts two independent loops: a once-per-second timer and a 150 ms
     * amplitude poll.
     */
    private fun startRecordingMode() {
        hideAttachments()
        currentFocus?.let { it.hideKeyboard() }
        voiceState = VoiceState.Recording()
        audioRecorderHelper.start(this)

        // This counter is local to this call, so each new recording counts from 0.
        var seconds = 0
        recordingTimerJob =
                lifecycleScope.launch {
                    while (true) {
                        delay(RECORDING_TICK_MILLIS)
                        seconds += 1
                        // If the user has stopped or cancelled, the state is no longer Recording
                        // and the timer ends.
                        val current = voiceState as? VoiceState.Recording ?: break
                        voiceState = current.copy(seconds = seconds)
                        // Recording stops on its own once the time limit is reached.
                        if (seconds >= MAX_RECORDING_SECONDS) {
                            stopRecording()
                            break
                        }
                    }
                }

        amplitudePollJob =
                lifecycleScope.launch {
                    while (true) {
                        delay(AMPLITUDE_POLL_MILLIS)
                        val current = voiceState as? VoiceState.Recording ?: break
                        voiceState =
                                current.copy(amplitudes = current.amplitudes + audioRecorderHelper.readAmplitude())
                    }
                }
    }

    /**
     * MediaPlayer.stop throws IllegalStateException in states that don't allow stopping. The
     * exception is ignored so that release still runs and the field is still set to null.
     */
    private fun releaseMediaPlayer() {
        try {
            mediaPlayer?.stop()
        } catch (e: Exception) {
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * The order matters. The duration must be read from mediaPlayer before releaseMediaPlayer sets
     * it to null, and the resampled waveform and duration are parked for the AUDIO branch of
     * handleMediaSent. For example, a player duration of 4500 ms gives 4.5 seconds. It does
     * nothing if no clip is recorded.
     */
    private fun sendRecordedAudio() {
        val file = recordedFile ?: return
        val playback = voiceState as? VoiceState.Playback
        val amplitudes = playback?.amplitudes.orEmpty()
        // The recorded samples are passed to resampleWaveform with a target count of 30.
        pendingAudioWaveform = resampleWaveform(amplitudes, 30)
        pendingAudioDuration = mediaPlayer?.let { it.duration / 1000.0 }
        playbackProgressJob?.cancel()
        playbackProgressJob = null
        releaseMediaPlayer()
        recordedFile = null
        voiceState = VoiceState.Idle
        viewModel.getMediaUrl(file, "audios")
    }

    /**
     * Cancels the progress job first in both branches. A playing clip is paused. Otherwise the
     * clip restarts from position 0 instead of resuming, and a new progress loop starts.
     */
    private fun togglePlayback() {
        val player = mediaPlayer ?: return
        val playback = voiceState as? VoiceState.Playback ?: return
        playbackProgressJob?.cancel()

        if (player.isPlaying) {
            player.pause()
            voiceState =
                    playback.copy(
                            positionSeconds = player.duration / MILLIS_PER_SECOND,
                            progress = 0f,
                            isPlaying = false,
                    )
            return
        }

        player.seekTo(0)
        player.start()
        voiceState =
                playback.copy(
                        positionSeconds = 0,
                        progress = 0f,
                        isPlaying = true,
                )
        startPlaybackProgressUpdates()
    }

    /**
     * Each collectState call launches its own collector. The selector runs on every uiState
     * emission with no distinct filter, so each handler must tolerate receiving the same value
     * again. All of them restart whenever the activity returns to STARTED.
     */
    private fun setupChatVmObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The job is invoked with the repeatOnLifecycle scope, so it is cancelled when the
                // activity stops and started again when it returns to STARTED.
                ObserveChatStateJob(this@ArtistChatActivity)(this)
            }
        }

        collectState({ it.messages }) { messages -> chatItems = toChatListItems(messages, myId) }
        collectState({ it.isInitialLoading }) { loading -> isListLoading = loading }
        // Drafts and the animate flag are selected as a Pair so both reach draftState in the same
        // update.
        collectState({ it.drafts to it.shouldAnimateDraft }) { (draft, animate) ->
            draftState = draftState.copy(drafts = draft, shouldAnimate = animate)
        }
        collectState({ it.isDraftExpanded }) { visible ->
            draftState = draftState.copy(isExpanded = visible)
        }
        collectState({ it.isDraftLoading }) { loading -> isDraftLoading = loading }
        collectState({ it.text }) { text -> inputText = text }
        collectState({ it.replyTarget }) { msg ->
            replyTarget = msg?.let { ReplyTarget(it.sender?.name.orEmpty(), it.text.orEmpty()) }
        }
        // Sending is allowed only when usage is Normal and no send is in progress.
        collectState({ it.usage == ChatUsageStatus.Normal && !it.isSending }) { enabled -> isSendEnabled = enabled }
        collectState({ it.isChatAvailable }) { available ->
            isChatAvailable = available
            if (!available) {
                currentFocus?.let { it.hideKeyboard() }
            }
        }
        collectState({ it.isAiOn }) { enabled -> isAiOn = enabled }
        collectState({ it.usage }) { usage -> isLimit = usage != ChatUsageStatus.Normal }
        collectState({ it.displayName }) { title -> headerTitle = title }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ObserveItemsJob(this@ArtistChatActivity)(this)
            }
        }
    }

    /**
     * Handles one-off ChatEvents. Within ChatInitReady, the chat is marked shown and the history
     * applied before subscribing to new messages.
     */
    internal fun handleEvent(event: ChatEvent) {
        when (event) {
            is ChatEvent.NormalChannelReady -> {
                viewModel.fetchChannelStatus(event.channel)
                viewModel.updateViewTime(event.channel)
            }
            is ChatEvent.ChatInitReady -> {
                viewModel.setShowChat(true)
                viewModel.applyHistory(event.channel, event.history)
                viewModel.subscribeMessages(event.channel)
            }
            is ChatEvent.InitialHistoryReady -> {
                // Besides ending the loading state, this bumps the counter so the list jumps to
                // the newest message once the first history has arrived.
                isListLoading = false
                scrollToBottomSignal = scrollToBottomSignal + 1
            }
            is ChatEvent.Finish -> finish()
            is ChatEvent.ChannelStatusNeedRefresh ->
                    viewModel.fetchChannelStatus(event.channel)
            is ChatEvent.RestoreText ->
                    viewModel.updatePrompt(event.text)
            is ChatEvent.ClearText -> {
                viewModel.updatePrompt("")
                scrollToBottomSignal = scrollToBottomSignal + 1
            }
            is ChatEvent.SensitiveText ->
                    showToast(AppUtils.getString(this, "global", "error_msg_sensitive"))
            is ChatEvent.SensitiveImage ->
                    showToast(AppUtils.getString(this, "public", "error_msg_sensitive_photo"))
            is ChatEvent.ChatLimitOver ->
                    showToast(AppUtils.getString(this, "group_d_m", "group_dm_1_toast_3"))
            is ChatEvent.ErrorMessage -> {
                showToast(AppUtils.getString(this, "group_d_m", "group_dm_1_toast_2"))
                imageUri.clear()
                imageList.clear()
                videoUri.clear()
                videoUrl = null
            }
            is ChatEvent.AlarmNeedRefresh ->
                    viewModel.loadAlarms(event.channel)
            is ChatEvent.NewChatItemReceived ->
                    viewModel.addConfirmedMessage(event.item)
            is ChatEvent.SendSuccess ->
                    viewModel.updateViewTime(currentChannel)
            is ChatEvent.FanCareReady ->
                    viewModel.updateFanCareStatus(event.status, event.item)
            is ChatEvent.ChannelMuted -> {
                // Uses a custom toast layout so the fan name can be filled into the localized mute
                // text.
                val toast = Toast(this)
                val binding = ToastCustomBinding.inflate(layoutInflater)
                binding.text.setText(
                        AppUtils.getString(
                                this,
                                "group_d_m",
                                "group_dm_toast_mute",
                                mapOf("fan_name" to event.fanName),
                        )
                )
                toast.setView(binding.root)
                toast.setDuration(Toast.LENGTH_SHORT)
                toast.show()
            }
            is ChatEvent.HistoryReported ->
                    showToast("신고가 완료되었습니다.")
            is ChatEvent.MediaReady ->
                    handleMediaSent(event.kind, event.url)
        }
    }

    /**
     * Generic helper: it projects each uiState into a slice with selector and passes that slice to
     * onChange, collecting only while the activity is at least STARTED.
     */
    private fun <T> collectState(selector: (ChatUiState) -> T, onChange: (T) -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state -> onChange(selector(state)) }
            }
        }
    }

    /**
     * Builds a fresh snapshot from the current field values. The arguments are positional and must
     * follow the ArtistChatUi constructor order. translatingTimeStamp is read directly from
     * uiState.value at call time instead of from a mirrored field.
     */
    internal fun buildScreenState(): ArtistChatScreenState =
            ArtistChatScreenState(
                    headerTitle,
                    myId,
                    isAiOn,
                    chatItems,
                    isListLoading,
                    audioPlayback,
                    draftState,
                    isChatAvailable,
                    isDraftLoading,
                    viewModel.uiState.value.translatingTimeStamp,
                    scrollToTimeStamp,
                    scrollToBottomSignal,
                    inputText,
                    isInputEnabled,
                    isSendEnabled,
                    replyTarget,
                    showAttachments,
                    voiceState,
            )

    /**
     * If the current prompt is blank after trimming (so "   " counts as empty), the draft text is
     * applied at once. Otherwise a dialog asks first, and only the positive button applies it,
     * replacing what was typed.
     */
    internal fun sendTextMessage(text: String) {
        if (viewModel.uiState.value.text
                        .trim()
                        .isEmpty()
        ) {
            startDraft(text)
            return
        }
        CommonDialog(
                        context = this,
                        description =
                                AppUtils.getString(
                                        this,
                                        "dm",
                                        "dm_draft_popup_1_text",
                                ).orEmpty(),
                        positiveButtonText =
                                AppUtils.getString(
                                        this,
                                        "dm",
                                        "dm_draft_popup_1_cta_2",
                                ).orEmpty(),
                        negativeButtonText =
                                AppUtils.getString(
                                        this,
                                        "dm",
                                        "dm_draft_popup_1_cta_1",
                                ).orEmpty(),
                        onPositiveClick = { startDraft(text) },
                        positiveButtonColor = getColor(R.color.primary600),
                )
                .show()
    }

    /**
     * Sets isDraftSelection before updatePrompt so the draft's own text does not collapse the
     * panel in onInputTextChange. Focus is requested in a later main-thread message through post,
     * and that callback also clears the flag.
     */
    private fun startDraft(text: String) {
        viewModel.logDraftSelection(currentChannel, text, DraftAction.SELECT)
        viewModel.recordDraftSelection(text)
        viewModel.toggleDraftExpanded()
        isDraftSelection = true
        viewModel.updatePrompt(text)
        window.decorView
                .post { onDraftSelected() }
    }

    /** The voice-message player's state, as the view model's audio player reports it. */
    fun handleChatItem(playback: AudioPlaybackState) {
        audioPlayback = playback
    }

    private fun onDraftSelected() {
        inputFocusRequester.requestFocus()
        isDraftSelection = false
    }

    /**
     * Each pick replaces both URI queues. Videos go to PickVideoJob. Images upload one at a time:
     * the first starts here and handleMediaSent chains the rest. For example, picking 3 images
     * uploads the first and leaves 2 queued. URIs labelled as neither "Video" nor "Image" are
     * dropped.
     */
    private fun onMediaPicked(uris: List<Uri>) {
        imageUri.clear()
        videoUri.clear()
        if (uris.isNotEmpty()) {
            val videos =
                    uris.filter { uri ->
                        AppUtils.mediaTypeLabel(
                                this@ArtistChatActivity,
                                uri,
                        ) ==
                                "Video"
                    }
            if (videos.isNotEmpty()) {
                videoUri.addAll(videos)
                lifecycleScope.launch {
                    PickVideoJob(this@ArtistChatActivity)()
                }
            }
            imageUri.addAll(
                    uris.filter { uri ->
                        AppUtils.mediaTypeLabel(
                                this@ArtistChatActivity,
                                uri,
                        ) ==
                                "Image"
                    }
            )
            if (imageUri.isNotEmpty()) {
                viewModel.getMediaUrl(imageUri.get(0).toString(), "images")
                imageUri.removeAt(0)
            }
        }
    }

    /**
     * Continues only when the helper reports the permission as held now and the result contains at
     * least one of the helper's permissions. It then opens the picker that was waiting and clears
     * pendingMedia in every case that gets that far.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        if (!mediaPermissionHelper.checkPermission()) return
        val grantedMissing =
                permissions.keys.any {
                    mediaPermissionHelper.getPermissionList()?.contains(it) == true
                }
        if (!grantedMissing) return
        when (pendingMedia) {
            PendingMediaType.IMAGE -> pickImage()
            PendingMediaType.VIDEO -> pickVideo()
            null -> Unit
        }
        pendingMedia = null
    }

    /**
     * Typing indicators and deleted messages get no menu. The callbacks are positional and must
     * follow the MessageMenuPopup constructor order.
     */
    fun showMessageMenu(item: ChatMessage, anchor: ChatItemAnchor) {
        val isTyping = item.contentType == MessageType.TYPING.value
        if (isTyping || item.isDeleted == true) return

        MessageMenuPopup(
                this,
                item,
                anchor,
                { messageId -> onDeleteOption(this@ArtistChatActivity, messageId) },
                { messageId, emoji ->
                    if (messageId != null) {
                        toggleReaction(currentChannel, item, emoji, messageId)
                    }
                },
                { chatItem -> onChatItemLongClick(this@ArtistChatActivity, chatItem) },
                { message -> onReplyOption(this@ArtistChatActivity, message) },
                { msgItem -> onMsgMenu(this@ArtistChatActivity, msgItem) },
                false,
                MessageMenuPopup
                        .getNavigationBarInset(this),
        )
                .show()
    }

    /**
     * Returns without doing anything when no id is given.
     */
    private fun onDeleteOption(activity: ArtistChatActivity, messageId: Long?) {
        if (messageId == null) return
        activity.viewModel.deleteChat(activity.currentChannel, messageId)
    }

    private fun onChatItemLongClick(activity: ArtistChatActivity, chatItem: ChatMessage) {
        activity.viewModel.selectItem(chatItem)
    }

    /**
     * Reports the message only if the user confirms and the message has a timestamp.
     */
    private fun onMsgMenu(activity: ArtistChatActivity, msgItem: ChatMessage) {
        ReportConfirmDialog(
                        activity,
                        msgItem.sender?.name.orEmpty(),
                        false,
                ) { confirmed ->
                    if (confirmed && msgItem.timeStamp != null) {
                        activity
                                .viewModel
                                .reportHistory(
                                        activity.currentChannel,
                                        msgItem.timeStamp!!,
                                )
                    }
                }
                .show()
    }

    private fun onReplyOption(activity: ArtistChatActivity, item: ChatMessage) {
        activity.showDeleteConfirmDialog(item.timeStamp ?: 0L)
    }

    /**
     * On the positive button, calls deleteChat with the given timestamp in the current channel.
     * The button uses the error colour.
     */
    private fun showDeleteConfirmDialog(timestamp: Long) {
        CommonDialog(
                        context = this,
                        description =
                                AppUtils.getLocalizedText(
                                        this,
                                        "dm",
                                        "dm_2_popup_3_text",
                                ).orEmpty(),
                        positiveButtonText =
                                AppUtils.getLocalizedText(
                                        this,
                                        "dm",
                                        "dm_2_popup_3_cta_2",
                                ).orEmpty(),
                        negativeButtonText =
                                AppUtils.getLocalizedText(
                                        this,
                                        "dm",
                                        "dm_2_popup_3_cta_1",
                                ).orEmpty(),
                        onPositiveClick = { viewModel.deleteChat(currentChannel, timestamp) },
                        positiveButtonColor = getColor(R.color.error),
                )
                .show()
    }

    /**
     * Tapping the emoji already on the message removes it with deleteEmoji; any other emoji is
     * sent with sendEmoji. For example, emojiValue "A" and a tap on "A" deletes it, while a tap on
     * "B" sends "B".
     */
    fun toggleReaction(channel: String, item: ChatMessage, emoji: String, messageId: Long) {
        val selectedEmoji = item.emojiValue
        if (selectedEmoji == emoji) {
            viewModel.deleteEmoji(channel, messageId)
        } else {
            viewModel.sendEmoji(channel, messageId, emoji)
        }
    }

    /**
     * Receives each finished upload. AUDIO sends the parked waveform and duration. VIDEO stores
     * the video URL, then uploads a frame as an image with the third argument set to true.
     * THUMBNAIL sends the video with the returned URL. IMAGE either uploads the next queued image
     * or sends the batch.
     */
    private fun handleMediaSent(type: ChatEvent.MediaKind, url: String) {
        when (type) {
            ChatEvent.MediaKind.AUDIO -> {
                val waveform = pendingAudioWaveform
                val duration = pendingAudioDuration
                pendingAudioWaveform = null
                pendingAudioDuration = null
                viewModel.sendAudioMessage(currentChannel, url, duration, waveform)
            }
            ChatEvent.MediaKind.VIDEO -> {
                videoCompressDialog?.dismiss()
                videoUrl = url
                // Requires videoUri to be non-empty when a VIDEO upload finishes. If no frame can
                // be taken, the video is abandoned and its URI and URL are cleared.
                val frame = extractVideoFrame(videoUri.get(0))
                val imageUrl = frame?.let { saveBitmapToCache(it) }
                if (imageUrl == null) {
                    videoUri.clear()
                    videoUrl = null
                    return
                }
                viewModel.getMediaUrl(imageUrl.toString(), "images", true)
            }
            ChatEvent.MediaKind.THUMBNAIL -> {
                viewModel.sendVideo(
                        currentChannel,
                        videoUrl.orEmpty(),
                        url,
                        getVideoDurationMillis(),
                )
            }
            // With 3 picked images, each upload adds one URL and starts the next. After the third,
            // imageList holds 3 URLs and the queue is empty, so sendImage receives a copy, because
            // imageList is cleared right after.
            ChatEvent.MediaKind.IMAGE -> {
                imageList.add(url)
                if (imageUri.isNotEmpty()) {
                    val nextUri = imageUri.get(0)
                    viewModel.getMediaUrl(nextUri.toString(), "images")
                    imageUri.removeAt(0)
                } else {
                    viewModel.sendImage(currentChannel, ArrayList(imageList))
                    imageList.clear()
                }
            }
        }
    }

    /**
     * Reads the MediaStore DURATION column for the first picked video. It returns 0 if there is no
     * row or any exception occurs.
     */
    private fun getVideoDurationMillis(): Long =
            try {
                val projection = arrayOf(MediaStore.Video.Media.DURATION)
                contentResolver.query(videoUri.get(0), projection, null, null, null).use { cursor ->
                    if (cursor != null && cursor.moveToFirst()) {
                        val durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                        cursor.getLong(durationColumn)
                    } else {
                        0L
                    }
                }
            } catch (e: Exception) {
                0L
            }

    /**
     * null or blank messages are skipped, so a missing localized string shows no toast.
     */
    private fun showToast(message: String?) {
        if (!message.isNullOrBlank()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing unless usage is Normal. Otherwise it sets contentStatus to 4 on the passed item
     * in place before asking the view model to resend it.
     */
    private fun onToggleLike(activity: ArtistChatActivity, item: ChatMessage) {
        if (activity.viewModel.uiState.value.usage != ChatUsageStatus.Normal) return
        item.contentStatus = 4
        activity.viewModel.resendFanCare(activity.currentChannel, item)
    }

    fun toggleLike(item: ChatMessage) {
        onToggleLike(this, item)
    }

    /**
     * The list scrolls to this timestamp after more history loads, and onScrolledToOrigin clears
     * it.
     */
    private fun onLoadMoreAction(scrollTarget: Long?) {
        scrollToTimeStamp = scrollTarget
    }

    /**
     * Checks the record permission, then starts voice recording mode.
     */
    private fun onClickDraft() {
        checkRecordPermission { startRecordingMode() }
    }

    private fun onScrolledToOrigin() {
        scrollToTimeStamp = null
    }

    /**
     * Asks for history before the first loaded item's timestamp. It does nothing when the list is
     * empty or the first item has no timestamp.
     */
    private fun scrollToOriginAction() {
        chatItems
                .firstOrNull()
                ?.item
                ?.timeStamp
                ?.let { viewModel.getHistory(currentChannel, it) }
    }

    /**
     * Clears the current drafts before loading new ones for the channel.
     */
    private fun refreshDraftAction() {
        viewModel.clearDraft()
        viewModel.loadDrafts(currentChannel)
    }

    /**
     * Any non-empty typed text collapses an expanded draft panel, except while a draft is being
     * applied.
     */
    private fun onInputTextChange(text: String) {
        viewModel.updatePrompt(text)
        if (!isDraftSelection && text.isNotEmpty() && viewModel.uiState.value.isDraftExpanded) {
            viewModel.toggleDraftExpanded()
        }
    }

    private fun onFocusInputAction() {
        viewModel.sendFanCare(currentChannel, viewModel.uiState.value.text)
    }

    private fun onCancelReplyAction() {
        viewModel.selectItem(null)
    }

    /**
     * A tap on the blocked area only closes the attachment panel if it is open.
     */
    private fun onBlockedTapAction() {
        if (showAttachments) {
            hideAttachments()
        }
    }

    private fun onPickImageAction() {
        hideAttachments()
        pickImage()
    }

    private fun onPickVideoAction() {
        hideAttachments()
        pickVideo()
    }

    /**
     * The chosen track arrives through onMusicSelected, because this activity implements the
     * sheet's listener.
     */
    private fun onPickMusicAction() {
        hideAttachments()
        val bottomSheet = MusicSearchBottomSheet.newInstance()
        bottomSheet.show(supportFragmentManager, "MusicSearchBottomSheet")
    }

    /**
     * Flips the attachment panel. Opening it also hides the keyboard through showAttachments.
     */
    private fun onTogglePlusAction() {
        if (showAttachments) hideAttachments() else showAttachments()
    }

    private fun onEmptyAction() {
        val msgText =
                AppUtils.getString(
                        this,
                        "1_1_d_m",
                        "one_dm_1_toast_2",
                )
        Toast.makeText(this, msgText, Toast.LENGTH_SHORT).show()
    }

    /**
     * When the permission is missing, action is not used. The launcher callback always starts
     * recording mode on a grant.
     */
    private fun checkRecordPermission(action: () -> Unit) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
        ) {
            action.invoke()
        } else {
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * With permission already held it opens the picker filtered to images. Otherwise it remembers
     * IMAGE and requests the helper's permissions, or an empty array if the helper returns null.
     */
    private fun pickImage() {
        if (mediaPermissionHelper.checkPermission()) {
            pickImageAndVideo.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            return
        }

        pendingMedia = PendingMediaType.IMAGE
        requestPermission.launch(mediaPermissionHelper.getPermissionList()?.toTypedArray() ?: arrayOf())
    }

    /**
     * Same flow as pickImage, but for videos.
     */
    private fun pickVideo() {
        if (mediaPermissionHelper.checkPermission()) {
            pickImageAndVideo.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
            return
        }

        pendingMedia = PendingMediaType.VIDEO
        requestPermission.launch(mediaPermissionHelper.getPermissionList()?.toTypedArray() ?: arrayOf())
    }

    /**
     * Locks input for INPUT_LOCK_MILLIS (2000 ms). Each call posts its own unlock, so with
     * overlapping calls the earliest unlock re-enables input.
     */
    fun disableInputTemporarily() {
        currentFocus?.let { it.hideKeyboard() }
        isInputEnabled = false
        window.decorView
                .postDelayed({ enableInputAfterDelay() }, INPUT_LOCK_MILLIS)
    }

    private fun enableInputAfterDelay() {
        isInputEnabled = true
    }

    private fun hideAttachments() {
        showAttachments = false
    }

    private fun showAttachments() {
        currentFocus?.let { it.hideKeyboard() }
        showAttachments = true
    }

    /**
     * Runs its body once per activity instance. It selects the channel from the intent and then
     * starts the observers; later calls return at once.
     */
    fun init() {
        if (isInitialized) return
        isInitialized = true
        viewModel.onNormalChannelSelected(channel)
        setupChatVmObservers()
    }

    /**
     * MediaMetadataRetriever times are in microseconds, so 1000L asks for about 1 ms and
     * OPTION_CLOSEST_SYNC picks the nearest sync frame. Any failure returns null, and the finally
     * block releases the retriever if one was created.
     */
    fun extractVideoFrame(videoUri: Uri?): Bitmap? {
        var retriever: MediaMetadataRetriever? = null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(this@ArtistChatActivity, videoUri)

            retriever.getFrameAtTime(1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            retriever?.release()
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to cache/images/shared_image.jpeg, overwriting
     * that same file on every call. The FileProvider authority packageName + ".provider" must
     * match the provider declared for the app.
     */
    fun saveBitmapToCache(bitmap: Bitmap): Uri {
        val cachePath = File(this@ArtistChatActivity.getCacheDir(), "images")
        cachePath.mkdirs()
        val file = File(cachePath, "shared_image.jpeg")

        file.outputStream()
                .use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                }

        return FileProvider.getUriForFile(
                this@ArtistChatActivity,
                applicationContext.packageName + ".provider",
                file,
        )
    }

    /**
     * The base context is wrapped before super so every resource lookup in this activity goes
     * through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrapLocale(newBase))
    }

    /**
     * Does nothing if this card is already playing. Without overlay permission it opens the system
     * settings page and returns, so the user must tap again after granting it. Otherwise it builds
     * a one-track playlist and starts FloatingService with it.
     */
    fun playMusicCard(card: MusicCard) {
        if (FloatingService.isCardPlaying(card)) return

        if (!Settings.canDrawOverlays(this)) {
            startActivity(
                    Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName"),
                    ),
            )
            return
        }
        val music =
                MusicItem(
                        card.musicId,
                        card.spotifyId.orEmpty(),
                        card.appleId,
                        card.applePreviewUrl.orEmpty(),
                        card.songArtist,
                        card.title,
                        card.artworkUrl,
                )
        val intent = Intent(this, FloatingService::class.java)
        intent.putExtra("playListId", 0L)
        intent.putExtra("playList", listOf(music).tracksToJson())
        intent.putExtra("music", music.trackToJson())
        intent.putExtra("isDeletable", false)
        intent.putExtra("name", card.title)
        intent.putExtra("isProfileMusic", false)

        startService(intent)
    }

    /**
     * The decor no longer fits system windows, so the Compose content draws edge to edge. init
     * runs after setContent, and the network callback calls init again on reconnect, where the
     * guard makes it do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme {
                ChatScreenContent(this@ArtistChatActivity).Content()
            }
        }

        init()
        networkUtil.registerNetworkCallback(
                /* onConnected = */ { init() },
                /* onLost = */ {},
        )

        // The mention guide sheet opens on each create unless KEY_DO_NOT_SHOW_MENTION_GUIDE is
        // true in preferences.
        if (!pref.getBoolean("KEY_DO_NOT_SHOW_MENTION_GUIDE", false)) {
            MentionGuideBottomSheet().show(supportFragmentManager, "mention_guide")
        }
    }

    /**
     * Cancels all three voice jobs and frees the recorder and player, then unsubscribes from the
     * view model's current channel and unregisters the network callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordingTimerJob?.cancel()
        amplitudePollJob?.cancel()
        playbackProgressJob?.cancel()
        audioRecorderHelper.release()
        releaseMediaPlayer()
        viewModel.unsubscribe(currentChannel)
        networkUtil.unregisterNetworkCallback()
    }

    /**
     * A playing clip is paused and its progress reset to 0. The global active channel is then
     * cleared and the chat marked hidden.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer?.let { player ->
            if (player.isPlaying) {
                player.pause()
                playbackProgressJob?.cancel()
                val playback = voiceState as? VoiceState.Playback
                voiceState =
                        playback?.copy(positionSeconds = 0, progress = 0f, isPlaying = false)
                                ?: voiceState
            }
        }
        viewModel.stopAudio()

        AppUtils.currentActiveChannel = ""
        viewModel.updateViewTime(currentChannel)
        viewModel.setShowChat(false)
        viewModel.setLooping(false)
    }

    /**
     * Mirrors onPause: it marks this channel active and shown, then refreshes its view time and
     * status.
     */
    override fun onResume() {
        super.onResume()

        AppUtils.currentActiveChannel = currentChannel
        viewModel.updateViewTime(currentChannel)
        viewModel.setShowChat(true)
        viewModel.fetchChannelStatus(currentChannel)
    }

    override fun onMusicSelected(music: Music) {
        viewModel.sendMusic(currentChannel, music)
    }

    companion object {
        /**
         * AMPLITUDE_POLL_MILLIS is 150 ms, so recording produces about 6.7 waveform samples per
         * second.
         */
        private const val AMPLITUDE_POLL_MILLIS = 150L
        private const val EXTRA_CHANNEL: String = "extra_channel"
        private const val INPUT_LOCK_MILLIS = 2000L
        private const val MAX_RECORDING_SECONDS = 60
        private const val MILLIS_PER_SECOND = 1000
        private const val PLAYBACK_TICK_MILLIS = 50L
        private const val RECORDING_TICK_MILLIS = MILLIS_PER_SECOND.toLong()

        /**
         * Builds the only shown intent that sets EXTRA_CHANNEL, which the channel field reads at
         * init.
         */
        fun newIntent(context: Context, channelName: String): Intent {
            val intent = Intent(context, ArtistChatActivity::class.java)
            intent.putExtra(EXTRA_CHANNEL, channelName)
            return intent
        }
    }
}
