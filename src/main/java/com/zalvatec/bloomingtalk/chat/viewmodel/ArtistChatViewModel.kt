/*
 * Runs an artist-side chat screen, turning UI actions into domain use-case calls launched in
 * viewModelScope, with each returned flow collected by a collector object that is handed this view
 * model. Message display state is held in a loading slot, a sorted list of confirmed messages, a
 * sorted list of temp messages, a typing slot and an error slot; every mutator changes one of them
 * and then calls rebuildMessages, which merges them into uiState.messages. One-time events such as
 * clearing the input or showing a limit warning go out through the effect channel instead of
 * uiState. Incoming items can wait in bufferedMessages until setShowChat(true) is called with
 * sender already set, and getHistory stays blocked after its first call until setLoading(false)
 * resets isLoading.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.usecase.ChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.ChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChat
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetDrafts
import ai.lordevia.blooming.domain.usecase.GetMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SetEnabledUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.TranslateTextUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTime
import ai.lordevia.blooming.domain.usecase.ApproveItem
import ai.lordevia.blooming.domain.usecase.BlockUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannel
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.eventbus.BusEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayer
import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import app.chat.state.ChatState
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.chat.message.ChatMessage
import app.chat.message.copyChatItem
import app.model.ActionType
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.MemberModel
import app.model.MusicSearchItemModel
import app.model.Sender2
import prefs.PreferenceStore
import artist.chat.ArtistChatUiState

/**
 * Several parameters are named differently from their types, such as unSubscribeUseCase being an
 * UnmuteChannelUseCase; callers pass them by position or name as declared, so the names here are
 * what the rest of the class uses.
 */
class ArtistChatViewModel internal constructor(
    val pref: PreferenceStore,
    val eventBus: EventBus,
    private val getChatUseCase: GetChatUseCase,
    private val unSubscribeUseCase: UnmuteChannelUseCase,
    private val unSubscribeChannelUseCase: SubscribeChannelUseCase,
    val updateViewTimeUseCase: UpdateViewTime,
    val updateChannelInfoUseCase: SetEnabledUseCase,
    val muteChannelUseCase: MuteChannel,
    val reportHistoryUseCase: ApproveItem,
    val getChannelStatusUseCase: GetChannelStatusUseCase,
    val getAlarmsUseCase: GetAlarmsUseCase,
    private val eventLogUseCase: SendNotificationUseCase,
    val sendArtistHeartBeatUseCase: ChannelStatusUseCase,
    val getChatHistoryUseCase: GetChatHistoryUseCase,
    val getMediaUrlUseCase: SaveFileUseCase,
    val sendFanCareDMUseCase: ChatRoomUseCase,
    val deleteMessageQueueUseCase: DeleteMessageQueueUseCase,
    val sendEmojiUseCase: UpdateChannelUseCase,
    val deleteEmojiUseCase: DeleteEmojiUseCase,
    val getMessageQueueUseCase: GetMessageQueueUseCase,
    val translateTextUseCase: TranslateTextUseCase,
    val getDraftsUseCase: GetDrafts,
    val logDraftSelectionUseCase: BlockUseCase,
    val deleteChatUseCase: DeleteChat,
    private val audioPlayer: ChatAudioPlayer
) : ViewModel() {

    /**
     * Exposes the audio player's playback state directly, so playAudio and stopAudio change what
     * observers of this value see.
     */
    val audioPlayback = audioPlayer.playback

    private var playListId: Long = 0
    private var isShowChat: Boolean = false
    /**
     * Cleared by unsubscribe together with isSubscribeMessages.
     */
    private var isSubscribeContainer: Boolean = false
    /**
     * Guards subscribeMessages so that repeated calls for a channel start the message and channel
     * subscriptions only once, until unsubscribe resets it.
     */
    private var isSubscribeMessages: Boolean = false
    /**
     * Set by getHistory to block overlapping history requests; only setLoading clears it, so it
     * must be called with false before another page can load.
     */
    private var isLoading: Boolean = false
    var member: MemberModel? = null
    /**
     * Must be assigned before setShowChat drains buffered items or updateFanCareStatus reads
     * sender.id; hasSender lets callers check this first.
     */
    lateinit var sender: Sender2
    private var artistSender: Sender2? = null
    var normalChannelName: String? = null
        private set
    /**
     * Controls the heartbeat loop in startHeartBeat: it is checked before each heartbeat request,
     * so setLooping(false) stops the loop once the current request's flow finishes.
     */
    private var isLooping = false
    /**
     * Holds the parent job of the two event-bus listeners so that subscribeEventBus can cancel
     * both of them together.
     */
    private var eventBusJob: Job? = null
    private var errorMessageData: ChatMessage.ErrorMessage? = null
    private var typingMessage: ChatMessage.TypingMessage? = null
    private var loadingMessage: ChatMessage.LoadingMessage? = null
    /**
     * The draft text the artist last picked, kept so that sendFanCare can log whether it was sent
     * as is or after editing.
     */
    private var selectedDraft: String? = null
    /**
     * Compared with the UTF-8 byte length in sendFanCare, not with the character count, so the
     * limit depends on the script used.
     */
    private val ARTIST_CHARACTER_LIMIT = 1500
    var artistImage: String = ""
    var image: String = ""
    private var artistProductName: String = ""
    private var membershipId: Long = 0L

    private val _uiState = MutableStateFlow(ArtistChatUiState())
    val uiState: StateFlow<ArtistChatUiState> = _uiState.asStateFlow()

    /**
     * Buffered channel for one-time UI events; receiveAsFlow delivers each event to a single
     * collector, so an event is consumed once, not replayed to new observers.
     */
    private val _effect = Channel<ChatState>(Channel.BUFFERED)
    val effect: Flow<ChatState> = _effect.receiveAsFlow()

    var normalChannel: String = ""

    /**
     * Holds incoming chat items while the chat is hidden or sender is not yet set;
     * setShowChat(true) drains it in arrival order.
     */
    internal val bufferedMessages = arrayListOf<ChatItemModel>()

    /**
     * Kept sorted by chatItem.timeStamp whenever a new entry is inserted; entries are matched by
     * id for replacement and by timeStamp for updates.
     */
    private val confirmedMessages = arrayListOf<ChatMessage.ConfirmedMessage>()
    /**
     * Optimistic outgoing messages shown until removeTempMessage promotes them to confirmed or
     * refreshTempMessages drops them.
     */
    private val tempMessages = arrayListOf<ChatMessage.TempMessage>()

    fun getHistory(channel: String, lastId: Long) {
        // A blank channel or a request already in progress returns at once, without showing the
        // loading row.
        if (channel.isBlank() || isLoading) return
        isLoading = true
        // Shows the loading row before the request starts; the collector is responsible for what
        // happens after the response.
        setLoadingMessage(true)
        viewModelScope.launch {
            getChatHistoryUseCase(channel, lastId)
                .collect(HistoryCollector(this@ArtistChatViewModel))
        }
    }

    fun sendEmoji(channel: String, timestamp: Long, emoji: String) {
        viewModelScope.launch {
            sendEmojiUseCase.updateChannel(channel, timestamp, emoji)
                .collect(ReactionCollector(this@ArtistChatViewModel, timestamp, emoji))
        }
    }

    /**
     * Rejects text over the byte limit before anything else, so an over-long message neither logs
     * the draft nor clears the input. For example, 500 characters of 3 bytes each make 1500 bytes
     * and pass, while 501 make 1503 and trigger ChatLimitOver.
     */
    fun sendFanCare(channel: String, text: String) {
        val textSize = text.toByteArray(Charsets.UTF_8).size
        if (textSize > ARTIST_CHARACTER_LIMIT) {
            sendEffect(ChatState.ChatLimitOver)
            return
        }

        // Log how the selected draft was used before sending
        selectedDraft?.let { draft ->
            val action = if (draft == text) ActionType.SEND else ActionType.SEND_MODIFIED
            logDraftSelection(channel, draft, action)
            clearDraft()
        }

        // The reply target is read before the input is cleared and the request launched, so the
        // message keeps the reply chosen at the time of sending.
        val replyData = _uiState.value.replyTarget
        sendEffect(ChatState.ClearText)

        viewModelScope.launch {
            // Only the reply target's timestamp goes to the use case; the full item goes to the
            // collector for local display.
            val chatItem = sendFanCareDMUseCase.joinChatRoom(channel, text, replyData?.timeStamp)
            chatItem.collect(FanCareSender(this@ArtistChatViewModel, text, channel, replyData))
        }
    }

    fun sendToNormalChannel(text: String?) {
        // Uses whatever normalChannel holds at call time, which may still be an empty string if it
        // was never set.
        val channel = normalChannel
        if (text == null) return
        sendFanCare(channel, text)
    }

    fun sendImage(channel: String, images: List<String>) {
        viewModelScope.launch {
            val result = sendFanCareDMUseCase.inviteToChatRoom(channel, images)
            result.collect(ImageSendCollector(this@ArtistChatViewModel, images, channel))
        }
    }

    fun sendMusic(channel: String, music: MusicSearchItemModel) {
        viewModelScope.launch {
            val locale = LocalizedStrings.currentLanguage()
            sendFanCareDMUseCase.updateChatRoomSettings(channel, music, locale)
                .collect(MusicSendCollector(this@ArtistChatViewModel, music, channel))
        }
    }

    fun sendAudioMessage(
        channel: String,
        audioUrl: String,
        duration: Double?,
        waveform: List<Float>?
    ) {
        viewModelScope.launch {
            // A null waveform becomes an empty list, both for the request and for the collector,
            // so neither has to handle null.
            val chatRoom = sendFanCareDMUseCase.createChatRoom(channel, audioUrl, duration, waveform ?: emptyList())
            chatRoom.collect(
                VoiceMessageCollector(
                    this@ArtistChatViewModel,
                    audioUrl,
                    duration,
                    waveform ?: emptyList(),
                    channel
                )
            )
        }
    }

    fun sendVideo(channel: String, videoUrl: String, thumbnail: String, duration: Long) {
        viewModelScope.launch {
            val video = sendFanCareDMUseCase.updateChatRoom(channel, videoUrl, thumbnail, duration)
            video.collect(ShareSendCollector(this@ArtistChatViewModel, channel))
        }
    }

    fun resendFanCare(channel: String, item: ChatItemModel) {
        viewModelScope.launch {
            val locale = LocalizedStrings.currentLanguage()
            sendFanCareDMUseCase.sendChatRoomRequest(channel, item, locale)
                .collect(NullCardCollector(this@ArtistChatViewModel))
        }
    }

    /**
     * The order of additions matters only for entries with equal sortOrder, since sortedBy is a
     * stable sort; the final order comes from each message's sortOrder. Copies of the lists are
     * taken so that uiState never shares the mutable lists held here.
     */
    private fun rebuildMessages() {
        val messages = mutableListOf<ChatMessage>()

        loadingMessage?.let { messages.add(it) }
        messages.addAll(confirmedMessages.toList())
        messages.addAll(tempMessages.toList())
        typingMessage?.let { messages.add(it) }
        errorMessageData?.let { messages.add(it) }

        updateUiState { it.copy(messages = messages.sortedBy { message -> message.sortOrder }.toList()) }
    }

    /**
     * Replaces the confirmed message with the same id, or inserts it and keeps the list sorted.
     */
    fun addConfirmedMessage(chatItem: ChatItemModel) {
        val newMessage = ChatMessage.ConfirmedMessage(chatItem)
        // A replaced entry keeps its position without sorting again, so a changed timeStamp on an
        // existing id does not move the message.
        val existingIndex = confirmedMessages.indexOfFirst { it.id == newMessage.id }

        if (existingIndex >= 0) {
            confirmedMessages[existingIndex] = newMessage
        } else {
            confirmedMessages.add(newMessage)
            if (confirmedMessages.size > 1) {
                // compareBy sorts null timestamps before every non-null one.
                confirmedMessages.sortWith(compareBy { it.chatItem.timeStamp })
            }
        }
        rebuildMessages()
    }

    /**
     * Adds only ids not already present, including ids repeated within historyItems, since each
     * added message is seen by the later checks; then sorts once for the whole batch.
     */
    fun addHistoryMessages(historyItems: List<ChatItemModel>) {
        val newMessages = historyItems.map { ChatMessage.ConfirmedMessage(it) }

        for (message in newMessages) {
            if (!confirmedMessages.any { it.id == message.id }) {
                confirmedMessages.add(message)
            }
        }

        if (confirmedMessages.size > 1) {
            confirmedMessages.sortWith(compareBy { it.chatItem.timeStamp })
        }
        rebuildMessages()
    }

    /**
     * Matches the first confirmed message with this timestamp and does nothing if there is none.
     * updateAction runs on the item returned by copyChatItem, which then replaces the stored
     * message through a copy of ConfirmedMessage.
     */
    fun updateConfirmedItem(timeStamp: Long, updateAction: (ChatItemModel) -> Unit) {
        val index = confirmedMessages.indexOfFirst { it.chatItem.timeStamp == timeStamp }
        if (index >= 0) {
            val existing = confirmedMessages[index]
            val copyItem = existing.chatItem.copyChatItem().also(updateAction)
            confirmedMessages[index] = existing.copy(chatItem = copyItem)
            rebuildMessages()
        }
    }

    /**
     * Promotes a temp message to confirmed once its send succeeds. If the server copy already
     * arrived as a confirmed message with the same timestamp, the temp entry is only dropped, so
     * the message is not shown twice.
     */
    fun removeTempMessage(timeStamp: Long) {
        val tempMessage = tempMessages.find { it.chatItem.timeStamp == timeStamp } ?: return

        tempMessages.remove(tempMessage)

        // Check for duplicate in confirmed messages
        if (confirmedMessages.any { it.chatItem.timeStamp == timeStamp }) {
            rebuildMessages()
            return
        }

        // contentStatus is cleared on the item itself before it moves to the confirmed list.
        tempMessage.chatItem.contentStatus = null
        addConfirmedMessage(tempMessage.chatItem)
    }

    /**
     * Works like addConfirmedMessage: an existing id is replaced in place, a new one is appended
     * and the list sorted by timestamp.
     */
    fun addTempMessage(chatItem: ChatItemModel) {
        val newMessage = ChatMessage.TempMessage(chatItem)
        val existingIndex = tempMessages.indexOfFirst { it.id == newMessage.id }

        if (existingIndex >= 0) {
            tempMessages[existingIndex] = newMessage
        } else {
            tempMessages.add(newMessage)
            if (tempMessages.size > 1) {
                tempMessages.sortWith(compareBy { it.chatItem.timeStamp })
            }
        }

        rebuildMessages()
    }

    /**
     * Passing null removes the typing row; any item replaces the one before, so at most one typing
     * row exists.
     */
    fun setTypingMessage(chatItem: ChatItemModel?) {
        typingMessage = chatItem?.let { ChatMessage.TypingMessage(it) }
        rebuildMessages()
    }

    /**
     * Removes every temp message with this timestamp and rebuilds only when at least one was
     * removed.
     */
    fun refreshTempMessages(timeStamp: Long) {
        val removed = tempMessages.removeAll { it.chatItem.timeStamp == timeStamp }
        if (removed) {
            rebuildMessages()
        }
    }

    fun setLoadingMessage(isLoading: Boolean) {
        loadingMessage = if (isLoading) ChatMessage.LoadingMessage() else null
        rebuildMessages()
    }

    /**
     * Marks a temp message as failed with a normalized error code so the UI can show a retry
     * state; a timestamp with no temp message is ignored.
     */
    fun updateTempMessage(timeStamp: Long, errorCode: Int) {
        val index = tempMessages.indexOfFirst { it.chatItem.timeStamp == timeStamp }
        if (index >= 0) {
            val existing = tempMessages[index]
            val validCode = normalizeErrorCode(errorCode)
            val updatedChatItem = existing.chatItem.copyChatItem().apply {
                this.errorCode = validCode
            }
            tempMessages[index] = existing.copy(chatItem = updatedChatItem)
            rebuildMessages()
        }
    }

    /**
     * Keeps codes 1 to 5 and maps HTTP-style codes onto them: 400 and 406 become 5, 402 becomes 2,
     * and anything else, such as 404 or 500, becomes 1.
     */
    private fun normalizeErrorCode(code: Int): Int {
        return when (code) {
            1, 2, 3, 4, 5 -> code
            400 -> 5
            402 -> 2
            406 -> 5
            else -> 1
        }
    }

    /**
     * Passing null clears the error row; only one error row is kept at a time.
     */
    fun setErrorMessage(chatItem: ChatItemModel?, errorType: Int) {
        errorMessageData = chatItem?.let { ChatMessage.ErrorMessage(it, errorType) }
        rebuildMessages()
    }

    /**
     * Items without contentType skip every message branch, but their channel still triggers a
     * status refresh below.
     */
    internal fun handleChatItem(chatItem: ChatItemModel, authId: Long?) {
        if (chatItem.contentType != null) {
            // Items from other users with no error start a translation and are announced at once;
            // the effect does not wait, so translatedText may be set on the item after the
            // receiver has seen it.
            if (chatItem.errorCode == null && chatItem.sender?.id != authId) {
                viewModelScope.launch {
                    translateTextUseCase(chatItem.text ?: "")
                        .collect { translatedText ->
                            translatedText.data?.let { chatItem.translatedText = it }
                        }
                }
                sendEffect(ChatState.NewChatItemReceived(chatItem))
            } else if (chatItem.errorCode == 2) {
                sendEffect(ChatState.SensitiveText)
            } else if (chatItem.sender?.id == authId &&
                chatItem.sender?.senderType == ChatRoleType.BOT.value) {
                addConfirmedMessage(chatItem)
            } else if (tempMessages.none { it.chatItem.timeStamp == chatItem.timeStamp }) {
                addConfirmedMessage(chatItem)
            }
        }

        chatItem.channel?.let {
            sendEffect(ChatState.ChannelStatusNeedRefresh(it))
        }
    }

    fun updateViewTime(channel: String) {
        if (channel.isNotEmpty()) {
            viewModelScope.launch {
                updateViewTimeUseCase.execute(channel).collect(IgnoreBooleanCollector)
            }
        }
    }

    /**
     * Starts only one loop: isLooping is set before launching, so a second call while looping is
     * active does nothing. Each pass collects a full heartbeat flow before checking the flag
     * again.
     */
    private fun startHeartBeat(channel: String) {
        if (!isLooping) {
            isLooping = true
            viewModelScope.launch {
                // Keep sending heartbeats until looping is switched off
                while (isLoopingActive()) {
                    sendArtistHeartBeatUseCase(channel)
                        .collect(DelayedHideCollector(this@ArtistChatViewModel))
                }
            }
        }
    }

    fun updateAIReply(channel: String, agentOn: Boolean) {
        // The UI switch changes at once, before the request; the result is ignored, so a failed
        // request leaves the UI showing the new value.
        updateUiState { it.copy(isChatAvailable = agentOn) }
        viewModelScope.launch {
            updateChannelInfoUseCase(channel, agentOn)
                .collect(IgnoreBooleanCollector)
        }
    }

    fun isShowChatActive() = isShowChat

    fun hasSender() = ::sender.isInitialized

    /**
     * Setting the flag to false only stops draining; buffered items are processed when it is
     * turned on and sender is initialized.
     */
    fun setShowChat(flag: Boolean) {
        isShowChat = flag
        if (flag && ::sender.isInitialized) {
            val userId = pref.getLongOrZero("USER_ID")
            if (bufferedMessages.isNotEmpty()) {
                // The buffer is copied and cleared before processing, so each buffered item is
                // handled once.
                val messagesToProcess = bufferedMessages.toList()
                bufferedMessages.clear()
                messagesToProcess.forEach { chatItem ->
                    if (chatItem.contentType == MessageType.TYPING.value) {
                        clearTypingState(chatItem)
                    } else {
                        handleChatItem(chatItem, userId)
                    }
                }
            }
        }
    }

    private fun clearTypingState(chatItem: ChatItemModel) {
        updateUiState { it.copy(isTyping = null) }
        setTypingMessage(null)
        chatItem.timeStamp?.let {
            removeTempMessage(it)
        }
    }

    fun isLoopingActive() = isLooping

    fun setLooping(isLooping: Boolean) {
        this.isLooping = isLooping
    }

    /**
     * Resets both subscription flags so subscribeMessages can run again, then makes the same two
     * use-case calls for the channel and, if the preference is set, for the tenant queue channel.
     */
    fun unsubscribe(channel: String) {
        isSubscribeContainer = false
        isSubscribeMessages = false
        unSubscribeUseCase(channel)
        unSubscribeChannelUseCase.subscribeChannel(channel)
        pref.getStringOrNull("TENANT_QUEUE_CHANNEL")?.let { queueChannel ->
            unSubscribeUseCase(queueChannel)
            unSubscribeChannelUseCase.subscribeChannel(queueChannel)
        }
    }

    fun loadAlarms(channel: String) {
        viewModelScope.launch {
            val alarms = getAlarmsUseCase.getAlarms(channel)
            alarms.collect(ListStateCollector(this@ArtistChatViewModel))
        }
    }

    fun deleteMessageQueue(id: Long) {
        viewModelScope.launch {
            val queue = deleteMessageQueueUseCase.deleteMessageQueue(id)
            queue.collect(ResultIgnoreCollector)
        }
    }

    fun deleteEmoji(channel: String, timestamp: Long) {
        viewModelScope.launch {
            val deleteEmoji = deleteEmojiUseCase.deleteEmoji(channel, timestamp)
            deleteEmoji.collect(SeenClearCollector(this@ArtistChatViewModel, timestamp))
        }
    }

    fun deleteChat(channel: String, timestamp: Long) {
        viewModelScope.launch {
            deleteChatUseCase.execute(channel, timestamp)
                .collect(DeletedChatCollector(this@ArtistChatViewModel, timestamp))
        }
    }

    fun muteChannel(channel: String, timeStamp: Long, fanName: String) {
        viewModelScope.launch {
            val channelMuted = muteChannelUseCase.execute(channel, timeStamp)
            channelMuted.collect(FanNameEventCollector(this@ArtistChatViewModel, channel, fanName))
        }
    }

    fun reportHistory(channel: String, timestamp: Long) {
        viewModelScope.launch {
            reportHistoryUseCase.execute(channel, timestamp)
                .collect(EnabledEventCollector(this@ArtistChatViewModel))
        }
    }

    fun updateFanCareStatus(status: String, fanCareItem: FanCareItem) {
        viewModelScope.launch {
            // The listener's onProcessingComplete sets the channel, status and timestamp on the
            // item it is given, and updates the status of the confirmed message whose timestamp
            // equals fanCareItem.id; a null id is looked up as 0. Errors are reported as an
            // ErrorMessage effect with code 1.
            object : FanCareItemProcessingListener {
                override fun onProcessingComplete(chatItem: ChatItemModel) {
                    chatItem.channel = fanCareItem.channel
                    chatItem.fanCareStatus = status
                    chatItem.timeStamp = fanCareItem.id
                    val fanCareSender = Sender2(
                        id=sender.id,
                        name= sender.name,
                        senderType= ChatRoleType.ARTIST_FAN_CARE.value,
                        image=image,
                        useVoice=false
                    )
                    updateConfirmedItem(fanCareItem.id ?: 0) { chat ->
                        chat.fanCareStatus = status
                        chat
                    }
                }

                override fun onError(throwable: Throwable) {
                    sendEffect(ChatState.ErrorMessage(null, 1))
                }

                override fun onProcessingCancelled() {
                }
            }.start(fanCareItem, member)
        }
    }

    fun selectItem(item: ChatItemModel?) {
        updateUiState { it.copy(replyTarget = item) }
    }

    /**
     * Does nothing for items without a timestamp, with empty text, marked deleted, or not
     * translatable into the current language.
     */
    fun translate(item: ChatItemModel) {
        item.timeStamp?.let { id ->
            val shouldTranslate = !item.isTranslate
            val originalText = item.text

            if (originalText.isNullOrEmpty() || item.isDeleted == true ||
                !LanguageDetector.isTranslatable(originalText, LocalizedStrings.currentLanguage(), false)) {
                return
            }

            // Fetches a translation only when the item is not showing one and none is cached;
            // translatingTimeStamp marks which message shows progress.
            if (!item.isTranslate && item.translatedText.isNullOrEmpty()) {
                updateUiState { it.copy(translatingTimeStamp = id) }

                viewModelScope.launch {
                    translateTextUseCase(originalText)
                        .collect(ResultCollector(this@ArtistChatViewModel, id))
                }
            } else {
                // With a cached translation this toggles the view. For example, isTranslate false
                // with translatedText present becomes true, and isTranslate true becomes false
                // whatever is cached.
                updateConfirmedItem(id) { it.isTranslate = shouldTranslate }
            }
        }
    }

    /**
     * Batch translate history items
     */
    fun translateHistory(history: List<ChatItemModel>, isPaging: Boolean = false) {
        viewModelScope.launch {
            // Each item becomes a timestamp-to-text pair, with a null timestamp sent as 0 and null
            // text as an empty string.
            val textPairs = history.map { (it.timeStamp ?: 0L) to (it.text ?: "") }
            translateTextUseCase.bulk(textPairs)
                .collect(ArtistHistoryTranslationCollector(history, isPaging, this@ArtistChatViewModel))
        }
    }

    fun getMediaUrl(file: File, type: String) {
        viewModelScope.launch {
            getMediaUrlUseCase.uploadFile(file, type, false)
                .collect(MediaUrlCollector(type, this@ArtistChatViewModel))
        }
    }

    /**
     * Drafts load only while isChatAvailable is true in the current uiState, which updateAIReply
     * sets.
     */
    fun applyHistory(channel: String, history: List<ChatItemModel>) {
        translateHistory(history)

        if (_uiState.value.isChatAvailable) {
            loadDrafts(channel)
        }
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun loadDrafts(channel: String, isInitial: Boolean = true) {
        // isInitial controls only isDraftLoading; isInitialLoading is always set to true here. If
        // collection throws, the catch resets drafts to empty and clears both loading flags.
        updateUiState { it.copy(isDraftLoading = isInitial, isInitialLoading = true) }

        viewModelScope.launch {
            try {
                getDraftsUseCase.execute(channel).collect(ChannelStateCollector(this@ArtistChatViewModel, channel))
            } catch (e: Exception) {
                updateUiState {
                    it.copy(
                        drafts = emptyList(),
                        isDraftLoading = false,
                        isInitialLoading = false
                    )
                }
            }
        }
    }

    /**
     * Clear all suggestions
     */
    fun clearSuggestions() {
        // Also forgets the selected draft, so a following send is not logged as a draft use; the
        // panel is reset to expanded.
        updateUiState {
            it.copy(
                drafts = emptyList(),
                isDraftExpanded = true,
                isDraftLoading = false
            )
        }
        selectedDraft = null
    }

    fun toggleDraftExpanded() {
        updateUiState { it.copy(isDraftExpanded = !it.isDraftExpanded, isDraftLoading = false) }
    }

    fun updatePrompt(value: String) {
        updateUiState { it.copy(text = value) }
    }

    fun unsubscribeNormalChannel() {
        val channelName = normalChannelName
        if (channelName != null) {
            unsubscribe(channelName)
        }
    }

    /**
     * The flag is set before launching, so a repeated call returns even while the first
     * subscriptions are starting.
     */
    fun subscribeMessages(channel: String) {
        if (isSubscribeMessages) return
        isSubscribeMessages = true
        val authId = pref.getLongOrZero("USER_ID")

        viewModelScope.launch {
            // With this being the coroutine scope, the call resolves to the three-argument
            // subscribeMessages taking the scope as receiver, not to this one-argument method, so
            // it does not recurse.
            this.subscribeMessages(channel, this@ArtistChatViewModel, authId)
        }

        // Runs in its own coroutine so that the channel subscription runs at the same time as the
        // message subscription instead of waiting for it.
        viewModelScope.launch {
            subscribeChannel(channel, this@ArtistChatViewModel)
        }
    }

    /**
     * Stores the name first so that unsubscribeNormalChannel can find it, then announces it, loads
     * the chat info and listens for membership changes on the bus.
     */
    fun onNormalChannelSelected(channelName: String) {
        normalChannelName = channelName
        sendEffect(ChatState.NormalChannelReady(channelName))
        getChatInfo(channelName)
        subscribeEventBus(channelName)
    }

    fun subscribeEventBus(channel: String) {
        // The previous listeners are cancelled before new ones start, so only one channel's events
        // trigger getChatInfo. Both listeners are children of eventBusJob, so one cancel stops
        // both.
        eventBusJob?.cancel()
        eventBusJob = viewModelScope.launch {
            launch {
                eventBus.subscribeEvent(BusEvent.SubscribeEvent) {
                    // A subscribe event reloads chat info with the membership flag, while an
                    // unsubscribe event below sets only the artist-info flag.
                    getChatInfo(channel, true)
                }
            }
            launch {
                eventBus.subscribeEvent(BusEvent.UnsubscribeEvent) {
                    getChatInfo(channel, false, true)
                }
            }
        }
    }

    fun fetchChannelStatus(channel: String) {
        viewModelScope.launch {
            getChannelStatusUseCase(channel)
                .collect(RoomTypeCollector(this@ArtistChatViewModel))
        }
    }

    fun getMediaUrl(url: String, type: String, flag: Boolean = false) {
        viewModelScope.launch {
            getMediaUrlUseCase.uploadText(url, type, false)
                .collect(MediaTypeCollector(type, flag, this@ArtistChatViewModel))
        }
    }

    fun getChatInfo(channel: String, isMembershipUpdate: Boolean = false, isArtistInfoUpdate: Boolean = false) {
        viewModelScope.launch {
            collectChatInfo(channel, isMembershipUpdate, isArtistInfoUpdate)
        }
    }

    private suspend fun collectChatInfo(channel: String, isMembershipUpdate: Boolean, isArtistInfoUpdate: Boolean) {
        getChatUseCase(channel)
            .collect(ArtistChatInfoCollector(isMembershipUpdate, isArtistInfoUpdate, this, channel))
    }

    /**
     * Plays only when the item has both a timestamp, used as the playback key, and an audio URL;
     * otherwise nothing happens.
     */
    fun playAudio(item: ChatItemModel) {
        val timeStamp = item.timeStamp ?: return
        item.audio?.url?.let { url ->
            audioPlayer.play(timeStamp, url)
        }
    }

    fun stopAudio() {
        audioPlayer.stop()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the player when the view model is cleared, after which playAudio should not be
        // called.
        audioPlayer.release()
    }

    fun recordDraftSelection(draftText: String) {
        selectedDraft = draftText
    }

    /**
     * A null draft is logged as an empty string, and any exception is caught inside the coroutine,
     * so logging never affects sending.
     */
    fun logDraftSelection(channel: String, draftText: String?, action: ActionType) {
        viewModelScope.launch {
            try {
                logDraftSelectionUseCase(channel, draftText ?: "", action).collect(NoOpBooleanCollector)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Clear selected draft
     */
    fun clearDraft() {
        selectedDraft = null
    }

    fun getMessageQueue(channel: String) {
        viewModelScope.launch {
            getMessageQueueUseCase(channel).collect(MessageQueueCollector(this@ArtistChatViewModel, channel))
        }
    }

    /**
     * Sends from a launched coroutine so callers never suspend, even when the buffer is full.
     */
    internal fun sendEffect(effect: ChatState) {
        viewModelScope.launch {
            _effect.send(effect)
        }
    }

    /**
     * Applies the transform to the current state and publishes the result as the new value; every
     * uiState change here goes through this method.
     */
    internal fun updateUiState(update: (ArtistChatUiState) -> ArtistChatUiState) {
        _uiState.value = update(_uiState.value)
    }
}
