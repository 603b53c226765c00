/*
 * Drives a companion chat screen: it opens the chat room, loads paged history, sends text, images
 * and video, uploads media, and keeps a memory count stored in preferences. Each public action
 * launches a coroutine in viewModelScope and collects a use-case flow with one of the nested
 * FlowCollector classes, which write results into the private LiveData fields that the screen
 * observes. channelData is shared state: InitChatRoomCollector fills it, and updateViewTime does
 * nothing while it is empty, so view-time updates only start once initChatRoom has succeeded. The
 * memory count lives under "KEY_MEMORY_COUNT" and is read and written by the room-init collector,
 * the memory flow collector and resetMemoryCount.
 */
package com.zalvatec.bloomingtalk.companion.viewmodel

import ai.lordevia.blooming.domain.usecase.GetCompanionChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.GetItemsById
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemsUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTime
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ChatItemModel
import app.model.CompanionHistoryItem
import app.model.VideoModel
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import com.zalvatec.bloomingtalk.util.SingleLiveEvent
import com.instacart.library.truetime.TrueTime
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import java.io.File
import kotlin.math.max

class CompanionChatViewModel(
    private val pref: PreferenceStore,
    private val sendCompanionChatUseCase: UpdateItemsUseCase,
    private val getCompanionChatRoomUseCase: GetCompanionChatRoomUseCase,
    private val getCompanionHistoryUseCase: GetItemsById,
    private val getMediaUrlUseCase: SaveFileUseCase,
    val updateViewTimeUseCase: UpdateViewTime,
    val eventLogUseCase: SendNotificationUseCase,
) : ViewModel() {

    /**
     * Draft text of the message box; SendChatCollector resets it to "" on every emission, whether
     * the send succeeded or not.
     */
    val text = MutableLiveData("")

    /**
     * Channel id of the open room, set only by InitChatRoomCollector; channel reads it with "" as
     * the fallback.
     */
    val channelData = MutableLiveData<String>()

    /**
     * Holds the latest typing placeholder; it is written only when an incoming typing message has
     * isTyping true.
     */
    private val _isTyping = MutableLiveData<CompanionHistoryItem>()

    /**
     * One page of older history from loadHistory, kept apart from _history, which holds the
     * initial room contents.
     */
    private val _pagingHistory = MutableLiveData<MutableList<CompanionHistoryItem>>()

    private val _history = MutableLiveData<MutableList<CompanionHistoryItem>>()

    /**
     * Single-shot stream for each new message to show, whether sent by this user or received on
     * the channel.
     */
    private val _chatItem = SingleLiveEvent<CompanionHistoryItem>()

    private val _imageUrl = MutableLiveData<String>()

    private val _thumbnail = MutableLiveData<String>()

    private val _videoUrl = MutableLiveData<String>()

    /**
     * Mirrors the "KEY_MEMORY_COUNT" preference; each writer updates the preference and this value
     * together so they match.
     */
    private val _memoryCount = MutableLiveData<Int>()
    /**
     * Carries the action string of the last memory event, as received, for the screen to show.
     */
    private val _memoryToastData = MutableLiveData<String>()
    val memoryToastData: LiveData<String>
        get() = _memoryToastData

    val successSendEvent = SingleLiveEvent<Unit?>()

    private val onSensitiveImageEvent = SingleLiveEvent<Unit?>()
    val sensitiveImageEvent: SingleLiveEvent<Unit?>
        get() = onSensitiveImageEvent

    private val onSensitiveTextEvent = SingleLiveEvent<Unit>()
    val sensitiveTextEvent: SingleLiveEvent<Unit>
        get() = onSensitiveTextEvent

    val pagingHistory: LiveData<MutableList<CompanionHistoryItem>>
        get() = _pagingHistory

    val preferences: PreferenceStore
        get() = pref

    val sendChatUseCase: UpdateItemsUseCase
        get() = sendCompanionChatUseCase

    /**
     * Empty until the room has been opened, which makes updateViewTime skip its request.
     */
    val channel: String
        get() = channelData.value ?: ""

    val thumbnailData: LiveData<String>
        get() = _thumbnail

    val videoUrlData: LiveData<String>
        get() = _videoUrl

    val typing: LiveData<CompanionHistoryItem>
        get() = _isTyping

    /**
     * Maps an incoming message to a history item and fills each missing field with a default:
     * content type 1, empty text and images, user id -1 and the BOT sender type. For example, a
     * message with no sender gets userId -1, userName "" and senderType BOT.
     */
    private fun toChatItem(x: ChatItemModel) = CompanionHistoryItem(
        contentType = x.contentType ?: 1,
        text = x.text ?: "",
        timestamp = x.timeStamp,
        userId = x.sender?.id ?: -1,
        userName = x.sender?.name ?: "",
        images = x.images ?: emptyList(),
        video = x.video,
        senderType = x.sender?.senderType ?: ChatRoleType.BOT.value,
        isTyping = x.isTyping == true
    )

    /**
     * Posts a placeholder with empty text and no timestamp, always marked as BOT, only when
     * isTyping is true; a typing message with isTyping false or null changes nothing.
     */
    private fun showTypingIndicator(x: ChatItemModel) {
        if (x.isTyping == true) {
            _isTyping.value = CompanionHistoryItem(
                contentType = x.contentType ?: 1,
                text = "",
                timestamp = null,
                userId = x.sender?.id ?: -1,
                userName = x.sender?.name ?: "",
                images = emptyList(),
                video = null,
                senderType = ChatRoleType.BOT.value,
                isTyping = x.isTyping == true
            )
        }
    }

    /**
     * Opens the room. On success the collector sets the channel, the initial history and the
     * memory count, and then calls updateViewTime.
     */
    fun initChatRoom() {
        viewModelScope.launch {
            getCompanionChatRoomUseCase().collect(
                InitChatRoomCollector(this@CompanionChatViewModel)
            )
        }
    }

    /**
     * Logs an analytics event with the nudge flag as its only item; DiscardingCollector drops the
     * response.
     */
    fun logVoiceBtnTapped(triggeredFromNudge: Boolean) {
        viewModelScope.launch {
            eventLogUseCase.sendNotification(
                eventName = "blooming",
                automaticEventName = "tutu_voice_btn_tapped",
                items = mapOf("triggered_from_nudge" to triggeredFromNudge)
            ).collect(DiscardingCollector)
        }
    }

    /**
     * Writes zero to both the LiveData and the preference so a later read of "KEY_MEMORY_COUNT"
     * starts from zero.
     */
    fun resetMemoryCount() {
        _memoryCount.value = 0
        pref.putInt(0, "KEY_MEMORY_COUNT")
    }

    private val _pollHistoryResult = SingleLiveEvent<MutableList<CompanionHistoryItem>?>()
    val pollHistoryResult: LiveData<MutableList<CompanionHistoryItem>?> = _pollHistoryResult

    /**
     * Calls the same use case as initChatRoom but keeps only the history list. The channel and
     * memory count are left unchanged, and an error posts null to pollHistoryResult.
     */
    fun pollForNewHistory() {
        viewModelScope.launch {
            getCompanionChatRoomUseCase().collect(
                PollHistoryCollector(this@CompanionChatViewModel)
            )
        }
    }

    val memoryCount: LiveData<Int>
        get() = _memoryCount

    /**
     * The timestamp is taken before the request, so the message keeps its send time even if the
     * reply is slow. It comes from TrueTime when that is initialized and otherwise from the device
     * clock, multiplied by 10000; for example, 1,700,000,000,000 ms becomes
     * 17,000,000,000,000,000.
     */
    fun sendChat(text: String) {
        viewModelScope.launch {
            val myId = pref.getLongOrZero("USER_ID")
            val timeStamp = if (TrueTime.isInitialized()) TrueTime.now()
                .time * 10000 else System.currentTimeMillis() * 10000
            sendCompanionChatUseCase.removeItem(text).collect(
                SendChatCollector(this@CompanionChatViewModel, text, timeStamp, myId)
            )
        }
    }

    /**
     * Copies the list before launching, so later changes to the caller's list do not alter what
     * SendImageCollector shows.
     */
    fun sendImage(images: List<String>) {
        val sentImages = images.toList()
        viewModelScope.launch {
            val myId = pref.getLongOrZero("USER_ID")
            val timeStamp = if (TrueTime.isInitialized()) TrueTime.now()
                .time * 10000 else System.currentTimeMillis() * 10000
            sendCompanionChatUseCase.removeItems(sentImages).collect(
                SendImageCollector(this@CompanionChatViewModel, timeStamp, myId, sentImages)
            )
        }
    }

    fun sendVideo(videoUrl: String, thumbnail: String, duration: Long) {
        viewModelScope.launch {
            val myId = pref.getLongOrZero("USER_ID")
            // Gives the same value as the other send methods, with the multiplication written
            // first.
            val timeStamp = 10000 * (if (TrueTime.isInitialized()) TrueTime.now()
                .time else System.currentTimeMillis())
            sendCompanionChatUseCase.updateItem(videoUrl, thumbnail, duration).collect(
                SendVideoCollector(this@CompanionChatViewModel, duration, timeStamp, myId, videoUrl, thumbnail)
            )
        }
    }

    /**
     * Starts two separate collectors, one for messages and one for memory events. Each call adds
     * another pair that lives until viewModelScope ends.
     */
    fun subscribe(channel: String) {
        viewModelScope.launch {
            LocalizedStrings.messageFlow.collect(
                SubscribeChannelCollector(channel, this@CompanionChatViewModel)
            )
        }
        viewModelScope.launch {
            // The user id is read once when subscribing, so memory events are matched against the
            // id stored at that time.
            val myId = pref.getLongOrZero("USER_ID")
            LocalizedStrings.memoryFlow.collect(
                MemoryCountCollector(myId, this@CompanionChatViewModel)
            )
        }
    }

    fun updateViewTime() {
        viewModelScope.launch {
            // Returns without a request until InitChatRoomCollector has stored a channel.
            if (channel.isEmpty()) return@launch
            updateViewTimeUseCase.execute(channel, true)
                .collect(UpdateViewTimeCollector)
        }
    }

    val chatItem: LiveData<CompanionHistoryItem> get() = _chatItem

    val chatRoomUseCase: GetCompanionChatRoomUseCase
        get() = getCompanionChatRoomUseCase

    val historyUseCase: GetItemsById
        get() = getCompanionHistoryUseCase

    val mediaUrlUseCase: SaveFileUseCase
        get() = getMediaUrlUseCase

    val history: LiveData<MutableList<CompanionHistoryItem>>
        get() = _history

    /**
     * Passes lastId straight to the use case; the page that arrives replaces the value in
     * pagingHistory instead of being added to it.
     */
    fun loadHistory(lastId: Long?) {
        viewModelScope.launch {
            getCompanionHistoryUseCase.execute(lastId).collect(
                HistoryCollector(this@CompanionChatViewModel)
            )
        }
    }

    val imageUrl: LiveData<String>
        get() = _imageUrl

    /**
     * The upload result always goes to the video URL LiveData, whatever type is passed.
     */
    fun uploadMedia(file: File, type: String) {
        viewModelScope.launch {
            getMediaUrlUseCase.uploadFile(file, type, false).collect(
                UploadMediaCollector(this@CompanionChatViewModel)
            )
        }
    }

    /**
     * The type and flag travel to MediaUrlCollector, which uses them to choose the LiveData that
     * receives the URL.
     */
    fun fetchMediaUrl(url: String, type: String, flag: Boolean = false) {
        viewModelScope.launch {
            getMediaUrlUseCase.uploadText(url, type, false).collect(
                MediaUrlCollector(type, flag, this@CompanionChatViewModel)
            )
        }
    }

    private class HistoryCollector(
        private val viewModel: CompanionChatViewModel
    ) : FlowCollector<ApiResponse<List<CompanionHistoryItem>?>> {
        /**
         * Other responses are ignored. The non-null assertion means a success carrying null data
         * throws.
         */
        override suspend fun emit(value: ApiResponse<List<CompanionHistoryItem>?>) {
            if (value is ApiResponse.SuccessResponse) {
                viewModel._pagingHistory.value = value.data!!.toMutableList()
            }
        }
    }

    private class UploadMediaCollector(
        private val viewModel: CompanionChatViewModel
    ) : FlowCollector<ApiResponse<String>> {
        override suspend fun emit(value: ApiResponse<String>) {
            if (value is ApiResponse.SuccessResponse) {
                viewModel._videoUrl.value = value.data!!
            }
        }
    }

    private class MediaUrlCollector(
        private val type: String,
        private val flag: Boolean,
        private val viewModel: CompanionChatViewModel
    ) : FlowCollector<ApiResponse<String>> {
        /**
         * Routing: "images" with flag false goes to imageUrl, "images" with flag true goes to
         * thumbnail, and any other type goes to the video URL. On a non-success response only code
         * 400 acts, by calling clear on sensitiveImageEvent.
         */
        override suspend fun emit(value: ApiResponse<String>) {
            if (value is ApiResponse.SuccessResponse) {
                if (type == "images" && !flag) {
                    viewModel._imageUrl.value = value.data!!
                } else if (type == "images" && flag) {
                    viewModel._thumbnail.value = value.data!!
                } else {
                    viewModel._videoUrl.value = value.data!!
                }
            } else {
                if (value.code == 400) {
                    viewModel.sensitiveImageEvent.clear()
                }
            }
        }
    }

    private class InitChatRoomCollector(
        private val viewModel: CompanionChatViewModel
    ) : FlowCollector<ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>?>> {
        /**
         * The Triple holds the channel id, the initial history and the server's memory count, in
         * that order.
         */
        override suspend fun emit(value: ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>?>) {
            if (value is ApiResponse.SuccessResponse) {
                viewModel.channelData.value = value.data!!.first
                viewModel._history.value = value.data!!.second.toMutableList()
                var count = value.data!!.third
                val stored = viewModel.preferences.getIntOrZero("KEY_MEMORY_COUNT")
                // Keep the stored count when the server reports none
                if (count == 0 && stored > 0) count = stored
                // Example: the server reports 0 and the stored value is 3, so 3 is written back;
                // the server reports 5, so 5 replaces the stored value.
                viewModel.preferences.putInt(count, "KEY_MEMORY_COUNT")
                viewModel._memoryCount.value = count
                // Must run after channelData is set, because updateViewTime reads channel and
                // skips while it is empty.
                viewModel.updateViewTime()
            }
        }
    }

    private object DiscardingCollector : FlowCollector<ApiResponse<Unit>> {
        override suspend fun emit(value: ApiResponse<Unit>) {}
    }

    private class PollHistoryCollector(
        private val viewModel: CompanionChatViewModel
    ) : FlowCollector<ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>?>> {
        /**
         * Response types other than success and error leave pollHistoryResult untouched.
         */
        override suspend fun emit(value: ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>?>) {
            if (value is ApiResponse.SuccessResponse) {
                viewModel._pollHistoryResult.value = value.data!!.second.toMutableList()
            } else if (value is ApiResponse.ErrorResponse) {
                viewModel._pollHistoryResult.value = null
            }
        }
    }

    private class SendChatCollector(
        private val viewModel: CompanionChatViewModel,
        private val text: String,
        private val timeStamp: Long,
        private val myId: Long
    ) : FlowCollector<ApiResponse<Unit>> {
        /**
         * The echoed item reuses the text and timestamp captured in sendChat, with an empty user
         * name, MEMBER role and NORMAL_CHAT type.
         */
        override suspend fun emit(value: ApiResponse<Unit>) {
            viewModel.text.value = ""
            if (value is ApiResponse.SuccessResponse) {
                viewModel._chatItem.value = CompanionHistoryItem(
                    MessageType.NORMAL_CHAT.value,
                    text,
                    timeStamp,
                    myId,
                    "",
                    emptyList(),
                    null,
                    ChatRoleType.MEMBER.value,
                    false
                )
            }
        }
    }

    private class SendImageCollector(
        private val viewModel: CompanionChatViewModel,
        private val timeStamp: Long,
        private val myId: Long,
        private val sentImages: List<String>
    ) : FlowCollector<ApiResponse<Unit>> {
        /**
         * Only a success counts. It calls clear on successSendEvent and then shows the sent images
         * as a MEMBER message with empty text.
         */
        override suspend fun emit(value: ApiResponse<Unit>) {
            if (value is ApiResponse.SuccessResponse) {
                viewModel.successSendEvent.clear()
                viewModel._chatItem.value = CompanionHistoryItem(
                    MessageType.IMAGE.value,
                    "",
                    timeStamp,
                    myId,
                    "",
                    sentImages,
                    null,
                    ChatRoleType.MEMBER.value,
                    false
                )
            }
        }
    }

    private class SendVideoCollector(
        private val viewModel: CompanionChatViewModel,
        private val duration: Long,
        private val timeStamp: Long,
        private val myId: Long,
        private val videoUrl: String,
        private val thumbnail: String
    ) : FlowCollector<ApiResponse<Unit>> {
        /**
         * Example: 3,725,000 ms gives 3725 s, so hours 1, minutes 2, seconds 5, and the label is
         * "01:02:05". 125,000 ms gives hours 0, so the label is "02:05". Sub-second remainders are
         * dropped by integer division.
         */
        override suspend fun emit(value: ApiResponse<Unit>) {
            if (value is ApiResponse.SuccessResponse) {
                // Duration is in milliseconds; shown as mm:ss or hh:mm:ss
                val seconds = duration / 1000
                val hours = seconds / 3600
                val minutes = seconds % 3600 / 60
                val remainingSeconds = seconds % 60
                val durationText = if (hours == 0L) {
                    String.format("%02d:%02d", minutes, remainingSeconds)
                } else {
                    String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
                }
                viewModel._chatItem.value = CompanionHistoryItem(
                    MessageType.VIDEO.value,
                    "",
                    timeStamp,
                    myId,
                    "",
                    emptyList(),
                    VideoModel(videoUrl, thumbnail, durationText),
                    ChatRoleType.MEMBER.value,
                    false
                )
                // Here clear is called after the chat item is posted; SendImageCollector does
                // these two steps the other way round.
                viewModel.successSendEvent.clear()
            }
        }
    }

    private class SubscribeChannelCollector(
        private val channel: String,
        private val viewModel: CompanionChatViewModel
    ) : FlowCollector<ChatItemModel> {
        /**
         * Messages for other channels are ignored. Each matching message, typing or not, also
         * refreshes the view time.
         */
        override suspend fun emit(x: ChatItemModel) {
            if (x.channel == channel) {
                viewModel.updateViewTime()
                if (x.contentType != MessageType.TYPING.value) {
                    viewModel._chatItem.value = viewModel.toChatItem(x)
                } else {
                    viewModel.showTypingIndicator(x)
                }
            }
        }
    }

    private class MemoryCountCollector(
        private val myId: Long,
        private val viewModel: CompanionChatViewModel
    ) : FlowCollector<Triple<Long, Int, String>> {
        /**
         * The Triple holds the user id, an Int that is not read here, and the action string.
         * Events for other users are ignored.
         */
        override suspend fun emit(value: Triple<Long, Int, String>) {
            if (value.first != null && value.first == myId) {
                val action = value.third
                // The stored preference is the starting point, not _memoryCount, so the count
                // continues from whatever InitChatRoomCollector or resetMemoryCount last wrote.
                var count = viewModel.preferences.getIntOrZero("KEY_MEMORY_COUNT")
                if (action == "add") {
                    count++
                } else if (action == "delete") {
                    // Clamped at zero: a delete with a stored 0 gives -1 and then 0.
                    count--
                    count = max(0, count)
                }
                // Any other action leaves the count as it was, but the count is still written back
                // and the action is still posted for the toast.
                viewModel.preferences.putInt(count, "KEY_MEMORY_COUNT")
                viewModel._memoryCount.value = count
                viewModel._memoryToastData.value = action
            }
        }
    }

    /**
     * Drops every response, so a failed view-time update has no visible effect.
     */
    private object UpdateViewTimeCollector : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) {}
    }
}
