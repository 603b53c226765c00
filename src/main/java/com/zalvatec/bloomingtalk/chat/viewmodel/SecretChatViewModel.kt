/*
 * Keeps the secret-chat message list and drives sending to it, publishing the result as one
 * immutable UI state. Confirmed messages keyed by timestamp, the user's pending sends, a typing
 * bubble and an error row are held in separate fields. publishMessages merges them behind an info
 * card, sorts by sortOrder and writes the list into uiState. Data arrives from history loads, from
 * the live message flow filtered in subscribe, and from sendChat, which shows a temp copy at once
 * and then confirms it or marks it failed from the response. One-off UI actions such as refreshes,
 * text restore and limit warnings go out through the effect channel.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.message.ChatMessage
import app.chat.message.ChatMessage.ConfirmedMessage
import app.chat.message.ChatMessage.DarkChatInfoCard
import app.chat.message.ChatMessage.ErrorMessage
import app.chat.message.ChatMessage.TempMessage
import app.chat.message.ChatMessage.TypingMessage
import app.chat.message.copyChatItem
import app.chat.state2.ChatEvent
import app.model.ChatItemModel
import app.model.Sender2
import app.result.ApiResponse
import chat.SecretChatUiState
import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import com.instacart.library.truetime.TrueTime
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import usecase.EditMemoryUseCase
import usecase.UpdateMemoryMetaUseCase

class SecretChatViewModel(
    private val pref: PreferenceStore,
    val getChatUseCase: GetChatUseCase,
    val getChatHistoryUseCase: GetChatHistoryUseCase,
    val sendChatUseCase: SendChatUseCase,
    private val translateTextUseCase: TranslateUseCase,
    val addMessageToChatRoomUseCase: EditMemoryUseCase,
    private val deleteMessageChatRoomUseCase: UpdateMemoryMetaUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SecretChatUiState())
    val uiState: StateFlow<SecretChatUiState> = _uiState.asStateFlow()

    /**
     * Buffered, and read with receiveAsFlow, so each event goes to only one collector.
     */
    private val _effect = Channel<ChatEvent>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()
    private var isSubscribe: Boolean = false
    private var isSecretInitialized: Boolean = false
    /**
     * Read by sendInput and loadSecretHistory, so it must be assigned before either is used; a
     * blank value makes loadSecretHistory do nothing.
     */
    var secretChannel: String = ""
    /**
     * Target of ChannelStatusNeedRefresh events; while null, no refresh is sent after secret-chat
     * activity.
     */
    var normalChannelName: String? = null
    var heartLevel: Long = 0
    var muteByFan: Boolean = false
    var isShowChat: Boolean = false
        private set
    /**
     * Set when another user's message arrives while the chat is hidden, and consumed by
     * setShowChat(true).
     */
    private var hasPendingSecretMessages: Boolean = false
    /**
     * Supplies the bot identity for the typing bubble; every use is guarded by
     * ::sender.isInitialized.
     */
    lateinit var sender: Sender2

    private var isSecretLoading: Boolean = false
    private var secretTypingMessage: TypingMessage? = null
    private var errorMessageData: ErrorMessage? = null
    private val secretTempMessages = ArrayList<TempMessage>()
    /**
     * The timestamp key deduplicates messages, so a message that arrives again from history, the
     * live flow or a confirmed send is stored once.
     */
    private val secretMessages = LinkedHashMap<Long, ConfirmedMessage>()
    /**
     * The parameter, not the secretChannel field, chooses the channel to load; later calls do
     * nothing until resetSecretInitialized clears the flag.
     */
    fun initializeSecret(secretChannel:String) {
        if (isSecretInitialized) return
        isSecretInitialized = true
        loadHistory(secretChannel)
    }
    /**
     * Showing the chat after unseen incoming messages sends one refresh for the normal channel and
     * clears the pending flag.
     */
    fun setShowChat(bool:Boolean){
        isShowChat = bool
        if(isShowChat && hasPendingSecretMessages){
            hasPendingSecretMessages = false
            normalChannelName?.let { channel->
                sendEffect(ChatEvent.ChannelStatusNeedRefresh(channel))
            }
        }
    }

    private fun loadHistory(channelName: String) {
        viewModelScope.launch {
            getChatUseCase(channelName).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // Items without a sender are dropped, and clearing first makes each
                        // successful response replace the confirmed set. Items with a null
                        // timestamp are skipped, and a repeated timestamp keeps the later item.
                        val chatItems = response.data!!.history.filter { it.sender != null }
                        secretMessages.clear()
                        chatItems.forEach { chatItem ->
                            val timestamp = chatItem.timeStamp
                            if (timestamp != null) {
                                secretMessages[timestamp] = ConfirmedMessage(chatItem)
                            }
                        }
                        // Clearing the typing bubble here also lifts the block that sendChat puts
                        // on sending while a bubble exists.
                        secretTypingMessage = null
                        updateState { it.copy(isInitialized = true) }
                        publishMessages()
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * isSecretLoading stops overlapping page loads and is cleared after each emitted response,
     * whether or not it succeeded.
     */
    fun loadSecretHistory(lastTimestamp: Long) {
        if (secretChannel.isBlank() || isSecretLoading) return
        isSecretLoading = true

        viewModelScope.launch {
            getChatHistoryUseCase(secretChannel, lastTimestamp).collect { response ->
                if (response is ApiResponse.SuccessResponse) {
                    val newMessages = response.data!!.filter { it.sender != null }
                    newMessages.forEach { chatItem ->
                        val timestamp = chatItem.timeStamp
                        // putIfAbsent keeps entries already held, so an older page never
                        // overwrites a live or confirmed message.
                        if (timestamp != null) secretMessages.putIfAbsent(timestamp, ConfirmedMessage(chatItem))
                    }
                    publishMessages()
                }
                isSecretLoading = false
            }
        }
    }

    fun resetSecretMessages() {
        secretMessages.clear()
        secretTempMessages.clear()
        // After a reset a bot typing bubble is shown when the sender is known. sendChat refuses
        // input until a typing item or a history load clears it.
        secretTypingMessage = if (::sender.isInitialized) {
            TypingMessage(
                ChatItemModel(
                    contentType = MessageType.TYPING.value,
                    isTyping = true,
                    sender = Sender2(sender.id, sender.name, sender.image, ChatRoleType.BOT.value, false)
                )
            )
        } else null
        publishMessages()
    }

    fun resetSecretInitialized() {
        isSecretInitialized = false
        updateState { it.copy(isInitialized = false) }
    }

    fun sendInput(messageContent: String?) {
        val channelName = secretChannel
        if (messageContent == null) return
        sendChat(channelName, messageContent)
    }

    fun setErrorMessage(message: ChatItemModel?, errorCode: Int) {
        errorMessageData = message?.let { ErrorMessage(it, errorCode) }
        publishMessages()
    }

    fun updateText(value: String) {
        updateState { it.copy(text = value) }
    }

    /**
     * Runs once per instance, and nothing shown clears isSubscribe. The user id is read once here,
     * so messages are matched against the id stored at subscribe time.
     */
    fun subscribe(secretChannel: String) {
        if (isSubscribe) return
        isSubscribe = true
        val currentUserId = pref.getLongOrZero("USER_ID")
        viewModelScope.launch {
            LocalizedStrings.messageFlow.collect { message ->
                if (message.channel != secretChannel) return@collect
                // Error items and items without a sender never reach the list, and heart and music
                // items are ignored below.
                if (message.errorCode != null || message.sender == null) return@collect

                when (message.contentType) {
                    MessageType.TYPING.value -> {
                        if (!::sender.isInitialized) return@collect
                        onTypingItem(message)
                    }

                    MessageType.HEART.value, MessageType.MUSIC.value -> Unit
                    else -> {
                        val messageId = message.timeStamp ?: return@collect
                        // Own messages confirm the pending temp copy or are added when none exists;
                        // others are added directly
                        if (message.sender?.id == currentUserId) {
                            // When a temp copy exists, confirmTempMessage stores and publishes it.
                            // putIfAbsent then returns the existing entry, so there is no second
                            // publish. Only an own message with no temp copy is inserted here.
                            confirmTempMessage(messageId)
                            if (secretMessages.putIfAbsent(messageId, ConfirmedMessage(message)) == null) {
                                publishMessages()
                            }
                            if (message.isMuted == true) {
                                markMessageMuted(messageId)
                            }
                        } else {
                            secretMessages.putIfAbsent(messageId, ConfirmedMessage(message))
                            publishMessages()
                            // Incoming messages while hidden are remembered so that
                            // setShowChat(true) can trigger a refresh later.
                            if(!isShowChat) hasPendingSecretMessages = true
                        }
                        normalChannelName?.let { sendEffect(ChatEvent.ChannelStatusNeedRefresh(it)) }
                    }
                }
            }
        }
    }

    /**
     * Relies on the sender check in subscribe, because the bubble copies sender's fields.
     */
    private fun onTypingItem(message: ChatItemModel) {
        // The bubble is shown only while the secret chat is shown and isTyping is true. Any other
        // typing item clears it.
        secretTypingMessage = if (isShowChat && message.isTyping == true) {
            TypingMessage(
                ChatItemModel(
                    contentType = message.contentType,
                    isTyping = message.isTyping,
                    sender = Sender2(sender.id, sender.name, sender.image, ChatRoleType.BOT.value, false)
                )
            )
        } else {
            null
        }

        publishMessages()
        // A typing item carrying the timestamp of a pending send also confirms that send.
        message.timeStamp?.let(::confirmTempMessage)
    }

    /**
     * Moves the pending copy into the confirmed map and clears its unread count and the errorCode
     * it was created with. If a confirmed message with that timestamp already exists, the temp
     * copy is dropped. It publishes whenever a temp copy matched.
     */
    fun confirmTempMessage(timestamp: Long) {
        val tempMessage = secretTempMessages.firstOrNull { it.chatItem.timeStamp == timestamp } ?: return
        secretTempMessages.remove(tempMessage)
        if (!secretMessages.containsKey(timestamp)) {
            tempMessage.setUnreadCount(null)
            tempMessage.chatItem.errorCode = null
            secretMessages[timestamp] = ConfirmedMessage(tempMessage.chatItem)
        }
        publishMessages()
    }

    private fun markMessageMuted(timestamp: Long) {
        val message = secretMessages[timestamp] ?: return
        if (message.chatItem.isMuted != true) {
            secretMessages[timestamp] =
                message.copy(chatItem = message.chatItem.copy(isMuted = true))
            publishMessages()
        }
    }

    /**
     * Codes 1 to 5 pass through unchanged; for example 406 becomes 5, 402 becomes 2, and 500 or
     * any other code becomes 1.
     */
    private fun mapErrorCode(errorCode: Int): Int {
        return when (errorCode) {
            1, 2, 3, 4, 5 -> errorCode
            400, 406 -> 5
            402 -> 2
            else -> 1
        }
    }

    /**
     * A temp message with the same timestamp is replaced in place without re-sorting; only a new
     * entry triggers a sort.
     */
    fun addTempMessage(chatItem: ChatItemModel) {
        val tempMessage = TempMessage(chatItem)
        val existingIndex = secretTempMessages.indexOfFirst { it.timestamp == tempMessage.timestamp }
        if (existingIndex >= 0) {
            secretTempMessages[existingIndex] = tempMessage
        } else {
            secretTempMessages.add(tempMessage)
            sortTempMessages()
        }
        publishMessages()
    }

    fun sendChat(channel: String, text: String) {
        // Sending is refused for blank text, while a send is in flight, while a typing bubble
        // exists, or when muteByFan is set.
        if (text.trim().isBlank() || _uiState.value.isSending || secretTypingMessage != null || muteByFan) {
            return
        }

        // Byte limit grows with the heart level
        val maxLen = when (heartLevel) {
            2L -> 450
            3L -> 675
            1L -> 300
            else -> 300
        }

        // Limit reported to the user, scaled for languages with multi-byte characters
        val langCode = LanguageDetector.detectLanguageCode(text)
        // Only the number shown to the user is scaled. For example, heart level 2 gives maxLen
        // 450, reported as 150 for ko, ja or zh and as 300 for es, while the check below still
        // compares UTF-8 bytes against 450.
        val maxByte = when (langCode) {
            "es" -> (maxLen / 1.5).toInt()
            "ko", "ja", "zh" -> maxLen / 3
            else -> maxLen
        }

        if (text.toByteArray(Charsets.UTF_8).size > maxLen) {
            sendEffect(ChatEvent.TextLengthExceeded(maxByte))
            return
        }

        updateState { it.copy(isSending = true) }

        val userId = pref.getLongOrZero("USER_ID")
        // Milliseconds from TrueTime when it is initialized, otherwise from the device clock,
        // multiplied by 10000; 1,000 ms becomes 10,000,000. The same value keys the temp message,
        // goes with the request and is what confirmations match on.
        val currentTime = (if (TrueTime.isInitialized()) TrueTime.now().time else System.currentTimeMillis()) * 10000L

        // The temp copy starts with errorCode 3, which confirmation clears and a failure replaces
        // with a mapped code.
        addTempMessage(
            ChatItemModel(
                contentType = 1,
                text = text,
                sender = Sender2(userId, "", "", 1, false),
                timeStamp = currentTime,
                channel = channel,
                errorCode = 3
            )
        )

        // The input is cleared before the result is known; the 402 path puts the text back through
        // RestoreText.
        sendEffect(ChatEvent.ClearText)

        viewModelScope.launch {
            sendChatUseCase(
                channel,
                text,
                LocalizedStrings.getLanguageCode(),
                null,
                "",
                null,
                null,
                false,
                null,
                null,
                currentTime,
                false
            ).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // A success whose data is not true leaves the temp copy unchanged but
                        // still resets isSending.
                        if (response.data == true) {
                            confirmTempMessage(currentTime)
                            normalChannelName?.let { sendEffect(ChatEvent.ChannelStatusNeedRefresh(it)) }
                        }
                        // With this delay, isSending stays set for a second after each response,
                        // so a new send cannot start in that window.
                        delay(1000)
                    }

                    else -> {
                        // A missing code is treated as 500, which takes the generic branch:
                        // errorCode 1 on the temp copy and the message passed to
                        // addMessageToChatRoomUseCase.
                        checkErrorSendMessage(channel, text, response.code ?: 500, currentTime, true)
                        delay(1000)
                    }
                }
                updateState { it.copy(isSending = false) }
            }
        }
    }

    fun removeTempMessage(timestamp: Long) {
        if (secretTempMessages.removeAll { it.chatItem.timeStamp == timestamp }) {
            publishMessages()
        }
    }

    fun updateTempMessageError(timestamp: Long, errorCode: Int) {
        val index = secretTempMessages.indexOfFirst { it.chatItem.timeStamp == timestamp }
        if (index < 0) return

        val tempMessage = secretTempMessages[index]
        val chatItem = tempMessage.chatItem.copyChatItem()
        chatItem.errorCode = mapErrorCode(errorCode)
        secretTempMessages[index] = tempMessage.copy(chatItem = chatItem)
        publishMessages()
    }

    private fun checkErrorSendMessage(
        channelName: String,
        messageContent: String,
        errorCode: Int,
        timestamp: Long,
        isNeedAddMessageToRoom: Boolean,
    ) {
        viewModelScope.launch {
            when (errorCode) {
                // For 402 the temp copy is removed and the text restored instead of showing a
                // failed bubble.
                402 -> {
                    sendEffect(ChatEvent.ChannelStatusNeedRefresh(channelName))
                    removeTempMessage(timestamp)
                    sendEffect(ChatEvent.RestoreText(messageContent))
                    sendEffect(ChatEvent.DailyLimitUsed)
                }

                // The error is applied and published before the temp copy is removed, so the
                // message ends up gone from the list.
                406, 400 -> {
                    updateTempMessageError(timestamp, errorCode)
                    sendEffect(ChatEvent.SensitiveText)
                    removeTempMessage(timestamp)
                }

                else -> {
                    updateTempMessageError(timestamp, errorCode)
                    if (isNeedAddMessageToRoom) {
                        addMessageToChatRoomUseCase.execute(channelName, messageContent, timestamp)
                    }
                }
            }
        }
    }

    /**
     * sortedWith is stable, so items with equal sortOrder keep this build order: info card,
     * confirmed, temp, typing, error.
     */
    private fun publishMessages() {
        val messages = buildList<ChatMessage> {
            add(DarkChatInfoCard)
            addAll(secretMessages.values)
            addAll(secretTempMessages)
            secretTypingMessage?.let(::add)
            errorMessageData?.let(::add)
        }.sortedWith(MessageOrderComparator()).toList()

        updateState { it.copy(messages = messages) }
    }

    /**
     * Called only when a new temp message is added; in-place replacements keep their position.
     */
    private fun sortTempMessages() {
        if (secretTempMessages.size > 1) {
            secretTempMessages.sortWith(TempMessageComparator())
        }
    }

    /**
     * Every state change goes through here, so fields the transform does not touch keep their
     * current values.
     */
    private fun updateState(transform: (SecretChatUiState) -> SecretChatUiState) {
        _uiState.value = transform(_uiState.value)
    }

    /**
     * Launched so callers never suspend; with the buffered channel, send waits only when the
     * buffer is full.
     */
    private fun sendEffect(effect: ChatEvent) {
        viewModelScope.launch { _effect.send(effect) }
    }

    /**
     * Orders the merged list by each item's sortOrder alone.
     */
    private class MessageOrderComparator : Comparator<ChatMessage> {
        override fun compare(o1: ChatMessage, o2: ChatMessage): Int =
            compareValues(o1.sortOrder, o2.sortOrder)
    }

    private class TempMessageComparator : Comparator<TempMessage> {
        override fun compare(o1: TempMessage, o2: TempMessage): Int =
            compareValues(o1.sortOrder, o2.sortOrder)
    }

}
