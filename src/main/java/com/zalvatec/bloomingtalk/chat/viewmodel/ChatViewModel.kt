/*
 * Keeps one chat room's state for its screens: a StateFlow of ChatUiState changed only through
 * reducers, a buffered channel of one-off RoomEvent effects, and LiveData fields for a data-bound
 * chat screen. enterChannel parses the artist id from the channel name, and getChatInfo runs the
 * room load through RefreshCollector, which fills member, sender, ids and state, connects the
 * channel and hands the first history over as a NormalChatReady effect. Every effect first passes
 * through onScreenEvent, so the LiveData mirrors change before the effect is queued. Shown
 * messages are two lists, confirmed server items and local temp rows keyed by timeStamp, merged by
 * refreshUnifiedList after each change. The `sender` field must be set by a full load before
 * fan-care sends or queue loads read it.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.ApproveItem
import ai.lordevia.blooming.domain.usecase.CreateOrGetSecretChatroom
import ai.lordevia.blooming.domain.usecase.DeleteItems
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetChatroomsByArtistUseCase
import ai.lordevia.blooming.domain.usecase.GetItemById
import ai.lordevia.blooming.domain.usecase.GetPlayListUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannelByFan
import ai.lordevia.blooming.domain.usecase.QueryItemsUseCase
import ai.lordevia.blooming.domain.usecase.ResetSecretMemoryUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SendReminderGreetingUseCase
import ai.lordevia.blooming.domain.usecase.SortItemsUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTime
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.state2.RoomEvent
import app.model.ChatItemModel
import app.model.ContentItem
import app.model.MemberModel
import app.model.Sender2
import chat.ChatUiState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import ai.lordevia.blooming.domain.usecase.room.CreateChatRoomUseCase
import chat2.GetChatResponseModel
import app.chat.message.NormalChatInitData
import model.RoomInfo
import chat.ChatUsageStatus
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import ai.lordevia.blooming.domain.usecase.BlockUseCase
import ai.lordevia.blooming.domain.usecase.ChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.ChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChat
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetDrafts
import ai.lordevia.blooming.domain.usecase.GetMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannel
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SetEnabledUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import ai.lordevia.blooming.domain.model.DraftAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import app.model.FanCareItem
import app.model.MusicModel
import app.model.Relation
import com.instacart.library.truetime.TrueTime
import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.SingleLiveEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import usecase.EditMemoryUseCase
import usecase.SearchMemoriesUseCase
import usecase.UpdateMemoryMetaUseCase
import ai.lordevia.blooming.domain.model.ChatItemModel as DomainChatItem

/**
 * View model of one chat room, built with its use cases. Several property names differ from their
 * types (unSubscribeUseCase is an UnmuteChannelUseCase, unSubscribeChannelUseCase a
 * SubscribeChannelUseCase), so go by the call each method makes on the property.
 */
class ChatViewModel(
    val pref: PreferenceStore,
    val eventBus: EventBus,
    val getChatUseCase: GetChatUseCase,
    private val unSubscribeUseCase: UnmuteChannelUseCase,
    private val unSubscribeChannelUseCase: SubscribeChannelUseCase,
    val updateViewTimeUseCase: UpdateViewTime,
    val checkMembershipUseCase: DeleteItems,
    val muteChannelByFanUseCase: MuteChannelByFan,
    val reportHistoryUseCase: ApproveItem,
    val unmuteChannelByFanUseCase: UnmuteChannelByFanUseCase,
    val getChannelStatusUseCase: GetChannelStatusUseCase,
    val getAlarmsUseCase: GetAlarmsUseCase,
    val getMediaLibraryUseCase: QueryItemsUseCase,
    val getPlayListUseCase: GetPlayListUseCase,
    val eventLogUseCase: SendNotificationUseCase,
    val postFancareExperienceUseCase: GetItemById,
    val getChatroomsByArtistUseCase: GetChatroomsByArtistUseCase,
    val createOrGetSecretChatroomUseCase: CreateOrGetSecretChatroom,
    val resetSecretMemoryUseCase: ResetSecretMemoryUseCase,
    val createChatRoomUseCase: CreateChatRoomUseCase,
    val getArtistContentByIdUseCase: GetArtistContentByIdUseCase,
    val sendReminderGreetingUseCase: SendReminderGreetingUseCase,
    val resolvePlaylistSpotifyUseCase: SortItemsUseCase,
    // The React Native chat screen's (ChatFragment's) sending, paging, reactions and fan-care queue.
    val sendChatUseCase: SendChatUseCase,
    val getChatHistoryUseCase: GetChatHistoryUseCase,
    val sendEmojiUseCase: UpdateChannelUseCase,
    val deleteEmojiUseCase: DeleteEmojiUseCase,
    val deleteChatUseCase: DeleteChat,
    val translateTextUseCase: TranslateUseCase,
    val getMessageForChatRoomUseCase: SearchMemoriesUseCase,
    val deleteMessageChatRoomUseCase: UpdateMemoryMetaUseCase,
    val addMessageToChatRoomUseCase: EditMemoryUseCase,
    val getMediaUrlUseCase: SaveFileUseCase,
    val sendFanCareDMUseCase: ChatRoomUseCase,
    val getMessageQueueUseCase: GetMessageQueueUseCase,
    val deleteMessageQueueUseCase: DeleteMessageQueueUseCase,
    val getDraftsUseCase: GetDrafts,
    val logDraftSelectionUseCase: BlockUseCase,
    val updateChannelInfoUseCase: SetEnabledUseCase,
    val muteChannelUseCase: MuteChannel,
    val sendArtistHeartBeatUseCase: ChannelStatusUseCase,
) : ViewModel() {
    // The secret room's channel name, written inside this module only. loadSecretChat stores it
    // after a successful create-or-get and, once it is non-null, reuses it without another
    // request.
    var secretChannelName: String? = null
        internal set

    // The first room member whose id differs from the stored USER_ID, set by RefreshCollector on a
    // full load. The funnel events that carry a member id are skipped while it is null.
    var member: MemberModel? = null

    /** 멤버십 ID */
    var membershipId = 0L

    /** 보관함 플레이리스트 ID */
    var playListId = 0L

    // Assigned in the code shown only by RefreshCollector on a full load; reading it earlier
    // throws. getChannelArtist and publishChatInfo check isInitSender first, while sendFanCare,
    // getMessageQueue and resendFanCare read it directly and so need a full load first.
    lateinit var sender: Sender2

    // Id of the secret room, stored by loadSecretChat from the create-or-get result.
    var secretChatroomId: Long? = null
        internal set
    // Normal room id that loadSecretChat needs to ask for a secret room; while it and
    // secretChannelName are both null, loadSecretChat only resets counts and view times.
    var normalChatroomId: Long? = null
        internal set
    // Set by subscribe; collectChatItems passes on only live items whose channel equals this name,
    // and the view-time resets use it.
    var normalChannelName: String? = null
        internal set

    // Guards subscribe so a repeated call starts no second set of collectors; unsubscribe clears
    // it, after which subscribe launches new ones.
    private var isSubscribe = false
    // Parent of the two event-bus subscriptions; subscribeEventBus cancels it before starting a
    // new pair, so only one pair listens at a time.
    private var eventBusJob: Job? = null
    // True while fetchChatroomPair's request runs, so overlapping enterChannel calls send only one
    // request; the finally block clears it on success, failure or cancellation.
    internal var isFetchingChannelInfo = false
    // Channel given to enterChannel, parsed again by getArtistId; while it is still empty,
    // getArtistId returns 0.
    private var entryChannelName: String = ""
    // Heart level seen last, null until the first level arrives from publishChatInfo or a live
    // item, so the first value never counts as a level-up.
    private var lastHeartLevel: Long? = null

    /** UI 전체 상태 통합 */
    private val _uiState = MutableStateFlow(ChatUiState())

    // Backing value of isLoading: setLoading(true) comes from loadSecretChat, while
    // getChannelStatus's success and resetAndUpdateViewTimes set it back to false.
    private val _isLoading = MutableStateFlow(false)
    /** 로딩 표시 여부 */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** UI에서 구독할 상태 */
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    /** 아티스트 이미지 */
    var artistImage: String = ""

    // Member's profile image, or empty: used as the sender image and as the state's artistImage,
    // while artistImage itself prefers the room's subscription image.
    var image: String = ""

    /** 아티스트 상품명 */
    var artistProductName: String = ""

    /** 일회성 UI 이펙트 */
    private val _effect = Channel<RoomEvent>(Channel.BUFFERED)
    // receiveAsFlow hands each effect to one collector only; buffered effects wait until someone
    // collects.
    val effect = _effect.receiveAsFlow()

    /** effect 전송 */
    private fun sendEffect(effect: RoomEvent) {
        // Runs synchronously before the send, so LiveData mirrors such as history and
        // membershipCheckResult change at once; the send is launched so callers never suspend,
        // even when the buffer is full.
        onScreenEvent(effect)
        viewModelScope.launch { _effect.send(effect) }
    }

    /** 현재 상태에 reducer를 적용해 uiState를 갱신합니다. */
    private fun updateUiState(reducer: (ChatUiState) -> ChatUiState) {
        // The reducer gets the current state and returns a copy; StateFlow emits nothing when the
        // copy equals the old state.
        _uiState.value = reducer(_uiState.value)
    }

    companion object {
        /** 보관함 미리보기 크기 */
        const val LIBRARY_PREVIEW_SIZE = 4
    }

    /** Lets the nested collectors change the state and send effects. */
    fun updateUiStateFromOuter(reducer: (ChatUiState) -> ChatUiState) = updateUiState(reducer)

    // Public entry for the nested collectors, which cannot call the private sendEffect.
    fun sendEffectFromOuter(effect: RoomEvent) = sendEffect(effect)

    /** Marks the channel read up to now before its history is handed to the chat (lastSeenId = true). */
    suspend fun syncChannelUseCase(channel: String) = updateViewTimeUseCase.execute(channel, true)

    /** An empty first history is fetched again shortly: the artist's greeting of a first chat arrives after the room opens. */
    fun shouldRetryHistory(): Boolean = isFirstChat

    /** After a membership update: whether the fan now has a subscription (null when membership is unknown). */
    fun getMembershipMessage(): Boolean? = _uiState.value.membershipStatus?.let { _uiState.value.hasSubscription }

    /** Starts the channel's live subscription (the session keeps the channel until unsubscribe). */
    fun connectChannel(channel: String) = unSubscribeChannelUseCase.subscribeChannel(channel)

    /** Room info kept by RoomInfoCollector. */
    var roomKey: String? = null
    // Set by RoomInfoCollector only on a success, and may be null there when the data lacks a
    // count.
    var roomCount: Int? = null
    var roomLabel: String? = null

    /** secretMode 플래그 확인 */
    fun isUiFlagSet(): Boolean = _uiState.value.isSecretMode
    // Whether the lateinit sender has been assigned; reading sender without this check throws
    // before the first full load.
    val isInitSender: Boolean
        get() = ::sender.isInitialized

    /** 대기 중인 읽지 않은 수를 초기화하고 채널 조회 시간을 갱신합니다. */
    fun resetAndUpdateViewTimes() {
        // Only the normal count is cleared here; the secret count is cleared by loadSecretChat and
        // resetSecretMemory.
        updateUiState { state ->
            state.copy(normalUnreadCount = 0)
        }

        // Both rooms are marked as viewed; updateViewTime skips an empty name, and a null name is
        // skipped here.
        normalChannelName?.let { updateViewTime(it) }
        secretChannelName?.let { updateViewTime(it) }
        setLoading(false)
    }

    fun muteChannelByFan(channel: String) {
        viewModelScope.launch {
            // The mute result goes to BooleanFlagCollector with this view model.
            muteChannelByFanUseCase.execute(channel).collect(BooleanFlagCollector(this@ChatViewModel))
        }
    }

    fun postFancareExperience(channelName: String) {
        // An empty collect just runs the request and drops every result.
        viewModelScope.launch { postFancareExperienceUseCase.execute(channelName).collect {} }
    }

    fun getChannelStatus(channel: String) {
        viewModelScope.launch {
            // On each success: hide loading, hand the result to a new ConnectionStateCollector,
            // then open the secret chat when secret mode is on, otherwise mark the normal channel
            // ready. A failure only shows error 1.
            getChannelStatusUseCase(channel).collect { result ->
                result.fold(onSuccess = { _ ->
                    setLoading(false)
                    ConnectionStateCollector(this@ChatViewModel).emit(result)
                    if (isUiFlagSet()) {
                        loadSecretChat()
                    } else {
                        updateUiState { it.copy(isNormalChannelReady = true) }
                        // The screen uses this effect to start the normal channel;
                        // isNormalChannelReady is set first so state readers agree.
                        sendEffect(RoomEvent.NormalChannelReady(channel))
                    }
                }, onFailure = { t ->
                    sendEffect(RoomEvent.ErrorMessage(null, 1)) // ChannelStatus 로드 실패
                })
            }
        }
    }

    // An empty name sends no request.
    fun updateViewTime(channel: String) {
        if (channel.isNotEmpty()) {
            viewModelScope.launch {
                updateViewTimeUseCase.execute(channel).collect {}
            }
        }
    }

    // Both flags false is a full load (member, sender, history); isMembershipUpdate skips the
    // member and history steps and ends with MembershipChecked; isArtistInfoUpdate refreshes only
    // names, images and status, with no view time or reconnect.
    fun getChatInfo(
        channel: String,
        isMembershipUpdate: Boolean = false,
        isArtistInfoUpdate: Boolean = false,
    ) {
        viewModelScope.launch {
            collectChatInfo(channel, isMembershipUpdate, isArtistInfoUpdate)
        }
    }

    // Music in an item becomes a PlayMusic effect; the musicAction "PATCH" clears isFirstChat so
    // an empty first history is no longer fetched again; other action values do nothing.
    private fun handleEvent(item: ChatItemModel) {
        item.music?.let { sendEffect(RoomEvent.PlayMusic(it)) }

        item.musicAction?.let { action ->
            viewModelScope.launch {
                when (action) {
                    "PATCH" -> isFirstChat = false
                }
            }
        }
    }

    // Missing values count as 0. Example: last level 2, item heartLevel 3 and numPoint 150 with
    // artist info loaded gives heartLevel 3, heartPoint 150 and a HeartLevelUp(3, 150) effect; the
    // first call never fires it because the last level was null.
    private fun updateHeartLevel(item: ChatItemModel) {
        val currentLevel = item.heartLevel ?: 0L
        val totalLevel = item.numPoint ?: 0L
        val previous = lastHeartLevel
        lastHeartLevel = currentLevel
        updateUiState { it.copy(heartLevel = currentLevel.toInt(), heartPoint = totalLevel.toInt()) }
        // A level-up needs a known earlier level, a rise, a level of at least 1 and loaded artist
        // info; a drop or an equal level only updates the state.
        if (previous != null && currentLevel > previous && currentLevel >= 1L && _uiState.value.isArtistInfoLoaded) {
            sendEffect(RoomEvent.HeartLevelUp(currentLevel.toInt(), totalLevel.toInt()))
        }
    }

    // Only items without errorCode and with a sender count. The first flag adds to the normal
    // unread count while secret mode is on; the second adds to the secret unread count while it is
    // off, so the pane on screen never counts its own items.
    private fun applyStatusFlags(item: ChatItemModel, isMy: Boolean, isSecretChat: Boolean) {
        if (item.errorCode == null && item.sender != null) {
            if (isMy && isUiFlagSet()) {
                updateUiState { st -> st.copy(normalUnreadCount = st.normalUnreadCount + 1) }
            }
            if (isSecretChat && !isUiFlagSet()) {
                updateUiState { st -> st.copy(secretUnreadCount = st.secretUnreadCount + 1) }
            }
        }
    }

    // Drives isLoading; the screen reads it through the StateFlow.
    fun setLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
    }

    // Launches the channel subscription and the live item collector once; the artist also follows
    // the room's fan-care queue.
    fun subscribe(normalChannel: String) {
        if (isSubscribe) return
        isSubscribe = true
        viewModelScope.launch {
            normalChannelName = normalChannel
            subscribeCoroutine(normalChannel)
        }
        // Separate coroutine, so live items are collected while the subscription coroutine keeps
        // running.
        viewModelScope.launch { collectChatItems() }
        // The artist's screen follows the room's fan-care queue (approved or rejected items).
        if (Common.isArtist) viewModelScope.launch { LocalizedStrings.queueFlow.collect(FanCareCollector(normalChannel, this@ChatViewModel)) }
    }

    // SubscribeEvent reloads as a membership update and UnsubscribeEvent as an artist-info update;
    // each sits in its own child so both listen at once, and cancelling eventBusJob stops both.
    fun subscribeEventBus(channel: String) {
        eventBusJob?.cancel()
        eventBusJob = viewModelScope.launch {
            launch {
                eventBus.subscribeEvent(BusEvent.SubscribeEvent) {
                    getChatInfo(channel, true)
                }
            }
            launch {
                eventBus.subscribeEvent(BusEvent.UnsubscribeEvent) {
                    getChatInfo(channel, isMembershipUpdate = false, isArtistInfoUpdate = true)
                }
            }
        }
    }

    // Clears the guard so subscribe may start again, then calls unSubscribeUseCase on the channel.
    fun unsubscribe(channel: String) {
        isSubscribe = false
        unSubscribeUseCase(channel)
    }

    // The normal channel goes through unsubscribe, which also clears isSubscribe; the secret
    // channel calls the use case directly.
    fun unsubscribeAll() {
        normalChannelName?.let { normal ->
            unsubscribe(normal)
        }
        secretChannelName?.let { secret ->
            unSubscribeUseCase(secret)
        }
    }

    // A success becomes a MembershipChecked effect, which onScreenEvent copies into
    // membershipCheckResult; a failure is dropped.
    fun checkMembership(transactionIdList: List<String>) {
        viewModelScope.launch {
            checkMembershipUseCase.execute(transactionIdList).collect { result ->
                result.fold(onSuccess = { bool ->
                    sendEffect(RoomEvent.MembershipChecked(bool))
                }, onFailure = { })
            }
        }
    }

    /** Whether the report went through, for the screens that wait on it. */
    fun reportHistory(channel: String, timestamp: Long): LiveData<Boolean> {
        // A new LiveData for each call; it has no value until the result arrives, then true with a
        // HistoryReported effect, or false on failure.
        val reported = MutableLiveData<Boolean>()
        viewModelScope.launch {
            reportHistoryUseCase.execute(channel, timestamp).collect { result ->
                result.fold(onSuccess = {
                    sendEffect(RoomEvent.HistoryReported)
                    reported.value = true
                }, onFailure = { reported.value = false })
            }
        }
        return reported
    }

    fun unmuteChannelByFan(channel: String) {
        viewModelScope.launch {
            // On success AddMemberThenRefreshCollector turns isMuteByFan off and sends
            // MuteChanged(false).
            unmuteChannelByFanUseCase(channel).collect(AddMemberThenRefreshCollector(this@ChatViewModel))
        }
    }

    // Setting isAlarmsLoaded lets the alarms LiveData emit, since it filters out states that are
    // not loaded yet.
    fun loadAlarms(channel: String) {
        viewModelScope.launch {
            getAlarmsUseCase.getAlarms(channel).collect { result ->
                result.fold(onSuccess = { alarmList ->
                    updateUiState { it.copy(alarms = alarmList, isAlarmsLoaded = true) }
                }, onFailure = { })
            }
        }
    }

    // Asks for a preview of LIBRARY_PREVIEW_SIZE and keeps at most that many items; the total
    // falls back to the item count. Example: 6 items with no totalSize show 4 items and a total of
    // 6.
    fun loadMediaLibrary(channel: String) {
        viewModelScope.launch {
            getMediaLibraryUseCase.query(
                query = channel,
                musicShare = LIBRARY_PREVIEW_SIZE,
            ).collect { result ->
                result.fold(onSuccess = { vm ->
                    updateUiState { state ->
                        state.copy(
                            libraryItems = vm.items.take(LIBRARY_PREVIEW_SIZE), libraryTotal = vm.totalSize ?: vm.items.size
                        )
                    }
                }, onFailure = {})
            }
        }
    }

    fun loadPlayList(playListId: Long) {
        viewModelScope.launch {
            // The result is handled by PlayListCollector with this view model.
            getPlayListUseCase.getPlayList(playListId).collect(PlayListCollector(this@ChatViewModel))
        }
    }

    // Skipped while member is null; the member id goes as the event value.
    fun sendSubscribeFunnelEvent() {
        member?.let { member ->
            viewModelScope.launch {
                eventLogUseCase.sendNotification(
                    "blooming",
                    "subscription_funnel_chat",
                    "chat_subscribe_btn_click",
                    eventValue = member.id,
                ).collect { _ -> }
            }
        }
    }

    // Like the funnel event, sent only when member is known.
    fun sendSecretChatEnterEvent() {
        member?.let { member ->
            viewModelScope.launch {
                eventLogUseCase.sendNotification(
                    "blooming",
                    "secret_chat_enter",
                    eventValue = member.id,
                ).collect { _ -> }
            }
        }
    }

    // Needs no member, so it is sent even before the first full load.
    fun sendChatroomEnterEvent() {
        viewModelScope.launch {
            eventLogUseCase.sendNotification(
                "blooming",
                "subscription_funnel_chat",
                "chatroom_enter",
            ).collect { _ -> }
        }
    }

    // Read by shouldRetryHistory when a full load finds no history; handleEvent clears it on a
    // "PATCH" music action.
    var isFirstChat: Boolean = false

    /** Message to open the room around (0 = the latest page): the room info's last message id. */
    var initialMessageId: Long = 0L

    /** Back to the normal pane: secret mode off, then the chatroom-enter event. */
    fun sendNormalChatEnterEvent() {
        // Secret mode off first, so state readers see the normal pane before the event is logged.
        updateUiState { it.copy(isSecretMode = false) }
        sendChatroomEnterEvent()
    }

    /** The drawer's mute, once its dialog is confirmed: the fan mutes the room (mute-by-fan). */
    fun resetChat(channel: String) = muteChannelByFan(channel)

    /** The drawer's action on a room the fan has muted: unmutes it without a dialog. */
    fun resetChatWithoutConfirm(channel: String) = unmuteChannelByFan(channel)

    /** The room's artist: the sender once chat info has loaded, else built from the channel name and state. */
    fun getChannelArtist(): Sender2 =
        if (isInitSender) sender else Sender2(getArtistId(), _uiState.value.artistName, artistImage, 2, false)

    /** Of the channel name's first two ids, the one that is not mine (as fetchChatroomPair reads it). */
    fun getArtistId(): Long {
        // Example: channel "12_34_room" with my id 34 gives 12; non-numeric parts are dropped, and
        // when no other id is among the first two the result is 0.
        val myId = pref.getLongOrZero("USER_ID")
        return entryChannelName.split("_").mapNotNull { it.toLongOrNull() }.take(2).firstOrNull { it != myId } ?: 0L
    }

    // Clears the secret unread count and marks both rooms viewed, then opens the secret pane: an
    // existing secret channel is reused at once, otherwise one is created or fetched for
    // normalChatroomId. Loading shows until getChannelStatus or resetAndUpdateViewTimes hides it;
    // a failed request changes nothing more.
    fun loadSecretChat() {
        updateUiState { it.copy(secretUnreadCount = 0) }
        normalChannelName?.let { updateViewTime(it) }
        secretChannelName?.let { updateViewTime(it) }
        viewModelScope.launch {
            secretChannelName?.let { name ->
                setLoading(true)
                updateUiState { it.copy(isSecretMode = true) }
                sendEffect(RoomEvent.SecretSessionReady(name))
                // Leaves the coroutine so an existing secret room never gets a second
                // create-or-get request.
                return@launch
            }
            normalChatroomId?.let { roomId ->
                createOrGetSecretChatroomUseCase.execute(roomId).collect { result ->
                    result.fold(onSuccess = { room ->
                        val channelName = room.channelName
                        secretChatroomId = room.id
                        secretChannelName = channelName
                        setLoading(true)
                        updateUiState { it.copy(isSecretMode = true) }
                        sendEffect(RoomEvent.SecretSessionReady(channelName))
                    }, onFailure = { _ -> })
                }

            }
        }
    }

    // The effect goes out before the request, so the screen reacts at once; the secret unread
    // count is cleared only on success.
    fun resetSecretMemory(secretChatroomId: Long) {
        sendEffect(RoomEvent.SecretMemoryResetRequested)
        viewModelScope.launch {
            resetSecretMemoryUseCase.resetSecretMemory(secretChatroomId).collect { result ->
                result.fold(onSuccess = { updateUiState { it.copy(secretUnreadCount = 0) } }, onFailure = { })
            }
        }
    }

    // Once per install: the flag is stored before the event is sent, so the event is tried at most
    // once even when sending fails.
    fun sendArtistChatroomFunnelEventOnce() {
        if (pref.getBoolean("FUNNEL_LOGGED_ARTIST_CHATROOM", false)) return
        pref.putBoolean(true, "FUNNEL_LOGGED_ARTIST_CHATROOM")

        viewModelScope.launch {
            eventLogUseCase.sendNotification(
                "blooming",
                "artist_chatroom",
            ).collect { _ -> }
        }
    }

    fun setAliases(artistAlias: String, userAlias: String) {

        // Ignored until a load has set isArtistInfoLoaded, so the next load cannot overwrite
        // aliases with stale ones.
        if (!_uiState.value.isArtistInfoLoaded) return
        // An empty artist alias falls back to the member's name, or to empty when member is null.
        updateUiState { st ->
            st.copy(
                artistName = artistAlias.ifEmpty { member?.name ?: "" },
                artistAlias = artistAlias,
                userAlias = userAlias,
            )
        }
    }

    fun fetchCollectBookImage(artistId: Long, onResult: (ContentItem) -> Unit) {

        // Only the first content item is turned into a ContentItem; with no contents or on failure
        // the callback is never called.
        viewModelScope.launch {
            getArtistContentByIdUseCase.getArtistContentById(artistId, "collectbook").collect { result ->
                result.fold(onSuccess = { item ->
                    item.contents.firstOrNull()?.let { onResult(ContentItem(it.id, it.url, it.type, null, false, null)) }
                }, onFailure = {})
            }
        }
    }

    fun enterChannel(channelName: String) {
        // Stored first so getArtistId can parse the same name later.
        entryChannelName = channelName
        fetchChatroomPair(channelName)
    }

    private fun fetchChatroomPair(channelName: String) {
        // A running request makes later calls return without a second one.
        if (isFetchingChannelInfo) return
        // 채널명 앞쪽 두 ID 중 내 ID가 아닌 값을 아티스트 ID로 사용합니다.
        val ids = channelName.split("_").mapNotNull { it.toLongOrNull() }
        val myId = pref.getLongOrZero("USER_ID")
        // Returns without a request when the name has no usable id, leaving the flag false.
        val artistId = ids.take(2).firstOrNull { it != myId } ?: return
        isFetchingChannelInfo = true
        viewModelScope.launch {
            try {
                // The room pair is handled by ChatroomPairCollector with this view model and the
                // channel name.
                getChatroomsByArtistUseCase(artistId).collect(ChatroomPairCollector(this@ChatViewModel, channelName))
            } finally {
                isFetchingChannelInfo = false
            }
        }
    }

    fun sendReminderGreeting(channel: String) {
        viewModelScope.launch {
            sendReminderGreetingUseCase.sendReminderGreeting(channel).collect { _ -> }
        }
    }

    // Public wrappers let the nested collectors reach the private steps below.
    suspend fun collectChatInfoFromOuter(channelName: String) = collectChatInfo(channelName)

    fun updateHeartLevelFromOuter(item: ChatItemModel) = updateHeartLevel(item)

    fun handleEventFromOuter(item: ChatItemModel) = handleEvent(item)

    // The normal-channel flag maps onto applyStatusFlags' isMy parameter.
    fun applyStatusFlagsFromOuter(message: ChatItemModel, isNormalChannel: Boolean, isSecretChannel: Boolean) =
        applyStatusFlags(message, isNormalChannel, isSecretChannel)

    private suspend fun collectChatInfo(
        channelName: String,
        isMembershipUpdate: Boolean = false,
        isArtistInfoUpdate: Boolean = false,
    ) {
        // A new RefreshCollector for each load carries its flags and channel.
        getChatUseCase(channelName).collect(RefreshCollector(this, isMembershipUpdate, isArtistInfoUpdate, channelName))
    }

    /**
     * Live items of the normal channel for the React Native chat screen's list (heart level, music and
     * unread counts of both channels follow MessageChannelCollector).
     */
    private suspend fun collectChatItems() {
        // Items of any other channel, the secret one included, are ignored here.
        LocalizedStrings.messageFlow.collect { item -> if (item.channel == normalChannelName) onScreenItem(item) }
    }

    // The React Native chat screen (chat/view/ChatFragment and its data binding) reads the room as LiveData.
    val isArtist = MutableLiveData(Common.isArtist)
    /** The input text, two-way bound to the screen's field. */
    val text = MutableLiveData("")
    // Reply target: its timeStamp goes with the next fan-care text, and it is cleared once that
    // send succeeds.
    val replyData = MutableLiveData<DomainChatItem?>()
    // Set only for the artist, from the membership status in publishChatInfo.
    val isChatAvailable = MutableLiveData<Boolean>()
    // Confirmed, temp and typing rows merged and sorted by refreshUnifiedList.
    val unifiedChatList = MutableLiveData<List<ChatItemWrapper>>()
    // The history list of the last NormalChatReady effect.
    val history = MutableLiveData<List<ChatItemModel>>()
    val draftList = MutableLiveData<List<String>>()
    val isDraftExpanded = MutableLiveData(true)
    val isDraftLoading = MutableLiveData(false)
    val shouldAnimateDraft = MutableLiveData(false)
    // SingleLiveEvent signals fired with call(); each marks one outcome of a send or check for the
    // screen.
    val successSendEvent = SingleLiveEvent<Unit?>()
    val onClearTextEvent = SingleLiveEvent<Unit?>()
    val onSuccessSendArtistChatEvent = SingleLiveEvent<Unit?>()
    val onFinishEvent = SingleLiveEvent<Unit?>()
    val onSensitiveTextEvent = SingleLiveEvent<Unit?>()
    val onDailyLimitUsedEvent = SingleLiveEvent<Unit?>()
    val onArtistChatLimitOverEvent = SingleLiveEvent<Unit?>()
    val onSensitiveImageEvent = SingleLiveEvent<Unit?>()
    val onMuteByFanEvent = SingleLiveEvent<Unit?>()
    // Timestamp of the last message sendChat delivered.
    val sendSuccessMessageTimeStamp = MutableLiveData<Long>()
    // Value of exceededTextLimit when the text is over its limit; sendChat stops there.
    val textLengthLimit = MutableLiveData<Int>()
    // Text given back to the input when a fan-care send fails.
    val restoreTextEvent = MutableLiveData<String>()
    val onMuteChangeEvent = MutableLiveData<Boolean>()
    val membershipCheckResult = MutableLiveData<Boolean>()
    // True from sendChat's start until its result, so a second send is ignored meanwhile.
    val isSendingMessage = MutableLiveData(false)
    val fanCareItem = MutableLiveData<Pair<String, FanCareItem>>()
    val chatItem = MutableLiveData<ChatItemModel>()
    val musicData = MutableLiveData<MusicModel>()
    val videoUrl = MutableLiveData<String>()
    val thumbnail = MutableLiveData<String>()
    val imageUrl = MutableLiveData<String>()
    /** The bot's typing row while it writes; sending waits until it is gone. */
    val isTyping = MutableLiveData<ChatItemModel?>()
    // heartRelation comes from the room info, chatHeartRelation from live items (built with id 0).
    val heartRelation = MutableLiveData<Relation>()
    val chatHeartRelation = MutableLiveData<Relation>()
    val artistInformation = MutableLiveData<Triple<Sender2, String, String>>()
    // The membership's plan id, or 0 when the room has no membership.
    val planId = MutableLiveData<Long>()
    // These fields derive from uiState; asLiveData collects only while the LiveData is observed.
    val isUseDailyFreeMessage = uiState.map { it.isUseDailyFreeMessage }.distinctUntilChanged().asLiveData()
    val muteByFan = uiState.map { it.isMuteByFan }.distinctUntilChanged().asLiveData()
    /** The room's usage code (ChatUsageStatus), once the channel status is known. */
    val allUse = uiState.map { it.usage }.filter { it != ChatUsageStatus.Unknown }.map { it.code }.distinctUntilChanged().asLiveData()
    // Emits nothing until loadAlarms has succeeded.
    val alarms = uiState.filter { it.isAlarmsLoaded }.map { it.alarms }.distinctUntilChanged().asLiveData()
    val playList = uiState.map { it.playList }.distinctUntilChanged().asLiveData()
    val chatRoomName = uiState.map { it.roomName }.distinctUntilChanged().asLiveData()
    // Server items, kept unique by timeStamp through addConfirmed.
    private val confirmedItems = mutableListOf<ChatItemWrapper.ConfirmedMessage>()
    // Local rows whose errorCode marks their state: 3 sending, 4 waiting in the fan-care queue, 1
    // failed or unsent, 5 rejected.
    private val tempItems = mutableListOf<ChatItemWrapper.TempMessage>()
    // Draft picked by the artist, compared with the sent text to log SEND or SEND_MODIFIED.
    private var selectedDraft: String? = null
    // Keeps getHistory to one page request at a time.
    private var isHistoryLoading = false
    // While false, live items still join the list but chatItem is not set.
    private var isScreenShown = false
    // Loop condition of startHeartBeat; clearing it stops the loop after the current beat.
    private var isLooping = false

    private fun refreshUnifiedList() {
        // Every change to either list or the typing row must end here, or the screen keeps the old
        // list.
        unifiedChatList.value = (confirmedItems + tempItems + listOfNotNull(isTyping.value?.let { ChatItemWrapper.TypingMessage(it) }))
            .sortedWith(RefreshUnifiedListComparator())
    }

    // An item with an existing timeStamp replaces the old entry. Example: a history item at 100
    // and then a live item at 100 leave one entry, the live one.
    private fun addConfirmed(items: List<ChatItemModel>) {
        items.forEach { item ->
            confirmedItems.removeAll { it.chatItem.timeStamp == item.timeStamp }
            confirmedItems.add(ChatItemWrapper.ConfirmedMessage(item))
        }
        refreshUnifiedList()
    }

    /** Room info for the screen (ChatInfoCollector's part of a load): plan, artist, aliases and heart. */
    fun publishChatInfo(data: GetChatResponseModel) {
        // Plan id 0 when the room has no membership.
        planId.value = data.membership?.planId ?: 0L
        if (Common.isArtist) {
            val status = data.membership?.status
            // Example: status "trial_expired" makes chat unavailable, so no drafts load; any other
            // status, null included, allows chat.
            isChatAvailable.value = status != "trial_expired" && status != "subscription_expired" && status != "using_charge"
            if (isChatAvailable.value == true) loadDrafts(data.channel)
            // The artist's heartbeat starts whether or not chat is available.
            startHeartBeat(data.channel)
        }
        // Skipped until sender is assigned, so an early call leaves artistInformation unset.
        if (isInitSender) artistInformation.value = Triple(sender, data.artistAlias ?: "", data.userAlias ?: "")
        // The room's heart, also as the chat header shows it; live heart items update it from here.
        data.heartRelation?.let { relation ->
            if (heartRelation.value != relation) heartRelation.value = relation
            // Stored so the next live heart item compares against the room's level.
            lastHeartLevel = relation.level
            updateUiState { it.copy(heartLevel = relation.level.toInt(), heartPoint = relation.point.toInt()) }
        }
    }

    // Mirrors three effects into LiveData for the data-bound screen; the rest pass through
    // unchanged.
    private fun onScreenEvent(effect: RoomEvent) {
        when (effect) {
            is RoomEvent.NormalChatReady -> { addConfirmed(effect.data.history); history.value = effect.data.history }
            is RoomEvent.MembershipChecked -> membershipCheckResult.value = effect.isEnableSubscribe
            is RoomEvent.MuteChanged -> onMuteChangeEvent.value = effect.muted
            else -> Unit
        }
    }

    /** A live item of the normal channel: the bot's typing row, or a message that joins the list. */
    private fun onScreenItem(item: ChatItemModel) {
        // Error 2 fires onSensitiveTextEvent and the item never reaches the list.
        if (item.errorCode == 2) return onSensitiveTextEvent.call()
        // A typing item shows the typing row; any other item removes it.
        isTyping.value = item.takeIf { it.isTyping == true }
        if (item.isTyping != true && item.contentType != null) {
            // The local row with the same timeStamp goes, so the server copy replaces the pending
            // one.
            item.timeStamp?.let { ts -> tempItems.removeAll { it.chatItem.timeStamp == ts } }
            addConfirmed(listOf(item))
            if (isScreenShown) chatItem.value = item
        } else refreshUnifiedList()
        // Live heart values update chatHeartRelation, with points 0 when missing.
        item.heartLevel?.let { chatHeartRelation.value = Relation(0L, it, item.numPoint ?: 0L) }
        item.music?.let { musicData.value = it }
    }

    fun sendChat(channel: String, text: String?) {
        // Blank text, a send in progress or the bot typing all stop the send silently.
        if (text.isNullOrBlank() || isSendingMessage.value == true || isTyping.value != null) return
        // The artist's text goes to the fan-care queue, skipping the mute and length checks below.
        if (Common.isArtist) return sendFanCare(channel, text)
        // A room muted by the fan fires onMuteByFanEvent instead of sending.
        if (muteByFan.value == true) return onMuteByFanEvent.call()
        exceededTextLimit(text, _uiState.value.heartLevel.toLong())?.let { textLengthLimit.value = it; return }
        // Milliseconds (TrueTime when initialized) times 10000; example: 1,234 ms gives
        // 12,340,000. The same value keys the temp row and the request, so the result can find the
        // row.
        val timeStamp = (if (TrueTime.isInitialized()) TrueTime.now().time else System.currentTimeMillis()) * 10000
        val myId = pref.getLongOrZero("USER_ID")
        // Pending row (errorCode 3) with my id and sender type 1, shown before the request goes
        // out.
        tempItems.add(ChatItemWrapper.TempMessage(ChatItemModel(contentType = 1, text = text, sender = Sender2(myId, "", "", 1, false), timeStamp = timeStamp, channel = channel, errorCode = 3)))
        refreshUnifiedList()
        onClearTextEvent.call()
        isSendingMessage.value = true
        viewModelScope.launch {
            // A Spotify token, else an Apple Music token, else empty, is sent with the text.
            val token = pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN") ?: pref.getStringOrNull("APPLE_MUSIC_TOKEN") ?: ""
            sendChatUseCase(channel, text, LocalizedStrings.currentLanguage(), null, token, null, null, null, null, null, timeStamp, false).collect { result ->
                isSendingMessage.value = false
                // Success promotes the pending row to a confirmed message; any other result goes
                // to handleSendMessageError with code 500 when none is given.
                if (result is ApiResponse.SuccessResponse) {
                    removeTempMessage(timeStamp)
                    sendSuccessMessageTimeStamp.value = timeStamp
                } else {
                    // Kept (isNeedAddMessageToRoom) so getUnSendMessage offers it again the next time the room opens.
                    handleSendMessageError(result.code ?: 500, channel, timeStamp, text, true)
                }
            }
        }
    }

    private fun sendFanCare(channel: String, text: String) {
        // Limit counts UTF-8 bytes, not characters; example: 600 three-byte characters are 1,800
        // bytes, over 1,500, so nothing is sent.
        if (text.toByteArray(Charsets.UTF_8).size > 1500) return onArtistChatLimitOverEvent.call()
        // The picked draft is logged once, as SEND when unchanged and SEND_MODIFIED when edited,
        // then forgotten.
        selectedDraft?.let { logDraftSelection(channel, it, if (it == text) DraftAction.SEND else DraftAction.SEND_MODIFIED); selectedDraft = null }
        onClearTextEvent.call()
        viewModelScope.launch {
            sendFanCareDMUseCase.joinChatRoom(channel, text, replyData.value?.timeStamp).collect { result ->
                val item = (result as? ApiResponse.SuccessResponse)?.data ?: return@collect restoreTextEvent.setValue(text)
                replyData.value = null
                onSuccessSendArtistChatEvent.call()
                // Waits in the queue (errorCode 4) until the fan-care item is approved.
                tempItems.add(ChatItemWrapper.TempMessage(ChatItemModel(contentType = 1, text = text, sender = sender, timeStamp = item.id, channel = channel, errorCode = 4)))
                refreshUnifiedList()
            }
        }
    }

    // Returns while a page is loading; the flag clears on the page's emission, and items without a
    // sender are dropped.
    fun getHistory(channel: String, timeStamp: Long) {
        if (isHistoryLoading) return
        isHistoryLoading = true
        viewModelScope.launch {
            getChatHistoryUseCase(channel, timeStamp).collect { page ->
                isHistoryLoading = false
                page.data?.filter { it.sender != null }?.let(::addConfirmed)
            }
        }
    }

    // Routes the uploaded URL: images without flag go to imageUrl, images with flag to thumbnail,
    // anything else to videoUrl; a failure with code 400 fires onSensitiveImageEvent.
    fun getMediaUrl(url: String, type: String, flag: Boolean = false) {
        viewModelScope.launch {
            getMediaUrlUseCase.uploadText(url, type, false).collect { result ->
                val data = (result as? ApiResponse.SuccessResponse)?.data
                when {
                    data == null -> if (result.code == 400) onSensitiveImageEvent.call()
                    type == "images" && !flag -> imageUrl.value = data
                    type == "images" -> thumbnail.value = data
                    else -> videoUrl.value = data
                }
            }
        }
    }

    // toList passes the use case a copy of the list.
    fun sendImage(channel: String, images: List<String>) = sendMedia { sendFanCareDMUseCase.inviteToChatRoom(channel, images.toList()) }

    fun sendVideo(channel: String, videoUrl: String, thumbnail: String, duration: Long) =
        sendMedia { sendFanCareDMUseCase.updateChatRoom(channel, videoUrl, thumbnail, duration) }

    // A success fires successSendEvent; failures are silent.
    private fun sendMedia(send: suspend () -> Flow<ApiResponse<FanCareItem>>) {
        viewModelScope.launch { send().collect { if (it is ApiResponse.SuccessResponse) successSendEvent.call() } }
    }

    /** The artist's fan-care messages still waiting in the queue. */
    fun getMessageQueue(channel: String) {
        // Keeps items of this channel or with no channel, as queued rows (errorCode 4) with
        // content type 1 when none is given.
        viewModelScope.launch {
            getMessageQueueUseCase(channel).collect { result ->
                (result as? ApiResponse.SuccessResponse)?.data?.filter { it.channel == null || it.channel == channel }?.forEach { item ->
                    tempItems.add(ChatItemWrapper.TempMessage(ChatItemModel(contentType = item.type ?: 1, text = item.text, sender = sender, timeStamp = item.id, channel = channel, errorCode = 4)))
                }
                refreshUnifiedList()
            }
        }
    }

    /** Messages that failed to send, kept on the device, come back as rows to resend. */
    fun getUnSendMessage(channel: String) {
        viewModelScope.launch {
            val myId = pref.getLongOrZero("USER_ID")
            // MemorySearchResult holds (chatRoomName, timeStamp, text) as (songTitle, artistName, imageUrl).
            getMessageForChatRoomUseCase.execute(channel).forEach { data ->
                if (tempItems.none { it.chatItem.timeStamp == data.artistName })
                    tempItems.add(ChatItemWrapper.TempMessage(ChatItemModel(contentType = 1, text = data.imageUrl, sender = Sender2(myId, "", "", 1, false), timeStamp = data.artistName, channel = channel, errorCode = 1)))
            }
            refreshUnifiedList()
        }
    }

    /** Approved: the queued row becomes a message; rejected: it shows error 5. The queue entry goes either way. */
    fun processFanCareItem(status: String, item: FanCareItem) {
        // Items without id use 0; statuses other than "approve" and "reject" return before the
        // queue entry is deleted.
        val id = item.id ?: 0L
        if (status != "approve" && status != "reject") return
        deleteMessageQueue(id)
        if (status == "approve") removeTempMessage(id) else updateTempError(id, 5)
    }

    // Empties drafts, expands the panel and forgets the picked draft.
    fun clearDrafts() {
        draftList.value = emptyList()
        isDraftExpanded.value = true
        selectedDraft = null
    }

    // A success logs a VIEW of the drafts; a failure stops the draft animation and shows an empty
    // list.
    fun loadDrafts(channel: String) {
        isDraftLoading.value = true
        viewModelScope.launch {
            getDraftsUseCase.execute(channel).collect { result ->
                val drafts = (result as? ApiResponse.SuccessResponse)?.data
                if (drafts != null) logDraftSelection(channel, null, DraftAction.VIEW) else shouldAnimateDraft.value = false
                draftList.value = drafts ?: emptyList()
                isDraftLoading.value = false
            }
        }
    }

    fun logDraftSelection(channel: String, draft: String?, action: DraftAction) {
        // A null draft is logged as an empty string.
        viewModelScope.launch { logDraftSelectionUseCase(channel, draft ?: "", action).collect {} }
    }

    fun setSelectedDraft(draft: String) { selectedDraft = draft }

    // A null value becomes true, true becomes false.
    fun toggleDraft() { isDraftExpanded.value = isDraftExpanded.value != true }

    // These builders emit true only when the response data is true; false, null data or a failure
    // all give false.
    fun deleteChat(channel: String, timeStamp: Long): LiveData<Boolean> = liveData { deleteChatUseCase.execute(channel, timeStamp).collect { emit(it.data == true) } }

    fun deleteEmoji(channel: String, timeStamp: Long): LiveData<Boolean> = liveData { deleteEmojiUseCase.deleteEmoji(channel, timeStamp).collect { emit(it.data == true) } }

    fun sendEmoji(channel: String, timeStamp: Long, emoji: String): LiveData<Boolean> =
        liveData { sendEmojiUseCase.updateChannel(channel, timeStamp, emoji).collect { emit(it.data == true) } }

    // Emits the translated text, or null on failure.
    fun translateText(text: String): LiveData<String?> = liveData { translateTextUseCase.translateText(text).collect { emit(it.data) } }

    // Takes the queue item id as the timestamp, as processFanCareItem passes it.
    fun deleteMessageQueue(timeStamp: Long) {
        viewModelScope.launch { deleteMessageQueueUseCase.deleteMessageQueue(timeStamp).collect {} }
    }

    fun deleteTempChat(channel: String, timeStamp: Long) {
        // Removes the locally stored copy of an unsent message.
        viewModelScope.launch { deleteMessageChatRoomUseCase.execute(channel, timeStamp) }
    }

    /** A sent row leaves the pending list and joins the messages, unless the server's copy is already there. */
    fun removeTempMessage(timeStamp: Long) {
        // Rows are found by RemoveTempMessageFilter; with no match nothing changes.
        val temp = tempItems.firstOrNull(RemoveTempMessageFilter(timeStamp)) ?: return
        tempItems.remove(temp)
        // The promoted copy drops its errorCode; a server copy already in confirmedItems wins and
        // the temp row just goes.
        if (confirmedItems.none { it.chatItem.timeStamp == timeStamp }) confirmedItems.add(ChatItemWrapper.ConfirmedMessage(temp.chatItem.copy(errorCode = null)))
        refreshUnifiedList()
    }

    internal fun updateTempError(timeStamp: Long, errorCode: Int) {
        // Only rows with this timeStamp get the new code; confirmed items are never touched.
        tempItems.replaceAll { if (it.chatItem.timeStamp == timeStamp) it.copy(chatItem = it.chatItem.copy(errorCode = errorCode)) else it }
        refreshUnifiedList()
    }

    fun muteChannel(channel: String, timeStamp: Long): LiveData<Boolean> = liveData { muteChannelUseCase.execute(channel, timeStamp).collect { emit(it.data == true) } }

    fun resendChat(channel: String, item: DomainChatItem) {
        // Items without text return before anything is removed.
        val text = item.text ?: return
        removeTemp(item.timeStamp)
        // A null timeStamp deletes with 0; the new send then gets a fresh timestamp and a new row.
        deleteTempChat(channel, item.timeStamp ?: 0L)
        sendChat(channel, text)
    }

    fun resendFanCare(channel: String, item: DomainChatItem) {
        // Only a row still in tempItems can be resent; success marks it queued again (4), failure
        // failed (1).
        val row = tempItems.firstOrNull { it.chatItem.timeStamp == item.timeStamp }?.chatItem ?: return
        viewModelScope.launch {
            sendFanCareDMUseCase.sendChatRoomRequest(channel, row, LocalizedStrings.currentLanguage()).collect { result ->
                if (result is ApiResponse.SuccessResponse) updateTempError(row.timeStamp ?: 0L, 4) else updateTempError(row.timeStamp ?: 0L, 1)
            }
        }
    }

    internal fun removeTemp(timeStamp: Long?) {
        // A null timeStamp removes rows whose own timeStamp is null.
        tempItems.removeAll { it.chatItem.timeStamp == timeStamp }
        refreshUnifiedList()
    }

    fun unSubscribe(channel: String) = unsubscribe(channel)

    /** The artist's AI reply is on while the artist is away from the room. */
    fun updateAIReply(channel: String, agentOn: Boolean) {
        // Sends the agent flag for the channel; the result is ignored.
        viewModelScope.launch { updateChannelInfoUseCase(channel, agentOn).collect {} }
    }

    // Unlike setAliases there is no loaded check and artistName is left as it is.
    fun updateAliases(artistAlias: String, userAlias: String) {
        artistInformation.value?.let { artistInformation.value = Triple(it.first, artistAlias, userAlias) }
        updateUiState { it.copy(artistAlias = artistAlias, userAlias = userAlias) }
    }

    fun updateConfirmedMessage(timeStamp: Long, update: (ChatItemWrapper) -> ChatItemWrapper) {
        // The update must return the same subclass it gets, or the cast throws.
        confirmedItems.replaceAll { if (it.chatItem.timeStamp == timeStamp) update(it) as ChatItemWrapper.ConfirmedMessage else it }
        tempItems.replaceAll { if (it.chatItem.timeStamp == timeStamp) update(it) as ChatItemWrapper.TempMessage else it }
        refreshUnifiedList()
    }

    fun updateReplyData(item: DomainChatItem?) { replyData.value = item }

    /** Whether the screen is in front: live items are read while it is. */
    fun moveActivity(isShow: Boolean) { isScreenShown = isShow }

    // Passing false stops the heartbeat loop after its current beat.
    fun setLooping(isLooping: Boolean) { this.isLooping = isLooping }

    /** The artist's presence in the room: a beat every 10 s until looping stops or a beat fails. */
    private fun startHeartBeat(channel: String) {
        // Only one loop runs at a time; each successful beat waits 10,000 ms before the next, and
        // a failed beat ends the loop.
        if (isLooping) return
        isLooping = true
        viewModelScope.launch {
            while (isLooping) sendArtistHeartBeatUseCase(channel).collect { if (it is ApiResponse.SuccessResponse) delay(10000) else isLooping = false }
        }
    }

    // Handles the unmute result: on success turns isMuteByFan off and sends MuteChanged(false);
    // failures change nothing.
    class AddMemberThenRefreshCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<Boolean>) {
            if (a is ApiResponse.SuccessResponse) {
                viewModel.updateUiStateFromOuter {
                    it.copy(isMuteByFan = false)
                }
                viewModel.sendEffectFromOuter(RoomEvent.MuteChanged(false))
            }
        }
    }

    // Sends MembershipChecked with true only when the result's data is true, failures included as
    // false.
    class NextPageSweepCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<Boolean>) {
            viewModel.sendEffectFromOuter(RoomEvent.MembershipChecked(a.data == true))
        }
    }

    // Waits 1,500 ms, loads the room again and passes the result to CountReductionCollector, which
    // sends history only if there is some.
    class DelayedFirstHistoryLoader(private val viewModel: ChatViewModel, private val channel: String, private val isMuteByFan: Boolean, private val freeTrialCount: Int?, private val freeTrialDays: Int?) {
        suspend fun invoke(){
            kotlinx.coroutines.delay(1500L)
            val flow = viewModel.getChatUseCase(channel)
            flow.collect(CountReductionCollector(viewModel, channel, isMuteByFan, freeTrialCount, freeTrialDays))
        }
    }
    // Sends NormalChatReady only for a success with a non-empty history (items without sender
    // dropped); an empty result stays silent, so there is no further retry.
    class CountReductionCollector(private val viewModel: ChatViewModel, private val channel: String, private val isMuteByFan: Boolean, private val freeTrialCount: Int?, private val freeTrialDays: Int?) : FlowCollector<ApiResponse<GetChatResponseModel>> {
        override suspend fun emit(value: ApiResponse<GetChatResponseModel>) = collectChannels(value)
        private suspend fun collectChannels(result: ApiResponse<GetChatResponseModel>) {
            if (result is ApiResponse.SuccessResponse) {
                val list = result.data!!.history.filter { it.sender != null }
                if (list.isNotEmpty()) {
                    viewModel.sendEffectFromOuter(RoomEvent.NormalChatReady(
                        NormalChatInitData(channel, list, isMuteByFan, freeTrialCount, freeTrialDays)
                    ))
                }
            }
        }
    }

    // Applies one room load according to its flags: full load, membership update or artist-info
    // update.
    class RefreshCollector(private val viewModel: ChatViewModel, private val isMembershipUpdate: Boolean, private val isArtistInfoUpdate: Boolean, private val channel: String) : FlowCollector<ApiResponse<GetChatResponseModel>> {
        override suspend fun emit(value: ApiResponse<GetChatResponseModel>) = handleResult(value)

        private suspend fun handleResult(a: ApiResponse<GetChatResponseModel>) {
            // Anything but a success leaves all state as it was.
            if (a !is ApiResponse.SuccessResponse) return

            // Full load only: member, title, images and sender come from the room data.
            if (!isMembershipUpdate && !isArtistInfoUpdate) {
                // 현재 사용자가 아닌 첫 번째 멤버
                val members = a.data?.members
                viewModel.member = members
                    ?.firstOrNull { it.id != viewModel.pref.getLongOrZero("USER_ID") }
                viewModel.updateUiStateFromOuter {
                    it.copy(title = a.data!!.name, roomName = a.data!!.name)
                }
                // Subscription image first, then the member's profile image, else empty.
                viewModel.artistImage = a.data!!.subscriptionImage ?: viewModel.member?.profileImage ?: ""
                viewModel.image = viewModel.member?.profileImage ?: ""
                // Relies on member above having been found (a member other than the current user).
                viewModel.sender =
                    Sender2(
                        viewModel.member!!.id,
                        if (!a.data!!.name.isNullOrEmpty()) a.data!!.name else viewModel.member!!.name,
                        viewModel.image,
                        2,
                        false
                    )
            }
            // Full loads and membership updates mark the room viewed, store ids and connect the
            // channel; artist-info updates skip this.
            if (!isArtistInfoUpdate) {
                viewModel.updateViewTimeUseCase.execute(channel).collect {}
                // A null lastMessageId keeps the earlier value.
                if (a.data!!.lastMessageId != null) {
                    viewModel.initialMessageId = a.data!!.lastMessageId ?: 0L
                }
                viewModel.membershipId = a.data!!.membership?.id ?: 0L
                a.data!!.artistProductName?.takeIf { it.isNotEmpty() }?.let { viewModel.artistProductName = it }
                // Keeps the earlier playlist id when the data has none.
                viewModel.playListId = a.data!!.playListId ?: viewModel.playListId
                viewModel.connectChannel(channel)
            }
            // Every success refreshes names, images and membership status and marks artist info
            // loaded.
            viewModel.updateUiStateFromOuter { state ->
                val name = a.data!!.name ?: ""
                state.copy(
                    title = name.ifEmpty { viewModel.member?.name ?: "" },
                    isArtistInfoLoaded = true,
                    artistName = (a.data!!.artistAlias ?: "").ifEmpty { viewModel.member?.name ?: "" },
                    artistAlias = a.data!!.artistAlias ?: "",
                    artistImage = viewModel.image,
                    userName = viewModel.pref.getStringOrNull("USER_NAME") ?: "",
                    userAlias = a.data!!.userAlias ?: "",
                    userImage = viewModel.pref.getStringOrNull("USER_IMAGE") ?: "",
                    membershipStatus = a.data!!.membership?.status
                )
            }
            // State is updated before ArtistInfoLoaded goes out, so its receivers read loaded
            // data.
            viewModel.sendEffectFromOuter(RoomEvent.ArtistInfoLoaded)
            viewModel.publishChatInfo(a.data!!)
            // Full load only: mute and trial values go into the state, the channel is synced, then
            // the history is handed over.
            if (!isMembershipUpdate && !isArtistInfoUpdate) {
                val list = a.data!!.history.filter { it.sender != null }
                val isMuteByFan = a.data!!.isMutedByFan ?: false
                val freeTrialCount = a.data!!.freeTrialRemainingCount
                val freeTrialDays = a.data!!.freeTrialRemainingDays
                viewModel.updateUiStateFromOuter {
                    it.copy(
                        isMuteByFan = isMuteByFan,
                        freeTrialRemainingCount = freeTrialCount ?: 0,
                        freeTrialRemainingDays = freeTrialDays ?: 0
                    )
                }
                viewModel.syncChannelUseCase(channel).collect { }
                viewModel.sendEffectFromOuter(RoomEvent.NormalChatReady(
                    NormalChatInitData(channel, list, isMuteByFan, freeTrialCount, freeTrialDays)
                ))
                // 히스토리가 비어 있으면 잠시 후 다시 조회
                if (list.isEmpty() && viewModel.shouldRetryHistory()) {
                    // Runs in its own coroutine so this collector does not wait the 1.5 s.
                    viewModel.viewModelScope.launch {
                        DelayedFirstHistoryLoader(viewModel, channel, isMuteByFan, freeTrialCount, freeTrialDays).invoke()
                    }
                }
            }
            if (isMembershipUpdate) {
                // Null while membershipStatus is unknown, and then no effect is sent.
                val message = viewModel.getMembershipMessage()
                if (message != null) {
                    viewModel.sendEffectFromOuter(RoomEvent.MembershipChecked(message))
                }
            }
        }
    }

    // Copies the room's key, count and label into the view model on a success.
    class RoomInfoCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<RoomInfo>> {
        override suspend fun emit(value: ApiResponse<RoomInfo>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<RoomInfo>) {
            if (a is ApiResponse.SuccessResponse) {
                viewModel.roomKey = a.data?.key
                viewModel.roomCount = a.data?.count
                viewModel.roomLabel = a.data?.label
            }
        }
    }

    // Drops every result of a Boolean request.
    class EmptyCollector : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<Boolean>) { /* noop */ }
    }
}

/** Runs onSuccess with the data of a success, else onFailure with the error's message. */
@Suppress("UNCHECKED_CAST")
private inline fun <T> ApiResponse<T>.fold(onSuccess: (T) -> Unit, onFailure: (Throwable) -> Unit) {
    // The success data is cast to T, so null data reaches onSuccess as null; a failure's message
    // is wrapped in a new Throwable.
    if (this is ApiResponse.SuccessResponse) onSuccess(data as T) else onFailure(Throwable(message))
}
