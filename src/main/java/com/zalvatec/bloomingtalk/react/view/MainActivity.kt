package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChatNotiItemModel
import ai.lordevia.blooming.domain.usecase.CheckMembershipUseCase
import ai.lordevia.blooming.domain.usecase.GetAlipayOrderStringUseCase
import ai.lordevia.blooming.domain.usecase.GetWechatPrepayIdUseCase
import ai.lordevia.blooming.domain.usecase.LogEventUseCase
import ai.lordevia.blooming.domain.usecase.RemovePushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeChannelUseCase
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.call2.CallAudioDevice
import app.model.Alarm2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.facebook.react.ReactActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvatec.bloomingtalk.account.DeleteAccountActivity
import com.zalvatec.bloomingtalk.media.ImagePickerActivity
import com.zalvatec.bloomingtalk.playlist.PlayListBottomSheet
import com.zalvatec.bloomingtalk.profile.view.ProfileActivity
import com.zalvatec.bloomingtalk.react.model.Product
import com.zalvatec.bloomingtalk.react.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.ProductUtil
import com.zalvatec.bloomingtalk.util.SlackWebhookManager
import com.zalvatec.bloomingtalk.wxapi.WechatPaymentInfo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * The React Native host screen. Its ReactNativeHost comes from the application (MainReactHost
 * registers MyAppPackage); the native modules reach the members below through currentActivity.
 */
class MainActivity : ReactActivity() {

    val viewModel: MainViewModel by lazy(MainActivityViewModelProvider(this, null, null, null))
    private val logEventUseCase by lazy { LogEventUseCase(get()) }
    private val pref: Pref by inject()
    private val gson: Gson by inject()
    val billingManager: BillingManager by inject()
    private val alarmScheduler: AlarmScheduler by inject()
    private var paymentInProgress = false
    val wechatAPI: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, null) }
    var initCalled = false
    internal var imagePickCallback: ((List<String>) -> Unit)? = null
    internal var imagePickerCallback: ((List<String>) -> Unit)? = null
    private val imagePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        ImagePickResultHandler(this)(it.data?.getStringArrayListExtra(ImagePickerActivity.RESULT_IMAGE_PATHS).orEmpty())
    }
    private val systemImagePicker = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        ImagePickerResultCallback(this)(uris.map { it.toString() })
    }
    private val audioManager get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStartedAt = 0L

    var notiSubscriptionJob: Job? = null
    private var chargeMembershipId: Long? = null

    /** The view model's recorded charges and subscriptions go to JS as payment events. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.purchase.observe(this) { sendEvent(false, membershipId = chargeMembershipId, status = "success") }
        viewModel.subscription.observe(this) { sendEvent(true, it.first, it.second.toLong(), status = "success") }
    }

    /** Refreshes the Play subscription tokens a membership check sends. */
    fun updateTransactionIdList() = billingManager.queryPurchasedSubscriptions { transactionIdList = it }
    var transactionIdList: List<String> = emptyList()

    override fun getMainComponentName(): String = "BloomingTalk"

    /** Closes the chat screen a view manager put on the back stack. */
    fun closeChatFragment() {
        supportFragmentManager.popBackStack()
    }

    /** Hands the next chat notification to onMessage, once. */
    fun subscribeNotiItem(onMessage: (ChatNotiItemModel) -> Unit) {
        notiSubscriptionJob?.cancel()
        notiSubscriptionJob = lifecycleScope.launch { collectNotiItem(onMessage, this@MainActivity) }
    }

    /** Sends the map to JS as the "MainEvent" device event. */
    fun sendEvent(params: WritableMap) {
        Common.reactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit("MainEvent", params)
    }

    /** Reports a payment or membership state to JS (type 1). */
    fun sendEvent(
        isSubscribe: Boolean = false,
        isFirstSubscribe: Boolean = false,
        membershipId: Long? = null,
        status: String? = null,
        message: String? = null,
    ) {
        sendEvent(Arguments.createMap().apply {
            putInt("type", 1)
            putBoolean("isSubscribe", isSubscribe)
            putBoolean("isFirstSubscribe", isFirstSubscribe)
            membershipId?.let { putDouble("membershipId", it.toDouble()) }
            status?.let { putString("status", it) }
            message?.let { putString("message", it) }
        })
    }

    /** Logs a usage event; artist accounts log nothing. */
    fun sendEvent(type: String, subType: String, artistId: Long? = null) {
        if (Common.isArtist) return
        lifecycleScope.launch {
            logEventUseCase("blooming", type, subType, artistId).collect {}
        }
    }

    /** True when no call recording is running, so the last one is finished. */
    fun checkUpload(onResult: (Boolean) -> Unit) {
        onResult(recorder == null)
    }

    fun startRecord(channel: String, artistId: Long, languageCode: String) {
        stopRecord()
        val file = File(cacheDir, "call_${channel}_${artistId}_$languageCode.m4a")
        @Suppress("DEPRECATION")
        recorder = MediaRecorder().apply {
            try {
                setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            } catch (e: Exception) {
                release()
                throw e
            }
        }
        recordFile = file
        recordStartedAt = System.currentTimeMillis()
    }

    /** Stops the recording and hands its file and length to JS (type 2). */
    fun stopRecord() {
        val current = recorder ?: return
        recorder = null
        try {
            current.stop()
        } catch (e: RuntimeException) {
            current.release()
            return
        }
        current.release()
        val duration = (System.currentTimeMillis() - recordStartedAt) / 1000.0
        MainActivityStopRecordCallback(this, duration)(recordFile!!.toURI().toString())
    }

    fun setSpeakerMode(enabled: Boolean) {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = enabled
    }

    fun isBluetoothAudioConnected(): Boolean =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }

    fun getAudioDevices(): List<CallAudioDevice> =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map {
            CallAudioDevice(it.id.toString(), it.productName.toString(), deviceType(it.type))
        }

    /** Routes call audio to the output with this id; false when there is none. */
    fun setAudioOutput(deviceId: String): Boolean {
        val device = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .firstOrNull { it.id.toString() == deviceId } ?: return false
        setSpeakerMode(device.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
        val bluetooth = device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!bluetooth) {
                if (device.type != AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) audioManager.clearCommunicationDevice()
                return true
            }
            val target = audioManager.availableCommunicationDevices.firstOrNull { it.id == device.id }
                ?: audioManager.availableCommunicationDevices.firstOrNull {
                    it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO && it.address == device.address
                } ?: return false
            return audioManager.setCommunicationDevice(target)
        }
        @Suppress("DEPRECATION")
        if (bluetooth) {
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
        return true
    }

    private fun deviceType(type: Int): String = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "speaker"
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "earpiece"
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "bluetooth"
        AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "wired"
        else -> "other"
    }

    /** The first JS call after sign-in: asks for notifications once per activity. */
    fun init() {
        if (initCalled) return
        initCalled = true
        checkPush()
    }

    /** Asks for the notification permission where the system needs it and it isn't granted. */
    fun checkPush() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
    }

    /** Removes this device from the stored notification channel and drops its subscription. */
    fun unSubscribe() {
        val channel = pref.getString("USER_NOTI_CHANNEL") ?: return
        val removePush: RemovePushNotiChannelUseCase by inject()
        val unSubscribe: UnSubscribeChannelUseCase by inject()
        lifecycleScope.launch {
            if (removePush(channel, pref.getAndroidID()).first()) unSubscribe(channel)
        }
    }

    /** Artist accounts pick up to imageSize photos in the app's picker (paths, "sensitive" marks filtered). */
    fun pickImage(imageSize: Int, onResult: (List<String>) -> Unit) {
        imagePickCallback = onResult
        imagePicker.launch(ImagePickerActivity.createIntent(this, imageSize))
    }

    /** Fans pick photos in the system picker. */
    fun pickImageSystem(onResult: (List<String>) -> Unit) {
        imagePickerCallback = onResult
        systemImagePicker.launch(androidx.activity.result.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun startProfileForResult() = startActivity(ProfileActivity.createIntent(this))

    fun openDeleteAccountScreen() = startActivity(DeleteAccountActivity.createIntent(this))

    fun openServiceRestrictionScreen(penaltyStartedAt: String?) = OpenServiceRestrictionScreenAction(this, penaltyStartedAt)()

    /** Spotify sign-in lives in its own activity (not in this tree), started by name. */
    fun connectSpotify() = startActivity(Intent().setClassName(this, "com.zalvatec.bloomingtalk.spotify.SpotifyConnectActivity"))

    /** Opens the playlist sheet of the track JS asked to play. */
    fun playMusic(playListId: Long, playListData: String, musicData: String, name: String?, isDeletable: Boolean, isProfileMusic: Boolean) {
        PlayListBottomSheet.newInstance(playListId, name ?: "").show(supportFragmentManager, "PlayListBottomSheet")
    }

    /** Replaces the channel's scheduled reminders with the ones in reminderJson. */
    fun updateReminder(artistId: Long, channel: String, reminderJson: String) {
        val alarms: List<Alarm2> = gson.fromJson(reminderJson, object : TypeToken<List<Alarm2>>() {}.type)
        alarmScheduler.syncChannel(artistId, channel, alarms)
    }

    fun isPaymentInProgress(): Boolean = paymentInProgress

    fun finishPayment() {
        paymentInProgress = false
        billingManager.clearPurchaseUpdateListener()
        billingManager.clearPurchaseFailListener()
    }

    /** Reports a payment step to the purchase-flow webhook; callers name the fields they know. */
    fun sendPaymentWebhook(
        status: String? = null, paymentSystem: String? = null, plan: String? = null, price: String? = null,
        transactionId: String? = null, type: String? = null, event: String? = null, paymentType: String? = null,
        paymentMethod: String? = null, productId: String? = null, amount: String? = null, priceAmount: String? = null,
        currency: String? = null, currencyCode: String? = null, outTradeNo: String? = null,
        providerOrderId: String? = null, purchaseType: String? = null,
    ) = SlackWebhookManager.sendPurchaseFlow(JSONObject(mapOf("status" to status, "paymentSystem" to paymentSystem,
        "plan" to plan, "price" to price, "transactionId" to transactionId, "type" to type, "event" to event,
        "paymentType" to paymentType, "paymentMethod" to paymentMethod, "productId" to productId, "amount" to amount,
        "priceAmount" to priceAmount, "currency" to currency, "currencyCode" to currencyCode, "outTradeNo" to outTradeNo,
        "providerOrderId" to providerOrderId, "purchaseType" to purchaseType).filterValues { it != null }))

    /**
     * Starts a Google Play purchase; onPurchase gets the bought item. A cancel, error or failure ends
     * the payment as cancelled, reported through the charge callbacks for one-time items.
     */
    private fun purchase(productName: String, type: String, onPurchase: (Purchase) -> Unit) {
        paymentInProgress = true
        val cancelled = { finishPayment(); sendEvent(false, message = "cancelled") }
        billingManager.setPurchaseUpdateListener { onPurchase(it); finishPayment() }
        if (type == BillingClient.ProductType.INAPP) {
            billingManager.setPurchaseFailListener(ChargeCancelCallback(this, productName), ChargeErrorCallback(this, productName))
            billingManager.launchPurchaseFlow(this, productName, type, onFail = ChargeFailureCallback(this, productName))
        } else {
            billingManager.setPurchaseFailListener({ cancelled() }, { _, _ -> cancelled() })
            billingManager.launchPurchaseFlow(this, productName, type, onFail = cancelled)
        }
    }

    /** Subscribes to a plan on Google Play and hands JS the purchase to acknowledge. */
    fun bill(productName: String, onSuccess: (Product) -> Unit) =
        purchase(productName, BillingClient.ProductType.SUBS) {
            onSuccess(Product(it.products[0], it.purchaseToken, it.isAcknowledged, "GOOGLE"))
        }

    /** Pays a plan with Alipay: the server signs the order, the SDK pays it. */
    fun billingAlipay(productName: String, onSuccess: (Product) -> Unit) {
        val product = ProductUtil.getBasicProductData(productName)
        val outTradeNo = UUID.randomUUID().toString()
        val orderString: GetAlipayOrderStringUseCase by inject()
        paymentInProgress = true
        lifecycleScope.launch {
            val order = orderString.getAlipayOrderString(product.price, outTradeNo).first { it !is ApiState.Loading<*> }
            if (order is ApiState.Success<*>) AlipayOrderHandler(this@MainActivity, productName, product.price,
                product.priceCurrencyCode, outTradeNo, "subscription", AlipayPurchaseCallback(onSuccess, productName, this@MainActivity))(order.data.toString())
            else finishPayment()
        }
    }

    /** Pays a plan with WeChat Pay: the server makes the prepay order, the SDK pays it. */
    fun billingWechat(productName: String, onSuccess: (Product) -> Unit) {
        val product = ProductUtil.getBasicProductData(productName)
        val outTradeNo = UUID.randomUUID().toString()
        val prepayId: GetWechatPrepayIdUseCase by inject()
        paymentInProgress = true
        lifecycleScope.launch {
            val order = prepayId(productName, outTradeNo, product.price).first { it !is ApiState.Loading<*> }
            if (order is ApiState.Success<Array<String>>) WechatOrderHandler(this@MainActivity, WechatPaymentInfo("subscription", outTradeNo,
                productName, product.priceCurrencyCode, product.price, "rn", packageName, artistId = 0, artistName = "",
                artistImageUrl = ""), outTradeNo, WechatPurchaseCallback(productName, onSuccess, this@MainActivity))(order.data!!)
            else finishPayment()
        }
    }

    /** Acknowledges a subscription JS has recorded, then calls back. */
    fun checkSubscribe(transactionId: String, isAcknowledged: Boolean, onDone: () -> Unit) =
        billingManager.acknowledgePurchase(isAcknowledged, transactionId, onDone, onDone)

    /** Buys a one-time item on Google Play and records the charge on the server. */
    fun charge(productName: String, membershipId: Long, type: String, platform: String, artistId: Long, artistName: String, artistImageUrl: String) {
        chargeMembershipId = membershipId
        purchase(productName, BillingClient.ProductType.INAPP, ChargePurchaseCallback(this, membershipId, type, productName))
    }

    /** Subscribes on Google Play and records the membership on the server. */
    fun subscribe(productName: String, type: String, platform: String, price: Double, currency: String, artistId: Long, artistName: String, artistImageUrl: String) {
        purchase(productName, BillingClient.ProductType.SUBS) { purchase ->
            viewModel.subscribe(purchase.purchaseToken, purchase.products[0], currency, price, type, packageName, "GOOGLE")
        }
    }

    /** Tells JS whether the server sees an active membership among this account's Play subscriptions. */
    fun checkMembership(onResult: (Boolean) -> Unit) {
        val checkMembershipUseCase: CheckMembershipUseCase by inject()
        billingManager.queryPurchasedSubscriptions { tokens ->
            lifecycleScope.launch {
                val result = checkMembershipUseCase(tokens).first { it !is ApiState.Loading<*> }
                MembershipCheckCallback(onResult)(result is ApiState.Success<*> && result.data == true)
            }
        }
    }
}
