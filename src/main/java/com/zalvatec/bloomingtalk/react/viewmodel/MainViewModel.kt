package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.ClaimRewardModel
import ai.lordevia.blooming.domain.model.IBaseEntity
import ai.lordevia.blooming.domain.model.PendingShippingInfoItemModel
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

import org.json.JSONObject

/**
 * Shared screen-level view model. Each operation either launches in viewModelScope or returns a
 * LiveData that runs when observed; most errors are passed to Common.onError.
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
    private var isHeartbeatRunning = false

    private val _file: MutableLiveData<InputStream> = MutableLiveData()
    val file: LiveData<InputStream> = _file
    // SingleLiveEvent delivers each value once, so a result is not replayed to an observer that
    // re-subscribes.
    private val _purchase: SingleLiveEvent<Array<String>> = SingleLiveEvent()
    val purchase: LiveData<Array<String>> = _purchase
    private val _subscription: SingleLiveEvent<Triple<Boolean, Int, String>> = SingleLiveEvent()
    val subscription: LiveData<Triple<Boolean, Int, String>> = _subscription
    private val _registrationId: MutableLiveData<String> = MutableLiveData()
    val registrationId: LiveData<String> = _registrationId
    private val _rewardValidationResult = MutableLiveData<ValidateCodeModel>()
    val rewardValidationResult: LiveData<ValidateCodeModel> = _rewardValidationResult
    private val _claimRewardResult = MutableLiveData<ClaimRewardModel>()
    val claimRewardResult: LiveData<ClaimRewardModel> = _claimRewardResult
    private val _pendingShippingInfoEvents = MutableLiveData<List<PendingShippingInfoItemModel>>()
    val pendingShippingInfoEvents: LiveData<List<PendingShippingInfoItemModel>> =
        _pendingShippingInfoEvents
    private var isFetchingPendingShippingInfo = false
    private val _collectBookInfo = MutableLiveData<CollectBookInfo?>()
    val collectBookInfo: LiveData<CollectBookInfo?> = _collectBookInfo

    data class CollectBookInfo(val artistId: Long, val content: String, val imageUrl: String)

    var isUploading: Boolean = false

    fun createNoti() {
        viewModelScope.launch {
            val userToken: String? = pref.getString("PHONE_TOKEN")
            val notiSubChannel: String? = pref.getString("USER_NOTI_CHANNEL")
            // The push channel is registered only when both the token and the channel are stored.
            // The channel subscription below runs once that collection finishes, whatever its
            // result, and needs only the channel.
            if (userToken != null && notiSubChannel != null) {
                addPushNotiChannelUseCase(
                    fcmChannel = notiSubChannel, token = userToken
                ).collect {
                    when (it) {
                        is IBaseEntity.DataResult -> {
                        }

                        is IBaseEntity.ErrorResult -> {
                        }
                    }
                }
            }
            if (notiSubChannel != null) {
                subscribeChannelUseCase.subscribeChannel(notiSubChannel)
            }
        }
    }

    fun requestDeviceToken(userId: Long, token: String) {
        viewModelScope.launch {
            setDeviceTokenUseCase(userId = userId, token = token).collect {
                when (it) {
                    is IBaseEntity.DataResult -> {
                    }

                    is IBaseEntity.ErrorResult -> {
                        Common.onError(it.exception.response, this@MainViewModel)
                    }
                }
            }
        }
    }

    // Starts a single loop that sends a heartbeat, then waits 30 s before the next one. The flag
    // is never cleared, so the loop keeps running until viewModelScope is cancelled, and later
    // calls (including one on every app resume) return at once.
    fun heartbeat() {
        if (isHeartbeatRunning) {
            Log.d("MainViewModel", "Heartbeat already running, skipping duplicate call")
            return
        }
        isHeartbeatRunning = true

        viewModelScope.launch {
            val heartBeatDelay = 30000L

            while (true) {
                // Uses TrueTime when it has been initialized and falls back to the device clock
                // otherwise; the same instant is used both for the request date and for the drift
                // comparison below.
                val now =
                    if (TrueTime.isInitialized()) TrueTime.now() else Date.from(
                        ZonedDateTime.now().toInstant()
                    )

                val requestDate =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now)
                val isForeground = Common.isForeGround()
                val finishCurrentTabParam: String = Common.getCurrentTab()

                heartBeatUseCase(
                    isForeground = isForeground,
                    tab = finishCurrentTabParam,
                    requestDate = requestDate
                ).collect {
                    when (it) {
                        is IBaseEntity.DataResult -> {
                            it.data?.let {
                                val diff = getTimeDiff(
                                    alphaDate = it.currentTime, betaDate = now
                                )
                                if (diff > 0) {
                                    // Converts the value from getTimeDiff into milliseconds and
                                    // stores its negation; for example, diff = 120 gives gap =
                                    // 1000 * 120 / 60 = 2000, and the stored difference is -2000
                                    // (give or take a millisecond between the two clock reads).
                                    // Values of zero or below leave the stored difference
                                    // unchanged.
                                    val gap = 1000L * diff / 60
                                    val correctTime = System.currentTimeMillis() + gap
                                    val diffBetweenRealAndCorrect: Long =
                                        System.currentTimeMillis() - correctTime
                                    Common.setTimeDiff(diffBetweenRealAndCorrect)
                                }
                            }
                        }

                        is IBaseEntity.ErrorResult -> {
                            Common.onError(it.exception.response, this@MainViewModel)
                        }
                    }
                }
                // The wait starts only after the response has been collected, so the real period
                // is 30 s plus the request time.
                delay(heartBeatDelay)
            }
        }

    }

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
            ).collect {
                when (it) {
                    is IBaseEntity.DataResult -> {
                        // The drawer event is sent only when the response has data; an error is
                        // handed to onError.
                        it.data?.let {
                            eventBus.sendEvent(
                                GlobalBusEvent.MessageDrawerBusEvent, mapOf(
                                    Pair("membershipId", productId),
                                    Pair("amount", transactionId),
                                    Pair("currency", it.receipt),
                                    Pair("purchasePrice", "99"),
                                    Pair("productId", "Normal"),
                                    Pair("quantity", "0"),
                                    Pair("paymentProvider", method)
                                )
                            )
                        }
                    }

                    is IBaseEntity.ErrorResult -> {
                        Common.onError(it.exception.response, this@MainViewModel)
                    }
                }
            }
        }
    }

    fun chargeBeta(membershipId: Long, productId: String) {
        viewModelScope.launch {
            // Sends a fixed transaction id "0000", price 0.0 and currency KRW instead of
            // caller-supplied values.
            chargeUseCase(
                membershipId,
                productId,
                "0000",
                0.0,
                "KRW",
                method = "GOOGLE",
                packageName = "com.zalvatec.bloomingtalk"
            ).collect {
                when (it) {
                    is IBaseEntity.DataResult -> {}
                    is IBaseEntity.ErrorResult -> {
                        Common.onError(it.exception.response, this@MainViewModel)
                    }
                }
            }
        }
    }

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
                paymentProvider = method
            ).collect {
                when (it) {
                    is IBaseEntity.DataResult -> {
                        // Both outcomes are published 1 s after the response arrives. The Triple
                        // holds (success, server code, server message), and on error it is (false,
                        // 0, "").
                        delay(1000)
                        _subscription.value = Triple(true, it.data.code, it.data.msg)
                    }

                    is IBaseEntity.ErrorResult -> {
                        delay(1000)
                        _subscription.value = Triple(false, 0, "")
                        val code: Int = it.exception.response.status.code

                        // Status code 810 goes through onErrorPublish with logAll; every other
                        // code goes through the regular onError.
                        if (code == 810) {
                            Common.onErrorPublish(
                                logAll = true,
                                it.exception.response,
                                this@MainViewModel
                            )
                        } else {
                            Common.onError(it.exception.response, this@MainViewModel)
                        }

                    }
                }
            }
        }
    }

    fun observeEventBus() {
        viewModelScope.launch {
            // Every app resume calls heartbeat(), which relies on its own guard to start only one
            // loop.
            eventBus.subscribeEvent(GlobalBusEvent.AppResumeEvent) {
                heartbeat()
            }
        }

        viewModelScope.launch {
            // Each collected JSON string is handled in a separate coroutine, so several events can
            // be processed at once, and the last one to finish sets collectBookInfo.
            Common.collectBookFlow.collect { collectBookJson ->
                handleCollectBookEvent(collectBookJson)
            }
        }
    }

    private fun handleCollectBookEvent(collectBookJson: String) {
        viewModelScope.launch {
            try {
                // Only messages whose "message" field is "collectBook" are handled; anything else
                // is ignored.
                val json = JSONObject(collectBookJson)
                if (json.optString("message") != "collectBook") return@launch

                val content = json.optString("content")

                // The content is either a JSON object or plain text. For plain text, the first
                // "#<digits>" match (for example "#123") supplies the artist id, and that matched
                // text alone becomes the content with no image. A match whose digits overflow Long
                // is dropped without publishing anything.
                val navigateContent = try {
                    JSONObject(content)
                } catch (e: Exception) {
                    val match = Regex("#(\\d+)").find(content)
                    if (match != null) {
                        val artistId = match.groupValues[1].toLongOrNull()
                        if (artistId != null) {
                            withContext(Dispatchers.Main) {
                                // setValue must be called on the main thread.
                                _collectBookInfo.value = CollectBookInfo(
                                    artistId = artistId, content = match.value, imageUrl = ""
                                )
                            }
                        }
                    }
                    return@launch
                }

                val data = navigateContent.optJSONObject("data")
                val type = navigateContent.optString("type", "normal")

                // For "statusShare" the id comes from data.artistId; every other type, including a
                // missing one that defaults to "normal", reads data.id.
                val artistId = if (type == "statusShare") {
                    data?.optLong("artistId")
                } else {
                    data?.optLong("id")
                }

                // optLong returns 0 for a missing or non-numeric key, so this check drops both
                // that case and a missing "data" object.
                if (artistId == null || artistId <= 0) return@launch

                // If this lookup throws, the catch below builds the result from the navigation
                // JSON instead.
                try {
                    val artistContent = getArtistContentByIdUseCase.getArtistContentById(
                        date = SimpleDateFormat(
                            "yyyy-MM-dd", Locale.getDefault()
                        ).format(
                            if (TrueTime.isInitialized()) TrueTime.now()
                            else Date.from(ZonedDateTime.now().toInstant())
                        ), id = artistId
                    )
                    // Image priority: the first content thumbnail url, then the first music
                    // collection thumbnail, then "". A first thumbnail with a null url also falls
                    // through to the music collection.
                    val thumbnailUrl = artistContent?.artistContentThumbnails?.firstOrNull()?.url
                        ?: run {
                            val musicCollection = artistContent?.musicCollection
                            if (!musicCollection.isNullOrEmpty()) {
                                musicCollection.first().thumbnailUrl
                            } else ""
                        }
                    withContext(Dispatchers.Main) {
                        _collectBookInfo.value = CollectBookInfo(
                            artistId = artistId,
                            content = artistContent?.messageContent
                                ?: navigateContent.optString("content", ""),
                            imageUrl = thumbnailUrl
                        )
                    }
                } catch (e: Exception) {
                    // Unlike the id lookup above, a missing type here becomes "" rather than
                    // "normal", so it gets no fallback image.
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

    fun loginTencent() = liveData {
        getUserSigUseCase.getUserSig()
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
            .flatMapLatest { data ->
                loginTencentUseCase(
                    userConfig = data.userId, sig = data.userSig
                )
            }.collect {
                when (it) {
                    is IBaseEntity.DataResult -> {
                        // A success without data emits -99, while an error emits null, so
                        // observers can tell the two apart.
                        val userId = it.data?.userId ?: -99
                        this.emit(userId)
                    }

                    is IBaseEntity.ErrorResult -> {
                        this.emit(null)
                    }
                }
            }
    }

    fun setDeviceToken() {
        // A user id of 0 means no logged-in user, and no token is sent in that case.
        val curUserId = pref.getLong("USER_ID")
        val phoneToken: String? = pref.getString("PHONE_TOKEN")
        if (curUserId != 0L && phoneToken != null) {
            requestDeviceToken(userId = curUserId, token = phoneToken)
        }

        // Sends the token again whenever either key changes and both values are present. Each call
        // to this method registers another listener.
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

    fun checkMembership(transactionIdList: List<String>) = liveData {
        checkMembershipUseCase(transactionIdList).collect {
            when (it) {
                is IBaseEntity.DataResult -> {
                    // Emits the server's data on success and false on error.
                    this.emit(it.data)
                }

                is IBaseEntity.ErrorResult -> this.emit(false)
            }
        }
    }

    fun updateCallSession(sessionId: Long, url: String, duration: Double) = liveData {
        updateCallSessionUseCase(sessionId, url, duration).collect {
            when (it) {
                is IBaseEntity.DataResult -> {
                    this.emit(true)
                }

                is IBaseEntity.ErrorResult -> this.emit(false)
            }
        }
    }

    fun getAudioData(file: String) = liveData {
        // isUploading is shared with uploadCallFile. While either one is in flight, this returns
        // without emitting, so the observer receives nothing for this call.
        if (isUploading) return@liveData
        isUploading = true
        getAudioDataUseCase(file, "audios").collect {
            when (it) {
                is IBaseEntity.DataResult -> {
                    val memberId = pref.getString(Pref.MEMBER_ID) ?: ""
                    emit(Pair(it.data, memberId))
                    isUploading = false
                }

                is IBaseEntity.ErrorResult -> {
                    isUploading = false
                }
            }
        }
    }

    fun saveAppleMusicToken() {
        viewModelScope.launch {
            getAppleMusicTokenUseCase.getAppleMusicToken().collect {
                when (it) {
                    is IBaseEntity.DataResult -> Unit
                    is IBaseEntity.ErrorResult -> Common.onError(
                        it.exception.response, this@MainViewModel
                    )
                }
            }
        }
    }

    fun unSubscribe() {
        viewModelScope.launch {
            val notiSubChannel: String? = pref.getString("USER_NOTI_CHANNEL")
            val phoneToken: String? = pref.getString("PHONE_TOKEN")
            removePushNotiChannelUseCase(
                fcmChannel = notiSubChannel ?: "", token = phoneToken ?: ""
            ).collect {
                when (it) {
                    is IBaseEntity.DataResult -> {
                        // The channel is unsubscribed only after the push channel has been removed
                        // successfully.
                        viewModelScope.launch(Dispatchers.IO) {
                            unSubscribeChannelUseCase(fcmChannel = notiSubChannel ?: "").collect {
                                when (it) {
                                    is IBaseEntity.DataResult -> {
                                    }

                                    is IBaseEntity.ErrorResult -> {}
                                }
                            }
                        }
                    }

                    is IBaseEntity.ErrorResult -> {}
                }
            }
        }
    }

    fun subscribe() = liveData {
        val notiSubChannel: String? = pref.getString("USER_NOTI_CHANNEL")
        subscribeUseCase(fcm = notiSubChannel).collect {
            when (it) {
                is IBaseEntity.DataResult -> {
                    // Emits only when the response carries data; errors emit nothing.
                    it.data?.let { it1 -> emit(it1.fcmChannelToken) }
                }

                is IBaseEntity.ErrorResult -> {}
            }
        }
    }

    fun getSpotifyUserProfile() = liveData {
        getSpotifyUserProfileUseCase().collect { res ->
            when (res) {
                is IBaseEntity.DataResult -> res.data?.let { emit(it) }
                is IBaseEntity.ErrorResult -> {}
            }
        }
    }

    fun getAlipayOrderString(amount: Double, outTradeNo: String) = liveData {
        alipayOrderStringUseCase.getAlipayOrderString(amount, outTradeNo).collect { res ->
            when (res) {
                is IBaseEntity.DataResult -> emit(res.data)
                is IBaseEntity.ErrorResult -> {}
            }
        }
    }

    fun getWechatPrepayId(
        description: String, outTradeNo: String, totalAmount: Double
    ) = liveData {
        wechatPrepayIdUseCase(description, outTradeNo, totalAmount).collect { res ->
            when (res) {
                is IBaseEntity.DataResult -> {
                    val model = res.data
                    // The values are emitted by position in this fixed order (appId, partnerId,
                    // prepayId, packageValue, nonceStr, timestamp, sign); consumers index into the
                    // array.
                    emit(
                        arrayOf(
                            model.appId,
                            model.partnerId,
                            model.prepayId,
                            model.packageValue,
                            model.nonceStr,
                            model.timestamp,
                            model.sign
                        )
                    )
                }

                is IBaseEntity.ErrorResult -> {}
            }
        }
    }

    fun getMediaUrlList(data: List<String>, isSafeCheck: Boolean = true) =
        flow {
            getMediaUrlUseCase(data, isSafeCheck).collect { res ->
                when (res) {
                    is IBaseEntity.DataResult -> emit(res.data ?: emptyList())
                    is IBaseEntity.ErrorResult -> emit(emptyList())
                }
            }
        }.asLiveData()

    fun getAlarmList(artistId: Long) = liveData<String> {
        val data = getAlarmListUseCase(artistId)
        emit(data)
    }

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
        // Sets the shared isUploading flag without checking it, which blocks getAudioData until
        // this upload reports either result.
        isUploading = true
        uploadCallFileUseCase(sessionId, file).collect { res ->
            when (res) {
                is IBaseEntity.DataResult -> {
                    isUploading = false
                    emit(res.data)
                }

                is IBaseEntity.ErrorResult -> {
                    isUploading = false
                    Common.onError(res.exception.response, this@MainViewModel)
                }
            }
        }
    }

    fun sendEvent(type: String, subType: String, artistId: Long? = null) {
        viewModelScope.launch {
            // Artist accounts never send event logs. Both results are ignored.
            if (Common.isArtist()) return@launch
            eventLogUseCase(
                event = "blooming", type = type, subType = subType, artistId = artistId
            ).collect { res ->
                when (res) {
                    is IBaseEntity.DataResult -> Unit
                    is IBaseEntity.ErrorResult -> Unit
                }
            }
        }
    }

    fun validateRewardCode(code: String) {
        viewModelScope.launch {
            validateCodeUseCase(code).collect { res ->
                when (res) {
                    is IBaseEntity.DataResult -> _rewardValidationResult.value = res.data
                    is IBaseEntity.ErrorResult -> {
                        // Message priority: top-level "message", then error.message, then a string
                        // "error", then the raw body. A blank body becomes "Network error", and a
                        // body that is not JSON is used as it is. If "error" is an object without
                        // "message", org.json returns "" and the chain stops there.
                        val msg = res.exception.response.bodyAsText().let { body ->
                            if (body.isBlank()) "Network error" else
                                try {
                                    val json = JSONObject(body)
                                    json.optString("message", null)
                                        ?: json.optJSONObject("error")?.optString("message")
                                        ?: json.optString("error", null)
                                        ?: body
                                } catch (_: Exception) {
                                    body
                                }
                        }
                        _rewardValidationResult.value = ValidateCodeModel(
                            isValid = false,
                            message = msg,
                            type = null,
                            value = null
                        )
                    }
                }
            }
        }
    }

    fun claimReward(code: String, assetType: AssetType? = null) {
        viewModelScope.launch {
            claimRewardUseCase(code, assetType).collect { res ->
                when (res) {
                    is IBaseEntity.DataResult -> _claimRewardResult.value = res.data
                    is IBaseEntity.ErrorResult -> {
                        // Extracts the message with the same rules as validateRewardCode.
                        val msg = res.exception.response.bodyAsText().let { body ->
                            if (body.isBlank()) "Network error" else
                                try {
                                    val json = JSONObject(body)
                                    json.optString("message", null)
                                        ?: json.optJSONObject("error")?.optString("message")
                                        ?: json.optString("error", null)
                                        ?: body
                                } catch (_: Exception) {
                                    body
                                }
                        }
                        // id 0 marks a locally built failure result; code carries the HTTP status
                        // of the failed response.
                        _claimRewardResult.value = ClaimRewardModel(
                            id = 0,
                            message = msg,
                            code = res.exception.response.status.value
                        )
                    }
                }
            }
        }
    }

    fun fetchPendingShippingInfo() {
        // Skips the call while a fetch is in flight. The flag is cleared on either result, and an
        // error publishes an empty list so observers still receive a value.
        if (isFetchingPendingShippingInfo) return
        isFetchingPendingShippingInfo = true
        viewModelScope.launch {
            getPendingShippingInfoUseCase.getPendingShippingInfo().collect { res ->
                when (res) {
                    is IBaseEntity.DataResult -> {
                        isFetchingPendingShippingInfo = false
                        _pendingShippingInfoEvents.value = res.data
                    }

                    is IBaseEntity.ErrorResult -> {
                        isFetchingPendingShippingInfo = false
                        _pendingShippingInfoEvents.value = emptyList()
                    }
                }
            }
        }
    }

    private var isSkippingShippingInfo = false

    fun skipShippingInfo(eventId: Long) {
        // Ignores repeated calls until the first result arrives; the flag is cleared on any
        // emission, success or error.
        if (isSkippingShippingInfo) return
        isSkippingShippingInfo = true
        viewModelScope.launch {
            skipShippingInfoUseCase(eventId).collect {
                isSkippingShippingInfo = false
            }
        }
    }

}
