/*
 * Holds the state of one chat screen and builds its message list from several sources: confirmed
 * messages from history and live delivery, local temp messages for sends still pending or failed,
 * a loading row, a typing row and an error row. Each of these is kept in its own field, and every
 * change calls rebuildMessageList, which merges them into uiState.messages. Sends and resends
 * first add a temp entry keyed by a timestamp. That entry is later promoted to confirmed, marked
 * with an error code, or removed. One-shot events such as clearing the input or refreshing a
 * channel go through the buffered effect channel. Live messages that arrive while the screen is
 * hidden are held in bufferedMessages and replayed when isShowChat becomes true.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.usecase.DeleteChat
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.NormalChatUiState
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayer
import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import com.instacart.library.truetime.TrueTime
import app.chat.state2.ChatEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.chat.message.ChatMessage
import app.model.ChatItemModel
import app.model.MusicCardModel
import app.model.Sender2
import app.result.ApiResponse
import org.json.JSONObject
import prefs.PreferenceStore
import usecase.EditMemoryUseCase
import usecase.SearchMemoriesUseCase
import usecase.UpdateMemoryMetaUseCase

class NormalChatViewModel internal constructor(
    val pref: PreferenceStore,
    val sendChatUseCase: SendChatUseCase,
    val getChatHistoryUseCase: GetChatHistoryUseCase,
    val sendEmojiUseCase: UpdateChannelUseCase,
    val deleteEmojiUseCase: DeleteEmojiUseCase,
    val getMessageForChatRoomUseCase: SearchMemoriesUseCase,
    val deleteMessageChatRoomUseCase: UpdateMemoryMetaUseCase,
    val addMessageToChatRoomUseCase: EditMemoryUseCase,
    val translateTextUseCase: TranslateUseCase,
    val eventLogUseCase: SendNotificationUseCase,
    val deleteChatUseCase: DeleteChat,
    private val audioPlayer: ChatAudioPlayer
) : ViewModel() {

    /**
     * The source lists for the message rows. They are only read through rebuildMessageList, so any
     * edit to them that skips a rebuild is not shown on screen.
     */
    private val confirmedMessages = mutableListOf<ChatMessage.ConfirmedMessage>()
    private val tempMessages = mutableListOf<ChatMessage.TempMessage>()
    private var loadingMessage: ChatMessage.LoadingMessage? = null
    private var typingMessage: ChatMessage.TypingMessage? = null
    private var errorMessageData: ChatMessage.ErrorMessage? = null
    private val _uiState = MutableStateFlow(NormalChatUiState())
    /**
     * Filled outside this class while the chat is hidden. It is drained only by the isShowChat
     * setter, and only once sender has been set.
     */
    internal val bufferedMessages = ArrayList<ChatItemModel>()
    private var history = emptyList<ChatItemModel>()
    private var isLoading = false
    private var isFirstChat = false
    private var heartLevel: Long = 0L
    private var isFirstChatEventSent = false
    private var muteByFan: Boolean = false
    var normalChannel = ""
    private var isSubscribe = false
    val audioPlayback: StateFlow<ChatAudioPlayback> = audioPlayer.playback

    lateinit var sender: Sender2

    /** Reading the lateinit sender before the screen sets it throws, so the live collector checks this first. */
    val isInitSender: Boolean
        get() = ::sender.isInitialized

    val uiState: StateFlow<NormalChatUiState> = _uiState.asStateFlow()

    // Messages received while the chat was hidden are replayed once it is shown again
    var isShowChat = false
        set(value) {
            field = value
            // If sender is not initialized yet, the buffer is left untouched and is replayed on
            // the next true assignment after sender is set.
            if (value && this::sender.isInitialized) {
                val senderId = pref.getLongOrZero("USER_ID")

                if (bufferedMessages.isNotEmpty()) {
                    // The loop runs over a snapshot and the buffer is cleared first, so the
                    // handlers below start from an empty buffer.
                    val messages = bufferedMessages.toList()
                    bufferedMessages.clear()

                    messages.forEach {
                        when (it.contentType) {
                            // Typing items go to addBotMessage and take the bot identity from the
                            // current sender. All other items go through handleIncomingMessage
                            // with the stored user id, so the user's own echoes are told apart.
                            MessageType.TYPING.value -> {
                                addBotMessage(it, sender)
                            }

                            else -> handleIncomingMessage(it, senderId)
                        }
                    }
                }
            }
        }

    fun setHeartLevel(level: Long) { heartLevel = level }

    fun setMuteByFan(isMuted: Boolean){ muteByFan = isMuted }

    fun setShowReminderDot(visible: Boolean){
        updateUiState { it.copy(
            showReminderDot = visible
        ) }
    }

    /** The screen is shown (true) or hidden; showing it replays the messages buffered meanwhile. */
    fun setChatVisible(visible: Boolean) { isShowChat = visible }

    fun stopAudio() { audioPlayer.stop() }

    fun setLoading(isLoading : Boolean) { this.isLoading = isLoading }

    /**
     * The order matters. Stored unsent messages are loaded in a coroutine and may arrive after the
     * history. The first-chat log needs setFirstChat(true) to have been called already.
     * isInitialized is only set after the history rows are in the list.
     */
    fun initChat(channel: String, history: List<ChatItemModel>, muteByFan: Boolean, scrollIndex: Int?, scrollOffset: Int?) {
        this.muteByFan = muteByFan
        this.history = history
        getUnSendMessage(channel)
        sendFirstChatEventLog(history, "blooming")
        addHistoryItems(history)
        updateUiState { it.copy(isInitialized = true) }
    }

    fun sendFirstChatEventLog(history: List<ChatItemModel>, tenant: String) {
        // isFirstChatEventSent is shared with sendFirstChatEventLogForSubscribe, so at most one
        // greeting event is sent per ViewModel, whichever path comes first.
        if (isFirstChat && !isFirstChatEventSent && history.isNotEmpty()) {
            isFirstChatEventSent = true
            val firstMessage = history.firstOrNull()
            firstMessage?.let {
                val jsonObject = JSONObject()
                jsonObject.put("language", LocalizedStrings.currentLocale().language)
                jsonObject.put("text", it.text ?: "")
                val subTypeJson = jsonObject.toString()
                viewModelScope.launch {
                    // The empty collect only runs the flow so the notification is sent. Its
                    // emissions are ignored.
                    eventLogUseCase.sendNotification(tenant, "artist_greeting_receive", subTypeJson, it.sender?.id).collect {
                    }
                }
            }
        }
    }

    fun setFirstChat(isFirst: Boolean){
        isFirstChat = isFirst
    }

    /**
     * BUFFERED lets sendEffect queue events while no one collects. With receiveAsFlow, each event
     * is delivered to only one collector.
     */
    private val _effect = Channel<ChatEvent>(Channel.BUFFERED)
    val effect: Flow<ChatEvent> = _effect.receiveAsFlow()

    fun setStatusText(value: String) {
        updateUiState { it.copy(
            text = value
        ) }
    }

    fun playAudio(item: ChatItemModel) {
        // Nothing plays unless the item has both a timestamp and an audio URL. The timestamp is
        // passed along as the playback key.
        val timeStamp = item.timeStamp ?: return
        val url = item.audio?.url ?: return
        audioPlayer.play(timeStamp, url)
    }

    fun getHistory(channel: String, lastId: Long) {
        // A blank channel or a fetch already in flight makes this a no-op. The loading flag and
        // row are cleared inside collect, so they only reset once the flow emits.
        if (channel.isBlank() || isLoading) return
        isLoading = true
        showLoadingMessage(true)
        viewModelScope.launch {
            getChatHistoryUseCase(channel, lastId).collect { items ->
                addHistoryItems(items.data ?: emptyList())
                setLoading(false)
                showLoadingMessage(false)
            }
        }
    }

    fun sendChatInChannel(message: String?) {
        message?.let {
            sendChat(normalChannel, it)
        }
    }

    // Marks a failed temp message with its error code and optionally stores it for a later resend
    private fun handleSendError(channel: String, text: String, errorCode: Int, timeStamp: Long, saveMessage: Boolean = false) {
        // The temp entry is marked first, with the code mapped by mapErrorCode. Only when
        // saveMessage is set is the text stored in the chat room store, keyed by the same
        // timestamp.
        viewModelScope.launch {
            updateTempErrorCode(timeStamp, errorCode)
            if (saveMessage) {
                addMessageToChatRoomUseCase.execute(channel, text, timeStamp)
            }
        }
    }

    fun sendEmoji(channel: String, timestamp: Long, emoji: String) {
        viewModelScope.launch {
            sendEmojiUseCase.updateChannel(channel, timestamp, emoji).collect {
                // Each emission sets the emoji on the confirmed message with that timestamp, no
                // matter what the emission contains. Temp messages are not touched.
                updateConfirmedMessage(timestamp) { item -> item.emojiValue = emoji }
            }
        }
    }

    fun deleteEmoji(channel: String, timestamp: Long) {
        viewModelScope.launch {
            deleteEmojiUseCase.deleteEmoji(channel, timestamp).collect {
                updateConfirmedMessage(timestamp) { item -> item.emojiValue = null }
            }
        }
    }

    fun translate(item: ChatItemModel) {
        val timeStamp = item.timeStamp ?: return
        // translatingTimeStamp marks which row is translating. updateTranslatedText clears it
        // again.
        updateUiState { it.copy(
            translatingTimeStamp = timeStamp
        ) }
        viewModelScope.launch {
            translateTextUseCase.translateText(item.text ?: "").collect(UpdateRoomCollector(this@NormalChatViewModel, timeStamp))
        }
    }

    private fun updateTranslatedText(
        translatedText: String?, timeStamp: Long
    ) {
        // The translated text is written to a copy of the confirmed item. A timestamp that matches
        // no confirmed row leaves the list alone, but the translating marker is still cleared.
        updateConfirmedMessage(timeStamp) { it.translatedText = translatedText }
        updateUiState { state ->
            state.copy(
                translatingTimeStamp = null
            )
        }
    }

    fun deleteTempChat(channel: String, timestamp: Long){
        viewModelScope.launch {
            deleteMessageChatRoomUseCase.execute(channel, timestamp)
        }
    }

    fun deleteChat(channel: String, timestamp: Long) {
        viewModelScope.launch {
            deleteChatUseCase.execute(channel, timestamp)
                .collect {
                    // Each emission removes the matching temp entry. The screen marks a confirmed
                    // message deleted on ChatDeleted.
                    setErrorMessageFromList(timestamp)
                    TimestampEmitter(this@NormalChatViewModel, timestamp).emit(it)
                }
        }
    }

    fun sendChat(channel: String, text: String){

        // A send is refused while another send is pending, while a typing row is shown, or when
        // muted by the fan. Whitespace-only text is refused too.
        if (text.trim().isBlank() || _uiState.value.isSending || _uiState.value.typing != null || muteByFan) return
        // An over-long text does not start a send. The screen is told the limit in characters
        // through TextLengthExceeded.
        exceededTextLimit(text, heartLevel)?.let { displayLimit -> sendEffect(ChatEvent.TextLengthExceeded(displayLimit)); return }

        updateUiState { it.copy(isSending = true) }
        val senderId = pref.getLongOrZero("USER_ID")
        // Milliseconds times 10000, so 1,000 ms becomes 10,000,000. TrueTime is used when it has
        // synced, otherwise the device clock. The value is the temp message's key, and later
        // updates match the message by it.
        val timeStamp = ( (if (TrueTime.isInitialized()) TrueTime.now().time else System.currentTimeMillis()) * 10000 )

        val musicToken = pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN") ?: pref.getStringOrNull("APPLE_MUSIC_TOKEN") ?: ""
        // Now-playing fields come from spotify.FloatingService (artistName, musicTitle, isOpen, playbackStatus),
        // which is not in the build yet; until it is they are sent empty.
        val artistName: String? = null
        val musicName: String? = null
        val isActive: Boolean? = null
        val playbackStatus: String? = null
        // platform is "spotify" only when a Spotify token is non-empty. An Apple Music token is
        // still sent as musicToken, with a null platform.
        val platform = if (pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN").isNullOrEmpty().not()) "spotify" else null

        // The send is flagged as a reply when the last history item came from the ARTIST_FAN_CARE
        // sender type.
        val isReply =  history.lastOrNull()?.sender?.senderType == ChatRoleType.ARTIST_FAN_CARE.value
        // errorCode 3 marks the temp row as sending until the collector promotes or marks it.
        val payload = ChatItemModel( contentType = 1, text =  text, sender = Sender2( senderId, "", "", 1, false), timeStamp = timeStamp, channel = channel, errorCode = 3)
        addTempMessage(payload)
        sendEffect(ChatEvent.ClearText)

        viewModelScope.launch {
            sendChatUseCase(channel, text, LocalizedStrings.currentLanguage(), null, musicToken, artistName, musicName, isActive, playbackStatus, platform, timeStamp, isReply)
                .collect(SendChatCollector(this@NormalChatViewModel, timeStamp, channel, text))
        }
    }

    fun setInputEnabled(isEnabled: Boolean) {
        updateUiState { state ->
            state.copy(isInputButtonsEnabled = isEnabled)
        }
    }

    fun subscribe(channel: String) {
        // Only the first call subscribes. Later calls are ignored, even for another channel.
        if (isSubscribe) return else isSubscribe = true
        val userId = pref.getLongOrZero("USER_ID")

        viewModelScope.launch {
            SubscribeContinuation(channel, this@NormalChatViewModel, userId).run()
        }
    }

    /** How a failed send or resend is shown (CheckErrorSendMessageContinuation). */
    suspend fun checkErrorSendMessage(channel: String, text: String, code: Int, timeStamp: Long, isNeedAddMessageToRoom: Boolean = false) =
        CheckErrorSendMessageContinuation(code, this, channel, timeStamp, text, isNeedAddMessageToRoom).check()

    internal fun handleIncomingMessage(response: ChatItemModel, senderId: Long?) {
        // The branches are checked in order and only the first match runs. For example, the user's
        // own message with no error code skips the first two branches. It only has an effect when
        // isMuted is true.
        when {
            response.contentType == null -> {}
            // Only messages from someone other than the current user and without an error code are
            // added as confirmed and raise NewChatItemReceived.
            response.errorCode == null && response.sender?.id != senderId -> {
                sendFirstChatEventLogForSubscribe(response, "blooming")
                addConfirmedMessage(response)

                when {
                    response.alarm != null ->
                        response.channel?.let {
                            sendEffect(ChatEvent.AlarmNeedRefresh(channel = it))
                        }
                }

                sendEffect(ChatEvent.NewChatItemReceived)
            }
            response.errorCode == 2 -> {
                sendEffect(ChatEvent.SensitiveText)
            }
            // A muted echo of the user's own send promotes its temp entry and then marks the
            // confirmed copy as muted.
            response.sender?.id == senderId && response.isMuted == true -> {
                response.timeStamp?.let {
                    removeTempMessage(it)
                    updateConfirmedRead(it)
                }
            }
        }
        // This runs after every branch, even when contentType is null, so any message with a
        // channel triggers a status refresh.
        response.channel?.let { sendEffect(ChatEvent.ChannelStatusNeedRefresh(channel = it)) }
    }

    private fun sendFirstChatEventLogForSubscribe(
        item: ChatItemModel,
        tenant: String,
    ) {
        if (isFirstChat && !isFirstChatEventSent) {
            isFirstChatEventSent = true
            val jsonObject = JSONObject()
            jsonObject.put("language", LocalizedStrings.currentLocale().language)
            jsonObject.put("text", item.text ?: "")
            val subTypeJson = jsonObject.toString()
            viewModelScope.launch {
                eventLogUseCase.sendNotification(
                    tenant, "artist_greeting_receive", subTypeJson, item.sender?.id
                ).collect {}
            }
        }
    }

    internal fun addBotMessage(chatItem: ChatItemModel, botSender: Sender2){
        // A typing row is built only when isTyping is true. Any other value gives null, which
        // clears the typing indicator in both uiState.typing and the list.
        val response = if ( chatItem.isTyping == true ) ChatItemModel(contentType = chatItem.contentType, sender = Sender2(botSender.id, botSender.name, botSender.image, ChatRoleType.BOT.value, false), isTyping = chatItem.isTyping ) else null
        updateUiState { it.copy( typing = response ) }
        setTypingItem(response)
        // A typing update that carries a timestamp also promotes the temp message with that
        // timestamp.
        chatItem.timeStamp?.let { removeTempMessage(it) }
    }

    fun setTypingItem(item: ChatItemModel?) { typingMessage = item?.let { ChatMessage.TypingMessage(it) }; rebuildMessageList() }

    private fun rebuildMessageList() {
        // The order of the adds does not decide the display order. The final sort by sortOrder
        // does.
        val newList = buildList<ChatMessage> {
            loadingMessage?.let { add(it) }
            addAll(confirmedMessages.toList())
            addAll(tempMessages.toList())
            typingMessage?.let { add(it) }
            errorMessageData?.let { add(it) }
        }.sortedBy { it.sortOrder }.toList()
        updateUiState { it.copy(messages = newList) }
    }

    fun addConfirmedMessage(chatItem: ChatItemModel) {
        val message = ChatMessage.ConfirmedMessage(chatItem)
        // An id that is already present is replaced in place without re-sorting. New ids are
        // appended and the list is sorted by timestamp.
        val idx = confirmedMessages.indexOfFirst { it.id == message.id }
        if (idx >= 0) {
            confirmedMessages[idx] = message
        } else {
            confirmedMessages.add(message)
            confirmedMessages.sortBy { it.timestamp }
        }
        rebuildMessageList()
    }

    fun addTempMessage(chatItem: ChatItemModel) {
        val message = ChatMessage.TempMessage(chatItem)
        val idx = tempMessages.indexOfFirst { it.id == message.id }
        if (idx >= 0) tempMessages[idx] = message
        else {
            tempMessages.add(message)
            tempMessages.sortBy { it.timestamp }
        }
        rebuildMessageList()
    }

    fun addHistoryItems(historyItems: List<ChatItemModel>) {
        // History never overwrites a confirmed message that has the same id. Only new ids are
        // added.
        historyItems.map(ChatMessage::ConfirmedMessage).forEach { message ->
            if (confirmedMessages.none { it.id == message.id }) {
                confirmedMessages.add(message)
            }
        }
        confirmedMessages.sortBy { it.timestamp }
        rebuildMessageList()
    }

    // Moves a sent temp message into the confirmed list unless the server copy already arrived
    fun removeTempMessage(timeStamp: Long) {
        // A timestamp with no temp entry changes nothing. If a confirmed copy already exists, the
        // temp entry is just dropped, so the message is not shown twice.
        val tempMessage = tempMessages.find { it.chatItem.timeStamp == timeStamp } ?: return
        tempMessages.remove(tempMessage)
        val existingConfirmed = confirmedMessages.find { it.chatItem.timeStamp == timeStamp }
        if (existingConfirmed != null) {
            rebuildMessageList()
            return
        }

        // Sent: the row no longer shows the sending/resend marks.
        tempMessage.chatItem.errorCode = null
        addConfirmedMessage(tempMessage.chatItem)
    }

    private fun updateConfirmedRead(timeStamp: Long) {
        val idx = confirmedMessages.indexOfFirst { it.chatItem.timeStamp == timeStamp }
        if (idx >= 0) {
            val msg = confirmedMessages[idx]
            // Already-muted messages are left alone, which saves a rebuild.
            if (msg.chatItem.isMuted != true) {
                confirmedMessages[idx] = msg.copy(
                    chatItem = msg.chatItem.copy(isMuted = true)
                )
                rebuildMessageList()
            }
        }
    }

    fun showLoadingMessage(on: Boolean) {
        loadingMessage = if (on) ChatMessage.LoadingMessage() else null
        rebuildMessageList()
    }

    fun setCardItem(item: ChatItemModel?) {
        updateUiState { it.copy(replyTarget = item) }
    }

    fun setScrollToTimeStamp(timeStamp: Long?) {
        updateUiState { it.copy(scrollToTimeStamp = timeStamp) }
    }

    fun updateTempErrorCode(timeStamp: Long, errorCode: Int) {
        val idx = tempMessages.indexOfFirst { it.chatItem.timeStamp == timeStamp }
        if (idx >= 0) {
            val msg = tempMessages[idx]
            val mappedCode = mapErrorCode(errorCode)
            // The copy is edited instead of the ChatItemModel held by the old message, and the
            // entry is replaced.
            val updated = msg.chatItem.copy()
            updated.errorCode = mappedCode
            tempMessages[idx] = msg.copy(chatItem = updated)
            rebuildMessageList()
        }
    }

    fun setErrorMessage(chatItem: ChatItemModel?, errorCode: Int) {
        // A null chatItem removes the error row. The error row is separate from the per-message
        // error codes.
        errorMessageData = chatItem?.let { ChatMessage.ErrorMessage(it, errorCode) }
        rebuildMessageList()
    }

    fun setErrorMessageFromList(timeStamp: Long) {
        // Despite its name, this only removes temp entries with the timestamp. It rebuilds only if
        // something was removed.
        val removed = tempMessages.removeAll { it.chatItem.timeStamp == timeStamp }
        if (removed) {
            rebuildMessageList()
        }
    }

    private fun mapErrorCode(i : Int): Int {
        // Codes 1–5 pass through unchanged. Server codes are folded into them, for example 406 →
        // 5, 402 → 2, and 500 → 1.
        return when (i) {
            1,2,3,4,5 -> i
            400, 406 -> 5
            402 -> 2
            else -> 1
        }
    }

    fun updateConfirmedMessage(
        timeStamp: Long,
        updateAction: (ChatItemModel) -> Unit
    ) {
        val idx = confirmedMessages.indexOfFirst { it.chatItem.timeStamp == timeStamp }
        if (idx >= 0) {
            val message = confirmedMessages[idx]
            // The action runs on a copy, so it may set fields freely. Nothing happens if no
            // confirmed message has this timestamp.
            val updated = message.chatItem.copy()
            updateAction(updated)
            confirmedMessages[idx] = message.copy(chatItem = updated)
            rebuildMessageList()
        }
    }

    fun getUnSendMessage(channel: String) {
        viewModelScope.launch {
            val userId = pref.getLongOrZero("USER_ID")
            val storedMessages = getMessageForChatRoomUseCase.execute(channel)
            // Every stored unsent message becomes a temp row from the current user with errorCode
            // 1, so it shows as failed and can be resent.
            val messageList = storedMessages.map { data ->
                ChatItemModel(
                    contentType = 1,
                    text = data.imageUrl, // MemorySearchResult holds (chatRoomName, timeStamp, text) as (songTitle, artistName, imageUrl)
                    sender = Sender2(userId, "", "", 1, false),
                    timeStamp = data.artistName,
                    channel = channel,
                    errorCode = 1,
                )
            }
            messageList.forEach {
                addTempMessage(it)
            }
        }
    }

    /**
     * send runs in its own coroutine, so callers never suspend. When there are several events,
     * each is sent from a separate coroutine.
     */
    internal fun sendEffect(effect: ChatEvent) { viewModelScope.launch { _effect.send(effect) } }

    fun clearSelection() { updateUiState { it.copy( isInputButtonsEnabled = false ) } }

    fun sendCard(card: MusicCardModel){ sendEffect(ChatEvent.PlayMusic(MusicPlaybackData(card = card))) }

    /**
     * The audio player is released here, after which it is not used again.
     */
    override fun onCleared() { super.onCleared(); audioPlayer.release() }

    fun resendChat(channel: String, chatItemModel: ChatItemModel) {
        if (muteByFan) return;
        val oldTimeStamp = chatItemModel.timeStamp ?: return
        // A fresh timestamp becomes the new key. The collector gets both the old and new
        // timestamps so it can match the stored copy and the temp row.
        val newTimeStamp = ((if (TrueTime.isInitialized()) TrueTime.now().time else System.currentTimeMillis()) * 10000)
        val index = tempMessages.indexOfFirst { it.chatItem.timeStamp == oldTimeStamp }
        // If the old entry is not in the temp list, the list is left as is but the text is still
        // sent.
        if (index >= 0) {
            val message = tempMessages[index].chatItem.copy(timeStamp = newTimeStamp, errorCode = 3)
            tempMessages.removeAt(index)
            tempMessages.add(ChatMessage.TempMessage(message))

            tempMessages.sortBy { it.timestamp }

            rebuildMessageList()
        }

        viewModelScope.launch {
            val musicToken = pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN") ?: pref.getStringOrNull("APPLE_MUSIC_TOKEN") ?: ""
            val isReply =  history.lastOrNull()?.sender?.senderType == ChatRoleType.ARTIST_FAN_CARE.value
            val text = chatItemModel.text ?: ""
            val platform = if (pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN").isNullOrEmpty().not()) "spotify" else null
            sendChatUseCase(
                channel, text, LocalizedStrings.currentLanguage(), null, musicToken,
                null, null, null,
                null, platform, newTimeStamp, isReply
            ).collect(ResendChatCollector(this@NormalChatViewModel, newTimeStamp, channel, oldTimeStamp, chatItemModel))
        }
    }

    internal fun updateUiState(transform: (NormalChatUiState) -> NormalChatUiState) {
        // This is a plain read, transform and write of the value. StateFlow only notifies
        // collectors when the new state is not equal to the old one.
        _uiState.value = transform(_uiState.value)
    }
}

/**
 * The text limit of a chat at this heart level, in UTF-8 bytes, told in characters for the text's language;
 * null when the text fits.
 */
internal fun exceededTextLimit(text: String, heartLevel: Long): Int? {
    // Heart level 1 or any unlisted level keeps 300 bytes. Level 2 allows 450 and level 3 allows
    // 675.
    var textMBSize = 300
    if ( heartLevel == 1L) textMBSize = 300
    else if ( heartLevel == 2L) textMBSize = 450
    else if ( heartLevel == 3L) textMBSize = 675

    // The byte limit stays as is; the reported limit is in characters for the detected language
    val language = LanguageDetector.detectLanguageCode(text)
    // For example, Korean text at level 2 has a 450-byte limit, reported as 150 characters.
    // Spanish at level 1 is reported as 300 / 1.5 = 200.
    val displayLimit = when (language) {
        "es" -> (textMBSize / 1.5).toInt()
        "ko", "zh", "ja"  -> textMBSize / 3
        else -> textMBSize
    }

    val byteUtf8 = text.toByteArray(Charsets.UTF_8)
    // The check counts UTF-8 bytes, not characters. So 151 Hangul syllables at three bytes each
    // make 453 bytes, which exceeds 450 and returns 150.
    return if ( byteUtf8.size > textMBSize ) displayLimit else null
}
