/*
 * Holds session-wide state for the main screen and starts its background work: push channel
 * registration, a 30-second heartbeat loop, device-token upload, free-trial and reward lookups,
 * pending shipping info, notice popups and event logging. Most public methods launch a coroutine
 * in viewModelScope that collects a use-case flow, either discarding what it emits or handing it
 * to a collector object built with this ViewModel. Internal mutable LiveData sources, each paired
 * with a read-only getter, let module code publish results while screens only observe them.
 * startSession is the entry point and runs its setup steps once; plain Boolean flags likewise keep
 * the heartbeat, subscription and shipping requests from starting twice.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.CheckUseCase
import ai.lordevia.blooming.domain.usecase.CreateOrderUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChatsUseCase
import ai.lordevia.blooming.domain.usecase.DeleteItems
import ai.lordevia.blooming.domain.usecase.FanMomentHolder
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetAuthTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetFreeTrialInfo
import ai.lordevia.blooming.domain.usecase.GetItemByKey
import ai.lordevia.blooming.domain.usecase.GetNoticePopupsUseCase
import ai.lordevia.blooming.domain.usecase.GetNudgeStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetPairUseCase
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.GetUserSigUseCase
import ai.lordevia.blooming.domain.usecase.IsArtistFollowedUseCase
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SetArtistFlagUseCase
import ai.lordevia.blooming.domain.usecase.SetChannelFlagUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnsubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemStatus
import ai.lordevia.blooming.domain.usecase.UpdateProfileDetails
import ai.lordevia.blooming.domain.usecase.ValidateCodeUseCase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.util.SingleLiveEvent

import com.instacart.library.truetime.TrueTime

import prefs.PreferenceStore

import java.io.InputStream
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import app.model.ClaimReward
import app.model.ContentItem
import app.model.MediaType2
import app.model.NoticePopup
import app.model.NudgeStatus
import app.model.PendingShippingInfoItem
import app.model.ValidateCodeModel

/**
 * ViewModel that owns the session-wide state: push notification channel, heartbeat,
 * Tencent IM login, reward validation, shipping info and event logging.
 */
class MainViewModel(
    val pref: PreferenceStore,
    val eventBus: EventBus,
    val addPushNotiChannelUseCase: CheckUseCase,
    private val removePushNotiChannelUseCase: FanMomentHolder,
    val subscribeChannelUseCase: SubscribeChannelUseCase,
    private val unSubscribeChannelUseCase: UnsubscribeChannelUseCase,
    val setDeviceTokenUseCase: SetArtistFlagUseCase,
    val heartBeatUseCase: SetChannelFlagUseCase,
    val loginTencentUseCase: GetPairUseCase,
    val getUserSigUseCase: GetUserSigUseCase,
    private val chargeUseCase: UpdateProfileDetails,
    val subscribeUseCase: GetAuthTokenUseCase,
    private val checkMembershipUseCase: DeleteItems,
    val getAppleMusicTokenUseCase: GetAppleMusicTokenUseCase,
    val eventLogUseCase: SendNotificationUseCase,
    private val getMediaUrlUseCase: SaveFileUseCase,
    val validateCodeUseCase: GetItemByKey,
    val claimRewardUseCase: UpdateItemStatus,
    val artistContentByIdUseCase: GetArtistContentByIdUseCase,
    val getPendingShippingInfoUseCase: GetPendingShippingInfoUseCase,
    val skipShippingInfoUseCase: IsArtistFollowedUseCase,
    private val subscribeMembershipUseCase: CreateOrderUseCase,
    val getNudgeStatusUseCase: GetNudgeStatusUseCase,
    val getFreeTrialInfoUseCase: GetFreeTrialInfo,
    val freeTrialInfoHolder: FreeTrialStore,
    val getNoticePopupsUseCase: GetNoticePopupsUseCase,
    val markNoticePopupsSeenUseCase: DeleteChatsUseCase,
    val artistContentDetailUseCase: GetArtistContentDetailUseCase,
) : ViewModel() {
    // Set once by startSession and never cleared, so setup runs at most once per ViewModel
    // instance.
    private var isSessionStarted = false
    // Guards startHeartbeat against a second loop; it is never reset, so the loop is not restarted
    // after the first call.
    private var isHeartbeatRunning = false
    private var isUploading: Boolean = false
    // Buffers up to 100 messages; when the buffer is full the oldest is dropped instead of
    // suspending the sender, so a 101st unread message discards the first.
    internal val incomingMessages = Channel<String>(
        capacity = 100,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    // receiveAsFlow hands each message to only one collector, so two collectors split the stream
    // rather than both seeing every message.
    val incomingMessageFlow: Flow<String> = incomingMessages.receiveAsFlow()

    // With DROP_OLDEST, send never suspends on this channel, so the launched coroutine finishes at
    // once even when nobody is collecting.
    fun postIncomingMessage(message: String) {
        viewModelScope.launch {
            incomingMessages.send(message)
        }
    }

    private val _file = MutableLiveData<InputStream>()

    private val _purchase = SingleLiveEvent<Array<String>>()

    private val _subscription = SingleLiveEvent<Triple<Boolean, Int, String>>()

    private val _paymentApiError = SingleLiveEvent<Int>()

    // Internal so code elsewhere in the module can post results; outside callers read
    // rewardValidationResult, which exposes the same object as read-only LiveData.
    internal val rewardValidationResultSource = MutableLiveData<ValidateCodeModel?>()
    val rewardValidationResult: LiveData<ValidateCodeModel?>
        get() = rewardValidationResultSource

    // Same split as the reward validation source: an internal writable source and a public
    // read-only view.
    internal val claimRewardResult = MutableLiveData<ClaimReward?>()
    val claimRewardResultLiveData: LiveData<ClaimReward?>
        get() = claimRewardResult

    internal val pendingShippingInfoSource = MutableLiveData<List<PendingShippingInfoItem>>()
    val pendingShippingInfoEvents: LiveData<List<PendingShippingInfoItem>>
        get() = pendingShippingInfoSource

    internal val nudgeStatusSource = SingleLiveEvent<NudgeStatus>()
    val nudgeStatus: LiveData<NudgeStatus> get() = nudgeStatusSource

    internal val noticePopupSource = SingleLiveEvent<NoticePopup>()
    val noticePopup: LiveData<NoticePopup> get() = noticePopupSource

    internal val collectBookInfoSource = SingleLiveEvent<CollectBookInfo>()
    val collectBookInfo: LiveData<CollectBookInfo> get() = collectBookInfoSource

    data class CollectBookInfo(
        val artistId: Long,
        val content: String,
        val card: ContentItem,
    )

    // Each call starts a separate collection with a new FirstItemCollector; no flag guards it, so
    // overlapping calls both run.
    fun checkNoticePopup() {
        viewModelScope.launch {
            getNoticePopupsUseCase.getNoticePopups().collect(FirstItemCollector(this@MainViewModel))
        }
    }

    // Wraps the single id in a list for the use case; the empty collect runs the flow and discards
    // what it emits.
    fun markNoticePopupSeen(noticeId: Long) {
        viewModelScope.launch {
            markNoticePopupsSeenUseCase(listOf(noticeId)).collect { }
        }
    }

    fun startNudgeStatusFetch() {
        viewModelScope.launch {
            getNudgeStatusUseCase.getNudgeStatus().collect(DetailCollector(this@MainViewModel))
        }
    }

    // Prefer the NTP-synchronised clock when it is available.
    val subscriptionStartedAt: Instant = if (TrueTime.isInitialized()) {
        // The property is evaluated once, while the ViewModel is constructed, so it records
        // creation time rather than the time startSubscription runs.
        TrueTime.now().toInstant()
    } else {
        Instant.now()
    }

    // Set before startSubscription reads its preference and never cleared, so if USER_NOTI_CHANNEL
    // is missing on the first call, later calls still return early.
    private var isSubscriptionStarted = false
    // Only setFetchingPendingShippingInfo can clear this; it is internal so other module code can
    // reset it, and until then fetchPendingShippingInfo ignores new calls.
    private var isFetchingPendingShippingInfo = false
    // Works like the pending-shipping flag, but for skipShippingInfo and its internal setter.
    private var isSkippingShippingInfo = false

    internal fun setFetchingPendingShippingInfo(value: Boolean) {
        isFetchingPendingShippingInfo = value
    }

    internal fun setSkippingShippingInfo(value: Boolean) {
        isSkippingShippingInfo = value
    }
    // Returns true only on the first call. Most steps launch their own coroutine and return at
    // once, so their requests run concurrently rather than in this order; registerPrefListener is
    // the exception, reading preferences and adding its listener before startHeartbeat is reached.
    fun startSession(): Boolean {
        if (isSessionStarted) return false
        isSessionStarted = true
        createNoti()
        updateFreeTrialInfo()
        registerPrefListener()
        startHeartbeat()
        saveAppleMusicToken()
        observeEventBus()
        return true
    }

    fun startSubscription() {
        if (isSubscriptionStarted) return
        isSubscriptionStarted = true
        viewModelScope.launch {
            // Ends the coroutine without a request when no user id is stored; null auth tokens are
            // dropped before they reach the collector.
            val userId = pref.getStringOrNull("USER_NOTI_CHANNEL") ?: return@launch
            subscribeUseCase.getAuthToken(userId).filterNotNull().collect(StringValueCollector(this@MainViewModel))
        }
    }

    fun updateFreeTrialInfo() {
        viewModelScope.launch {
            getFreeTrialInfoUseCase.execute().collect(RewardItemCollector(this@MainViewModel))
        }
    }

    fun validateRewardCode(code: String) {
        viewModelScope.launch {
            validateCodeUseCase.execute(code)
                .collect(RewardCodeCollector(this@MainViewModel))
        }
    }

    fun claimReward(code: String, assetType: MediaType2?) {
        viewModelScope.launch {
            // The arguments are evaluated before execute is called, so a null assetType ends the
            // coroutine without any request.
            claimRewardUseCase.execute(code, assetType ?: return@launch).collect(PendingRewardCollector(this@MainViewModel))
        }
    }

    // Both calls run in sequence inside one coroutine: the channel registration flow is collected
    // to completion first, then the user channel is subscribed. The subscription needs only the
    // user id, so it still happens when PHONE_TOKEN is missing.
    fun createNoti() {
        viewModelScope.launch {
            val deviceToken = pref.getStringOrNull("PHONE_TOKEN")
            val userId = pref.getStringOrNull("USER_NOTI_CHANNEL")
            if (deviceToken != null && userId != null) {
                addPushNotiChannelUseCase(userId, deviceToken).collect { }
            }
            if (userId != null) {
                subscribeChannelUseCase.subscribeChannel(userId)
            }
        }
    }

    fun fetchPendingShippingInfo() {
        if (isFetchingPendingShippingInfo) return
        isFetchingPendingShippingInfo = true
        viewModelScope.launch {
            getPendingShippingInfoUseCase.getPendingShippingInfo().collect(ListCollector(this@MainViewModel))
        }
    }

    fun skipShippingInfo(eventId: Long) {
        if (isSkippingShippingInfo) return
        isSkippingShippingInfo = true
        viewModelScope.launch {
            skipShippingInfoUseCase.isArtistFollowed(eventId).collect(LoadingFlagCollector(this@MainViewModel))
        }
    }

    // Runs until viewModelScope is cancelled. Each pass collects the heartbeat flow to completion
    // before the delay, so passes are 30 seconds apart plus the time the request takes.
    fun startHeartbeat() {
        if (isHeartbeatRunning) return
        isHeartbeatRunning = true

        viewModelScope.launch {
            while (true) {
                // Uses NTP time from TrueTime once it is initialised, otherwise the device clock,
                // so the date sent can differ from the device's own date.
                val currentDate = if (TrueTime.isInitialized()) {
                    TrueTime.now()
                } else {
                    Date.from(ZonedDateTime.now().toInstant())
                }

                // A new formatter each pass keeps SimpleDateFormat, which is not thread-safe, from
                // being shared. It gives a four-digit year, two-digit month and two-digit day in
                // ASCII digits, whatever the device language.
                val dateString = SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US
                ).format(currentDate)

                // Sends the foreground state and current tab read from LocalizedStrings at this
                // moment, together with the formatted date; currentDate is also passed to the
                // collector.
                heartBeatUseCase(
                    LocalizedStrings.isForeGround,
                    LocalizedStrings.currentTab,
                    dateString
                )
                    .collect(MinorModeCollector(this@MainViewModel, currentDate))

                // 3 * 10 * 1000 ms is 30,000 ms, a 30-second pause between passes.
                delay(3 * 10 * 1000L)
            }
        }
    }

    // Called from registerPrefListener and onPrefChanged, which first check that the user id is
    // nonzero and the token is non-null.
    fun requestDeviceToken(userId: Long, token: String) {
        viewModelScope.launch {
            setDeviceTokenUseCase.setArtistFlag(userId, token).collect { }
        }
    }

    fun saveAppleMusicToken() {
        viewModelScope.launch {
            getAppleMusicTokenUseCase.getAppleMusicToken().collect(AppleMusicTokenCollector(this@MainViewModel))
        }
    }

    // extra keeps only its non-null entries before it is sent, so {a=1, b=null} becomes {a=1} and
    // the !! never sees a null; a null extra is passed on as null.
    fun sendEvent(type: String, subType: String?, artistId: Long? = null, extra: Map<String, Any?>? = null) {
        viewModelScope.launch {
            // When event logging is suppressed nothing is sent and nothing is kept for later.
            if (LocalizedStrings.isEventLogSuppressed()) return@launch
            eventLogUseCase.sendNotification("blooming", type, subType, artistId, extra?.filterValues { it != null }?.mapValues { it.value!! }).collect { }
        }
    }

    // Same path as sendEvent, with no subType and no extra map.
    fun sendArtistEvent(type: String, artistId: Long) {
        viewModelScope.launch {
            if (LocalizedStrings.isEventLogSuppressed()) return@launch
            eventLogUseCase.sendNotification("blooming", type, null, artistId).collect { }
        }
    }

    // Each call adds another AppResumed subscription and another collectBookFlow collector;
    // startSession's guard keeps its own call to one. Every AppResumed event starts a fresh
    // free-trial fetch in a new coroutine, so fetches from quick resumes can overlap.
    fun observeEventBus() {
        viewModelScope.launch {
            eventBus.subscribeEvent(BusEvent.AppResumed) {
                viewModelScope.launch {
                    getFreeTrialInfoUseCase.execute().collect(RewardItemCollector(this@MainViewModel))
                }
            }
        }
        viewModelScope.launch {
            LocalizedStrings.collectBookFlow
                .collect { message ->
                    handleCollectBookEvent(message)
                }
        }
    }

    // Each call builds a new LiveData whose flow starts when it gains an active observer. Failures
    // of getUserSig are retried as long as shouldRetry allows, and any error left after that is
    // swallowed, so the LiveData simply stops emitting. flatMapLatest cancels the work for an
    // older user sig when a newer one arrives, and null results are skipped rather than emitted.
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeLoginTencent(): LiveData<Int> {
        return liveData {
            getUserSigUseCase.getUserSig()
                .retryWhen { cause, attempt -> shouldRetry(cause, attempt) }
                .catch { }
                .flatMapLatest { userSig ->
                    flow { userSigFlatMapper(this, userSig) }
                }
                .collect { result ->
                    emit(result?.first ?: return@collect)
                }
        }
    }

    // Uploads the stored token at once when both a nonzero USER_ID and a PHONE_TOKEN exist, then
    // listens for later changes, so a token that arrives after start is still sent. Each call adds
    // another listener.
    fun registerPrefListener() {
        val userId = pref.getLongOrZero("USER_ID")
        val deviceToken = pref.getStringOrNull("PHONE_TOKEN")

        if (userId != 0L && deviceToken != null) {
            requestDeviceToken(userId, deviceToken)
        }

        pref.addChangeListener { key ->
            onPrefChanged(key)
        }
    }

    // Only the two keys that make up the device-token request matter; a change to either sends the
    // current pair again, so USER_ID going from 0 to 42 while a token is stored triggers one
    // request.
    private fun onPrefChanged(key: String) {
        if (key == "USER_ID" || key == "PHONE_TOKEN") {
            val userId = pref.getLongOrZero("USER_ID")
            val token = pref.getStringOrNull("PHONE_TOKEN")
            if (userId != 0L && token != null) {
                requestDeviceToken(userId, token)
            }
        }
    }
}
