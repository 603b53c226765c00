/*
 * Bridges the app's screens to a set of use cases covering push channels, heartbeat, purchases,
 * rewards, media, alarms and collect-book messages. Most public methods either launch a coroutine
 * in viewModelScope or build a liveData block, call one use case, and pass the resulting flow to a
 * collector object that is given this view model or the LiveData scope. Results reach observers
 * through pairs of fields: a mutable LiveData, internal or private, and a read-only public view of
 * it. Boolean guards such as isHeartbeatRunning, uploading and the shipping flags stop repeated
 * requests while one is still pending. observeEventBus connects app-resume events to heartbeat and
 * collect-book JSON to handleCollectBookEvent, and the top-level asState turns use case output
 * into the ApiState form that the collectors take.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.ArtistContentModel
import ai.lordevia.blooming.domain.model.ClaimRewardModel
import ai.lordevia.blooming.domain.base.ApiState
import app.result.ApiResponse
import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel
import ai.lordevia.blooming.domain.model.PendingShippingInfoModel
import ai.lordevia.blooming.domain.model.ValidateCodeModel
import ai.lordevia.blooming.domain.usecase.AddPushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.AddPushUseCase
import ai.lordevia.blooming.domain.usecase.ChargeUseCase
import ai.lordevia.blooming.domain.usecase.CheckMembershipUseCase
import ai.lordevia.blooming.domain.usecase.ClaimRewardUseCase
import ai.lordevia.blooming.domain.usecase.EventLogUseCase
import ai.lordevia.blooming.domain.usecase.GetAlipayOrderStringUseCase
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetAudioDataUseCase
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.GetUserSigUseCase
import ai.lordevia.blooming.domain.usecase.GetWechatPrepayIdUseCase
import ai.lordevia.blooming.domain.usecase.HeartBeatUseCase
import ai.lordevia.blooming.domain.usecase.LoginTencentUseCase
import ai.lordevia.blooming.domain.usecase.RemovePushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.SetDeviceTokenUseCase
import ai.lordevia.blooming.domain.usecase.SkipShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeMembershipUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateCallSessionUseCase
import ai.lordevia.blooming.domain.usecase.UploadCallFileUseCase
import ai.lordevia.blooming.domain.usecase.ValidateCodeUseCase
import ai.lordevia.blooming.domain.usecase.room.AddAlarmUseCase
import ai.lordevia.blooming.domain.usecase.room.DeleteAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.room.GetAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.spotify.GetSpotifyUserProfileUseCase

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.SingleLiveEvent
import com.instacart.library.truetime.TrueTime

import java.io.InputStream
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

import org.json.JSONObject

/**
 * All dependencies come in through the constructor, and every one is a public val, so code outside
 * the class can reach the same Pref, EventBus and use case instances.
 */
class MainViewModel(
    val pref: Pref,
    val eventBus: EventBus,
    val addPushNotiChannelUseCase: AddPushNotiChannelUseCase,
    val removePushNotiChannelUseCase: RemovePushNotiChannelUseCase,
    val subscribeChannelUseCase: SubscribeChannelUseCase,
    val unSubscribeChannelUseCase: UnSubscribeChannelUseCase,
    val setDeviceTokenUseCase: SetDeviceTokenUseCase,
    val addPushUseCase: AddPushUseCase,
    val heartBeatUseCase: HeartBeatUseCase,
    val loginTencentUseCase: LoginTencentUseCase,
    val getUserSigUseCase: GetUserSigUseCase,
    val chargeUseCase: ChargeUseCase,
    val subscribeUseCase: SubscribeUseCase,
    val checkMembershipUseCase: CheckMembershipUseCase,
    val getSpotifyUserProfileUseCase: GetSpotifyUserProfileUseCase,
    val getAudioDataUseCase: GetAudioDataUseCase,
    val uploadCallFileUseCase: UploadCallFileUseCase,
    val updateCallSessionUseCase: UpdateCallSessionUseCase,
    val getAppleMusicTokenUseCase: GetAppleMusicTokenUseCase,
    val eventLogUseCase: EventLogUseCase,
    val getMediaUrlUseCase: GetMediaUrlUseCase,
    val getAlarmListUseCase: GetAlarmListUseCase,
    val deleteAlarmListUseCase: DeleteAlarmListUseCase,
    val addAlarmUseCase: AddAlarmUseCase,
    val alipayOrderStringUseCase: GetAlipayOrderStringUseCase,
    val wechatPrepayIdUseCase: GetWechatPrepayIdUseCase,
    val validateCodeUseCase: ValidateCodeUseCase,
    val claimRewardUseCase: ClaimRewardUseCase,
    val getArtistContentByIdUseCase: GetArtistContentByIdUseCase,
    val getPendingShippingInfoUseCase: GetPendingShippingInfoUseCase,
    val skipShippingInfoUseCase: SkipShippingInfoUseCase,
    val subscribeMembershipUseCase: SubscribeMembershipUseCase,
) :
    ViewModel() {
    // Set to true by the first heartbeat call. While it is true, later calls return before they
    // can start a second loop.
    private var isHeartbeatRunning = false

    private val _file: MutableLiveData<InputStream> = MutableLiveData()
    val file: LiveData<InputStream> = _file
    // The mutable fields marked internal rather than private can be written by code in this module
    // outside the class, such as the collector objects. Observers should only use the read-only
    // LiveData properties.
    internal val _purchase: SingleLiveEvent<Array<String?>> = SingleLiveEvent()
    val purchase: LiveData<Array<String?>> = _purchase
    internal val _subscription: SingleLiveEvent<Triple<Boolean, Int, String>> = SingleLiveEvent()
    val subscription: LiveData<Triple<Boolean, Int, String>> = _subscription
    private val _registrationId: MutableLiveData<String> = MutableLiveData()
    val registrationId: LiveData<String> = _registrationId
    internal val _rewardValidationResult = MutableLiveData<ValidateCodeModel>()
    val rewardValidationResult: LiveData<ValidateCodeModel> = _rewardValidationResult
    internal val _claimRewardResult = MutableLiveData<ClaimRewardModel>()
    val claimRewardResult: LiveData<ClaimRewardModel> = _claimRewardResult
    internal val _pendingShippingInfoEvents = MutableLiveData<List<PendingShippingInfoItemModel>>()
    val pendingShippingInfoEvents: LiveData<List<PendingShippingInfoItemModel>> =
        _pendingShippingInfoEvents
    // Guards fetchPendingShippingInfo. It is set before the request starts and is never cleared
    // inside this class.
    internal var isFetchingPendingShippingInfo = false
    internal val _collectBookInfo = MutableLiveData<CollectBookInfo?>()
    val collectBookInfo: LiveData<CollectBookInfo?> = _collectBookInfo

    data class CollectBookInfo(val artistId: Long, val content: String, val imageUrl: String)

    // Shared by getAudioData, which checks it and sets it, and uploadCallFile, which only sets it.
    // Because it is public, outside code can also reset it.
    var uploading: Boolean = false

    // Push registration needs both the device token and the channel from Pref. Subscribing to the
    // channel needs only the channel, so it still runs when there is no token. collect suspends,
    // so the subscription starts only after the add-push flow has finished.
    fun createNoti() {
        viewModelScope.launch {
            val userToken: String? = pref.getString("PHONE_TOKEN")
            val notiSubChannel: String? = pref.getString("USER_NOTI_CHANNEL")
            if (userToken != null && notiSubChannel != null) {
                addPushNotiChannelUseCase(
                    channelName = notiSubChannel, deviceId = userToken
                ).collect(NotiCollector)
            }
            if (notiSubChannel != null) {
                subscribeChannelUseCase.subscribeChannel(notiSubChannel)
            }
        }
    }

    fun requestDeviceToken(userId: Long, token: String) {
        viewModelScope.launch {
            setDeviceTokenUseCase(userId = userId, token = token).collect(RequestDeviceTokenCollector(this@MainViewModel))
        }
    }

    // Only one loop can exist per view model. The loop runs until viewModelScope is cancelled when
    // the view model is cleared.
    fun heartbeat() {
        if (isHeartbeatRunning) {
            Log.d("MainViewModel", "Heartbeat already running, skipping duplicate call")
            return
        }
        isHeartbeatRunning = true

        viewModelScope.launch {
            val heartBeatDelay = 30000L

            while (true) {
                // Uses TrueTime when it has synced and falls back to the device clock otherwise,
                // so the reported date can still be off if TrueTime never initialised.
                val now =
                    if (TrueTime.isInitialized()) TrueTime.now() else Date.from(
                        ZonedDateTime.now().toInstant()
                    )

                // SimpleDateFormat uses the default time zone. A fresh instance is made on each
                // pass, so no formatter is shared between threads.
                val requestDate =
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)
                val isForeground = Common.isForeGround
                val finishCurrentTabParam: String = Common.currentTab

                // collect suspends until the heartbeat flow completes, so each pass waits for its
                // request. The gap between requests is therefore 30 seconds plus the request time,
                // not a fixed period.
                heartBeatUseCase(
                    isForeground = isForeground,
                    type = finishCurrentTabParam,
                    todayDate = requestDate
                ).collect(HeartbeatCollector(now, this@MainViewModel))
                delay(heartBeatDelay)
            }
        }

    }

    // The package name passed to the charge use case is fixed, whatever the caller sends.
    // productId, transactionId and method are also handed to ChargeCollector.
    fun charge(
        membershipId: Long,
        productId: String,
        transactionId: String,
        price: Double? = null,
        currency: String? = null,
        type: String? = null,
        method: String = "GOOGLE",
    ) {
        viewModelScope.launch {
            chargeUseCase(
                membershipId,
                productId,
                transactionId,
                price,
                currency,
                type,
                method,
                "com.zalvatec.bloomingtalk"
            ).collect(ChargeCollector(this@MainViewModel, productId, transactionId, method))
        }
    }

    // The transaction id, price and currency are constants here. After the positional arguments,
    // method and packageName are passed by name.
    fun chargeBeta(membershipId: Long, productId: String) {
        viewModelScope.launch {
            chargeUseCase(
                membershipId,
                productId,
                "0000",
                0.0,
                "KRW",
                method = "GOOGLE",
                packageName = "com.zalvatec.bloomingtalk"
            ).collect(ChargeBetaCollector(this@MainViewModel))
        }
    }

    // This overload starts a membership purchase. The parameterless subscribe further down is a
    // different call that subscribes to the notification channel.
    fun subscribe(
        transactionId: String,
        productId: String,
        currency: String,
        amount: Double?,
        eventFunnel: String,
        packageName: String,
        method: String,
    ) {
        viewModelScope.launch {
            subscribeMembershipUseCase(
                productId = productId,
                transactionId = transactionId,
                currency = currency,
                amount = amount,
                eventFunnel = eventFunnel,
                packageName = packageName,
                method = method
            ).collect(SubscribeCollector(method, this@MainViewModel))
        }
    }

    // Call this once. Each call launches two more collectors that run for the life of
    // viewModelScope. Resume events call heartbeat, which returns at once if its loop is already
    // running.
    fun observeEventBus() {
        viewModelScope.launch {
            eventBus.subscribeEvent(BusEvent.AppResumed) {
                heartbeat()
            }
        }

        viewModelScope.launch {
            Common.collectBookFlow.collect { collectBookJson ->
                handleCollectBookEvent(collectBookJson)
            }
        }
    }

    // Handles two content shapes. Example: content "see #42" is not JSON, so the regex path sets
    // CollectBookInfo(42, "#42", ""). JSON content instead goes through an artist lookup. Any
    // parsing error in the outer JSON is swallowed, and nothing is published.
    internal fun handleCollectBookEvent(collectBookJson: String) {
        viewModelScope.launch {
            try {
                val json = JSONObject(collectBookJson)
                // Messages whose message field is anything other than collectBook are ignored.
                if (json.optString("message") != "collectBook") return@launch

                val content = json.optString("content")

                val navigateContent = try {
                    JSONObject(content)
                } catch (e: Exception) {
                    val match = Regex("#(\\d+)").find(content)
                    if (match != null) {
                        val artistId = match.groupValues[1].toLongOrNull()
                        if (artistId != null) {
                            // LiveData.setValue must run on the main thread, so the assignment is
                            // wrapped in Dispatchers.Main.
                            withContext(Dispatchers.Main) {
                                _collectBookInfo.value = CollectBookInfo(
                                    artistId = artistId, content = match.value, imageUrl = ""
                                )
                            }
                        }
                    }
                    return@launch
                }

                val data = navigateContent.optJSONObject("data")
                // When the type key is missing, the type defaults to "normal", so the artist id is
                // read from data.id.
                val type = navigateContent.optString("type", "normal")

                val artistId = if (type == "statusShare") {
                    data?.optLong("artistId")
                } else {
                    data?.optLong("id")
                }

                // optLong returns 0 for a missing key, so this check rejects both a missing data
                // object (null) and a missing or non-positive id.
                if (artistId == null || artistId <= 0) return@launch

                // Errors thrown while the lookup flow is collected are caught here and replaced by
                // a fallback built only from the message JSON.
                try {
                    getArtistContentByIdUseCase.getArtistContentById(artistId, "collectbook").asState<ArtistContentModel>()
                        .collect(CollectBookEventCollector(this@MainViewModel, artistId, navigateContent.optString("content", "")))
                } catch (e: Exception) {
                    // The default here is "" rather than "normal". Example: a message with no type
                    // gets its id from data.id above, but falls to the else branch here and gets
                    // an empty image URL.
                    val navType = navigateContent.optString("type", "")
                    val fallbackImageUrl = when (navType) {
                        "profilePicture" -> data?.optString("thumbnailUrl") ?: ""
                        "statusShare" -> {
                            val artistProfile = data?.optJSONObject("artistProfile")
                            artistProfile?.optString("imageUrl") ?: ""
                        }

                        "normal" -> data?.optString("thumbnailUrl") ?: ""
                        else -> ""
                    }
                    withContext(Dispatchers.Main) {
                        _collectBookInfo.value = CollectBookInfo(
                            artistId = artistId,
                            content = navigateContent.optString("content", ""),
                            imageUrl = fallbackImageUrl
                        )
                    }
                }
            } catch (e: Exception) {
                // JSON parsing failed
            }
        }
    }

    // attempt starts at 0. Failures 0 through 3 are retried at once, failures 4 and 5 after 2
    // seconds, and failure 6 is rethrown. That gives at most 7 requests. Cancellation is never
    // retried.
    fun loginTencent() = liveData {
        getUserSigUseCase.getUserSig()
            .asState<Pair<String, String>>()
            .retryWhen { cause, attempt ->
                if (cause is CancellationException) {
                    return@retryWhen false
                }
                when {
                    attempt > 5 -> false
                    attempt <= 3L -> {
                        true
                    }

                    else -> {
                        delay(2000)
                        true
                    }
                }
            }
            .flatMapLatest { LoginTencentFlatMapLatest(this@MainViewModel).let { f -> flow { f.invoke(this, it) } } }
            .collect(LoginTencentResultCollector(this))
    }

    // A USER_ID of 0 means there is no user. The listener re-reads both keys whenever either one
    // changes, so the token is sent once both exist, whichever arrives first. Each call registers
    // another listener.
    fun setDeviceToken() {
        val curUserId = pref.getLong("USER_ID")
        val phoneToken: String? = pref.getString("PHONE_TOKEN")
        if (curUserId != 0L && phoneToken != null) {
            requestDeviceToken(userId = curUserId, token = phoneToken)
        }

        pref.onChange { key ->
            if (key == "USER_ID" || key == "PHONE_TOKEN") {
                val userId = pref.getLong("USER_ID")
                val token = pref.getString("PHONE_TOKEN")
                if (userId != 0L && token != null) {
                    requestDeviceToken(userId = userId, token = token)
                }
            }
        }
    }

    // Like the other liveData builders, the request runs only once the returned LiveData has an
    // active observer.
    fun checkMembership(transactionIdList: List<String>) = liveData {
        checkMembershipUseCase(transactionIdList).collect(CheckMembershipCollector(this))
    }

    fun updateCallSession(sessionId: Long, url: String, duration: Double) = liveData {
        updateCallSessionUseCase(sessionId, url, duration).collect(UpdateCallSessionCollector(this))
    }

    fun getAudioData(file: String) = liveData {
        // uploading is shared with uploadCallFile. While either one is in flight, this returns
        // without emitting, so the observer receives nothing for this call.
        if (uploading) return@liveData
        uploading = true
        // asState changes the use case output into the nullable Pair state that AudioDataCollector
        // expects.
        getAudioDataUseCase(file, "audios").asState<Pair<Long, String>?>().collect(AudioDataCollector(this, this@MainViewModel))
    }

    fun saveAppleMusicToken() {
        viewModelScope.launch {
            getAppleMusicTokenUseCase.getAppleMusicToken().asState<String>().collect(SaveAppleMusicTokenCollector(this@MainViewModel))
        }
    }

    // Missing Pref values are sent as empty strings. The collector receives the original nullable
    // channel.
    fun unSubscribe() {
        viewModelScope.launch {
            val notiSubChannel: String? = pref.getString("USER_NOTI_CHANNEL")
            val phoneToken: String? = pref.getString("PHONE_TOKEN")
            removePushNotiChannelUseCase(
                channelName = notiSubChannel ?: "", deviceId = phoneToken ?: ""
            ).collect(UnSubscribeCollector(this@MainViewModel, notiSubChannel))
        }
    }

    // A missing channel is sent as an empty string, not skipped.
    fun subscribe() = liveData {
        val notiSubChannel: String? = pref.getString("USER_NOTI_CHANNEL")
        subscribeUseCase(notiSubChannel ?: "").collect(SubscribeForwardCollector(this))
    }

    fun getSpotifyUserProfile() = liveData {
        getSpotifyUserProfileUseCase().collect(SpotifyUserProfileCollector(this))
    }

    fun getAlipayOrderString(amount: Double, outTradeNo: String) = liveData {
        alipayOrderStringUseCase.getAlipayOrderString(amount, outTradeNo).asState<String?>().collect(AlipayOrderStringCollector(this))
    }

    fun getWechatPrepayId(
        description: String, outTradeNo: String, totalAmount: Double
    ) = liveData {
        wechatPrepayIdUseCase(description, outTradeNo, totalAmount).asState<Array<String?>>().collect(WechatPrepayIdCollector(this))
    }

    // MediaUrlListBlock is used as the body of the flow. It is given the URL list, this view model
    // and the safe-check flag.
    fun getMediaUrlList(data: List<String>, isSafeCheck: Boolean = true) =
        flow(MediaUrlListBlock(data, this, isSafeCheck)).asLiveData()

    // Emits exactly one value, the string returned by the alarm list use case, and then completes.
    fun getAlarmList(artistId: Long) = liveData<String> {
        val data = getAlarmListUseCase(artistId)
        emit(data)
    }

    // These alarm calls are fire-and-forget. No result or error is sent back to the caller.
    fun deleteAlarmList(artistId: Long) {
        viewModelScope.launch {
            deleteAlarmListUseCase(artistId)
        }
    }

    fun addAlarmList(artistId: Long, alarmListJson: String) {
        viewModelScope.launch {
            addAlarmUseCase(artistId, alarmListJson)
        }
    }

    fun uploadCallFile(sessionId: Long, file: String) = liveData {
        // Sets the shared uploading flag without checking it, which blocks getAudioData until
        // this upload reports either result.
        uploading = true
        uploadCallFileUseCase(sessionId, file).collect(UploadCallFileCollector(this, this@MainViewModel))
    }

    // Nothing is logged when Common.isArtist is true. The tenant value is fixed.
    fun sendEvent(type: String, subType: String, artistId: Long? = null) {
        viewModelScope.launch {
            if (Common.isArtist) return@launch
            eventLogUseCase(
                tenant = "blooming", eventType = type, subType = subType, artistId = artistId
            ).collect(SendEventCollector)
        }
    }

    fun validateRewardCode(code: String) {
        viewModelScope.launch {
            validateCodeUseCase(code).collect(ValidateRewardCodeCollector(this@MainViewModel))
        }
    }

    // assetType is optional and is passed to the use case as null when left out.
    fun claimReward(code: String, assetType: AssetType? = null) {
        viewModelScope.launch {
            claimRewardUseCase(code, assetType).collect(ClaimRewardCollector(this@MainViewModel))
        }
    }

    // A second call while the flag is set returns without making a request. The check and the set
    // both run on the calling thread, before the coroutine starts.
    fun fetchPendingShippingInfo() {
        if (isFetchingPendingShippingInfo) return
        isFetchingPendingShippingInfo = true
        viewModelScope.launch {
            getPendingShippingInfoUseCase.getPendingShippingInfo().asState<PendingShippingInfoModel>().collect(PendingShippingInfoCollector(this@MainViewModel))
        }
    }

    internal var isSkippingShippingInfo = false

    // The flag is cleared only when the skip flow emits. If the flow completes without emitting,
    // or throws, later calls keep returning early.
    fun skipShippingInfo(eventId: Long) {
        if (isSkippingShippingInfo) return
        isSkippingShippingInfo = true
        viewModelScope.launch {
            skipShippingInfoUseCase(eventId).collect {
                isSkippingShippingInfo = false
            }
        }
    }

}

// The present use cases answer ApiResponse or ApiState with other nullability than the collectors take;
// this maps both to the collectors' ApiState (a success keeps its data, anything else becomes an error).
@Suppress("UNCHECKED_CAST")
internal fun <R> Flow<*>.asState(): Flow<ApiState<R>> = map {
    // when branches are tested in order, so a success is matched before the broader ApiResponse
    // branch. Example: an error response with a null message and a null code becomes Error("",
    // 500). Anything that is neither an ApiResponse nor an ApiState fails the cast with
    // ClassCastException.
    when (it) {
        is ApiResponse.SuccessResponse<*> -> ApiState.Success(it.data as R)
        is ApiResponse<*> -> ApiState.Error(it.message ?: "", it.code ?: 500)
        else -> it as ApiState<R>
    }
}
