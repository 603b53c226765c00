/*
 * Shows the call screen from launch extras: it rebuilds a CallParams from the intent, then either
 * finishes at once or loads it into CallViewModel. It renders the ViewModel's state with
 * CallScreen and sends taps and back presses to the ViewModel as CallIntent values. One-off
 * CallEffect values come back from the ViewModel and close the screen, show toasts or open the
 * paywall through CallPaywallHost. It also follows call state together with the engine's
 * wired-output flag to drive keep-screen-on and the proximity sensor, and isResumedState lets the
 * sensor start only while resumed. createIntent writes the same extra keys that onCreate reads.
 */
package com.zalvatec.bloomingtalk.fancall.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.call.CallEvent as CallIntent
import app.call.CallState as CallStatus
import app.call2.CallParams
import app.call2.CallState
import com.zalvatec.bloomingtalk.fancall.effect.CallEffect
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.payment.CallPaywallHost
import com.zalvatec.bloomingtalk.fancall.viewmodel.CallViewModel
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getLocalizedString
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 통화 화면.
 * 인텐트로 받은 [CallParams] 를 ViewModel 에 적재하고 [CallState] 를 [CallScreen] 으로 그리며,
 * 사용자 제스처는 [CallIntent] 로 ViewModel 에 전달한다.
 */
class CallActivity : BaseComposeActivity() {
    // Activity 범위 ViewModel.
    private val viewModel: CallViewModel by viewModel()
    /**
     * The Koin injections are resolved on first access, so nothing is looked up until onCreate or
     * a later callback touches them.
     */
    private val callEngine: CallEngine by inject()
    private val eventBus: EventBus by inject()
    private val billingManager: BillingManager by inject()
    private val paymentHelper: MembershipPaymentHelper by inject()

    /**
     * Built lazily on first use. Because onDestroy calls dismissPaywall, an activity that never
     * opened a paywall still constructs the host there.
     */
    private val paywall: CallPaywallHost by lazy {
        CallPaywallHost(
            activity = this,
            billingManager = billingManager,
            paymentHelper = paymentHelper,
            pref = pref,
            funnel = FUNNEL,
            viewModel::fetchCollectbookImage,
        )
    }
    /**
     * It must be assigned before any early finish in onCreate, because onDestroy and onPause call
     * stopSensing and reading an unassigned lateinit throws.
     */
    private lateinit var proximity: ProximitySensorController
    /**
     * True only between onResume and onPause. updateScreenState reads it, so state changes that
     * arrive while the screen is in the background never start the sensor.
     */
    private var isResumedState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Missing extras fall back to defaults: artistId is -1, membershipId and the numeric play
        // fields are 0, and the required strings become "". membershipStatus, playUrl and
        // preCallImage stay null.
        val params = CallParams(
            artistId = intent.getLongExtra(EXTRA_ARTIST_ID, -1),
            artistName = intent.getStringExtra(EXTRA_ARTIST_NAME) ?: "",
            coverImage = intent.getStringExtra(EXTRA_COVER_IMAGE) ?: "",
            productName = intent.getStringExtra(EXTRA_PRODUCT_NAME) ?: "",
            artistImageUrl = intent.getStringExtra(EXTRA_ARTIST_IMAGE) ?: "",
            channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: "",
            membershipId = intent.getLongExtra(EXTRA_MEMBERSHIP_ID, 0),
            membershipStatus = intent.getStringExtra(EXTRA_MEMBERSHIP_STATUS),
            hasHeart = intent.getBooleanExtra(EXTRA_HAS_HEART, false),
            heartLevel = intent.getIntExtra(EXTRA_HEART_LEVEL, 0),
            heartPoint = intent.getIntExtra(EXTRA_HEART_POINT, 0),
            playUrl = intent.getStringExtra(EXTRA_PLAY_URL),
            playSeconds = intent.getIntExtra(EXTRA_PLAY_SECONDS, 0),
            isVideoCall = intent.getBooleanExtra(EXTRA_IS_VIDEO_CALL, false),
            preCallImage = intent.getStringExtra(EXTRA_PRE_CALL_IMAGE),
            playIsVideo = intent.getBooleanExtra(EXTRA_PLAY_IS_VIDEO, false),
            playStartedAtMs = intent.getLongExtra(EXTRA_PLAY_STARTED_AT, 0L),
            playSessionId = intent.getLongExtra(EXTRA_PLAY_SESSION_ID, 0L),
        )

        // 재생할 미디어가 없는 영상 통화이거나 영상 미디어를 재생할 때는 화면 캡처를 막는다(FLAG_SECURE).
        if (params.isVideoCall && params.playUrl == null || params.playIsVideo) {
            // && binds tighter than ||, so the check reads as (video call with no playUrl) or
            // playIsVideo. For example, isVideoCall=true, playUrl="x" and playIsVideo=false leaves
            // the window unsecured.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Created before either early finish below so that the onPause and onDestroy calls on it
        // are always valid.
        proximity = ProximitySensorController(context = this)

        // 채널명이 없으면 통화할 수 없으므로 빈 화면 대신 즉시 종료한다.
        if (params.channelName.isBlank()) {
            // Finishing here still leads to onDestroy with isFinishing true, so
            // callEngine.release() runs for this instance too.
            finish()
            return
        }

        // 새 진입이거나, 복원할 통화가 있거나, 재생할 미디어가 있을 때만 화면을 띄운다.
        // 그 밖의 재생성(알림에서의 재진입 등)은 바로 종료한다.
        val fromCallNotification = intent.getBooleanExtra("from_call_notification", false)
        // The screen is shown if it is a fresh launch not coming from the notification, or a call
        // is in progress, or there is a playUrl. For example, a restore with savedInstanceState
        // set, isCalling false and playUrl null finishes. So does a fresh launch from the
        // notification with no active call and no playUrl.
        if (!(savedInstanceState == null && !fromCallNotification || LocalizedStrings.isCalling || params.playUrl != null)) {
            finish()
            return
        }
        // The ViewModel gets the params before effects are collected and before Enter is sent
        // below.
        viewModel.initialize(params)
        callEngine.setCallScreenExtras(intent.extras)

        lifecycleScope.launch {
            // Effects are collected only while the activity is at least STARTED. Collection
            // restarts on each return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is CallEffect.Finish -> finish()
                        is CallEffect.Toast2 -> {
                            // If the localized string is missing, no toast is shown, but the
                            // screen still finishes.
                            getLocalizedString("call", "call_4_toast_2")?.let {
                                Toast.makeText(
                                    this@CallActivity,
                                    it,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                            finish()
                        }
                        is CallEffect.Toast4 -> {
                            getLocalizedString("call", "call_4_toast_4")?.let {
                                Toast.makeText(
                                    this@CallActivity,
                                    it,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                            finish()
                        }
                        is CallEffect.PaywallLimit -> {
                            // Both limit effects log the same event name. Only the paywall flow
                            // that follows differs.
                            viewModel.logEvent(FUNNEL, "call_subscribe_btn_click_on_limit", params.artistId)
                            showPaywall(params)
                        }
                        is CallEffect.PurchaseLimit -> {
                            viewModel.logEvent(FUNNEL, "call_subscribe_btn_click_on_limit", params.artistId)
                            showPurchase(params)
                        }
                        is CallEffect.OpenSubscriptionFlow -> {
                            // 화면이 곧 종료되므로 취소되지 않는 컨텍스트에서 구독 플로우 이벤트를 발행한다.
                            lifecycleScope.launch(NonCancellable) { eventBus.publish(BusEvent.ShowSubscriptionFlow) }
                            finish()
                        }
                    }
                }
            }
        }

        // 통화 상태와 유선 출력 여부([CallEngine.wiredOutputFlow])를 함께 관찰해
        // 화면 켜짐 유지와 근접 센서를 갱신한다.
        lifecycleScope.launch {
            // Unlike the effect collector, this one is not bound to STARTED and reacts to any
            // change in either flow. That is why proximity relies on isResumedState.
            combine(viewModel.state, callEngine.wiredOutputFlow) { s, w -> s to w }
                .collect { (state, wired) -> updateScreenState(state, wired) }
        }

        // An ongoing call counts like a restore. A fresh launch while isCalling is true only
        // reapplies the route and does not restart it.
        if (savedInstanceState == null && !LocalizedStrings.isCalling) {
            // 최초 진입: 오디오 라우트를 재시작한다.
            callEngine.restartRoute(false)
        } else {
            // 재생성 또는 복원: 라우트를 재시작하지 않고 현재 오디오 라우트만 다시 적용한다.
            viewModel.reapplyAudioRoute()
        }
        // Devices are loaded after the route is set or reapplied.
        viewModel.loadAudioDevices()

        // 통화 화면 진입을 ViewModel 에 알린다.
        viewModel.handleIntent(CallIntent.Enter)

        // 뒤로 가기는 ViewModel 에 BackEvent 로 전달한다.
        onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The callback is always enabled, so back never finishes the activity
                    // directly; the ViewModel decides, for example by emitting Finish.
                    viewModel.handleIntent(CallIntent.Back)
                }
            },
        )

        setContent {
            AppTheme {
                // Reading the state here recomposes CallScreen on every state emission.
                val callState = viewModel.state.collectAsState().value
                // 영상 통화이거나 영상 미디어를 재생할 때만 프리콜 이미지를 배경으로 쓴다. 그 밖에는 null.
                val backgroundImage = if (params.isVideoCall || params.playIsVideo) params.preCallImage else null
                // artistProfileImage receives the pre-call background, or null, rather than
                // params.artistImageUrl.
                CallScreen(
                    state = callState,
                    artistName = params.artistName,
                    coverImage = params.coverImage,
                    artistProfileImage = backgroundImage,
                    onIntent = viewModel::handleIntent,
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These two cleanups run on every destroy, including configuration changes. Only the
        // engine release depends on isFinishing.
        paywall.dismissPaywall()
        proximity.stopSensing()
        // 실제로 종료될 때만 통화 자원을 해제한다. configuration change 재생성은 isFinishing=false 다.
        if (isFinishing) callEngine.release()
    }

    override fun onPause() {
        super.onPause()
        isResumedState = false
        proximity.stopSensing()
    }

    override fun onResume() {
        super.onResume()
        isResumedState = true
        // onResume recomputes from the current values, because emissions that arrived while paused
        // left the sensor off. Without this, returning to the screen mid-call would not restart
        // sensing until the next state change.
        updateScreenState(viewModel.state.value, callEngine.wiredOutputFlow.value)
        // This runs after the screen state update.
        callEngine.onScreenResumed()
    }

    private fun showPaywall(params: CallParams) {
        // Credit charge and membership subscribe share the same five-field target built by
        // toPaywallParams.
        paywall.startCreditCharge(params.toPaywallParams())
    }

    private fun showPurchase(params: CallParams) {
        paywall.startMembershipSubscribe(params.toPaywallParams())
    }

    /**
     * 통화 중(CALLING/IN_CONVERSATION)이거나 영상 재생 중이면 화면을 켜 두고, 아니면 켜짐 유지를 해제한다.
     * 화면이 앞에 있고 통화 중이며 선택된 오디오 장치가 earpiece 이고 유선 출력이 없을 때만 근접 센서를 켠다.
     */
    private fun updateScreenState(state: CallState, wiredOutput: Boolean) {
        val inCall = state.phase == CallStatus.CALLING
            || state.phase == CallStatus.IN_CONVERSATION
        // Both flags must hold. An active video track that is paused does not keep the screen on.
        val isVideoMedia = state.isVideoPlaybackActive && state.isTrackPlaying
        if (inCall || isVideoMedia) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // selectedAudioDeviceId is compared with the literal "earpiece". Any other id, or a wired
        // output, stops sensing even during a call.
        if (isResumedState && inCall && state.selectedAudioDeviceId == "earpiece" && !wiredOutput) {
            proximity.startSensing()
        } else {
            proximity.stopSensing()
        }
    }

    /**
     * Only these five fields reach the paywall. Heart, play and video fields are not passed.
     */
    private fun CallParams.toPaywallParams() = CallPaywallHost.Target(
        artistId = artistId,
        artistName = artistName,
        artistImageUrl = artistImageUrl,
        productName = productName,
        membershipId = membershipId,
    )

    companion object {
        private const val EXTRA_ARTIST_ID = "artist_id"
        private const val EXTRA_ARTIST_NAME = "artist_name"
        private const val EXTRA_COVER_IMAGE = "cover_image"
        private const val EXTRA_PRODUCT_NAME = "product_name"
        private const val EXTRA_ARTIST_IMAGE = "artist_image"
        private const val EXTRA_CHANNEL_NAME = "channel_name"
        private const val EXTRA_MEMBERSHIP_ID = "membership_id"
        private const val EXTRA_MEMBERSHIP_STATUS = "membership_status"
        private const val EXTRA_HAS_HEART = "has_heart"
        private const val EXTRA_HEART_LEVEL = "heart_level"
        private const val EXTRA_HEART_POINT = "heart_point"
        private const val EXTRA_PLAY_URL = "play_url"
        private const val EXTRA_PLAY_SECONDS = "play_seconds"
        // 영상 통화 관련: is_video_call 은 영상 통화 여부, pre_call_image 는 배경 이미지 URL,
        // play_is_video 는 재생 미디어가 영상인지, play_started_at 은 재생 시작 시각, play_session_id 는 재생 세션.
        private const val EXTRA_IS_VIDEO_CALL = "is_video_call"
        private const val EXTRA_PRE_CALL_IMAGE = "pre_call_image"
        private const val EXTRA_PLAY_IS_VIDEO = "play_is_video"
        private const val EXTRA_PLAY_STARTED_AT = "play_started_at"
        private const val EXTRA_PLAY_SESSION_ID = "play_session_id"
        // This funnel name tags both the paywall host and the limit log events.
        private const val FUNNEL = "subscription_funnel_call"
        private const val PENDING_COLLECTBOOK_ARTIST_ID = "PENDING_COLLECTBOOK_ARTIST_ID"

        /**
         * 통화 Activity 진입 Intent를 만든다. [CallParams] 의 필드를 extra 로 옮긴다.
         * 키는 onCreate 에서 읽는 키와 같아야 한다.
         */
        fun createIntent(context: Context, params: CallParams): Intent =
            Intent(context, CallActivity::class.java).apply {
                putExtra(EXTRA_ARTIST_ID, params.artistId)
                putExtra(EXTRA_ARTIST_NAME, params.artistName)
                putExtra(EXTRA_COVER_IMAGE, params.coverImage)
                putExtra(EXTRA_PRODUCT_NAME, params.productName)
                putExtra(EXTRA_ARTIST_IMAGE, params.artistImageUrl)
                putExtra(EXTRA_CHANNEL_NAME, params.channelName)
                putExtra(EXTRA_MEMBERSHIP_ID, params.membershipId)
                putExtra(EXTRA_MEMBERSHIP_STATUS, params.membershipStatus)
                putExtra(EXTRA_HAS_HEART, params.hasHeart)
                putExtra(EXTRA_HEART_LEVEL, params.heartLevel)
                putExtra(EXTRA_HEART_POINT, params.heartPoint)
                // A null playUrl is stored as a null string extra, so getStringExtra returns null
                // and the value stays null in onCreate.
                putExtra(EXTRA_PLAY_URL, params.playUrl)
                putExtra(EXTRA_PLAY_SECONDS, params.playSeconds)
                putExtra(EXTRA_IS_VIDEO_CALL, params.isVideoCall)
                putExtra(EXTRA_PRE_CALL_IMAGE, params.preCallImage)
                putExtra(EXTRA_PLAY_IS_VIDEO, params.playIsVideo)
                putExtra(EXTRA_PLAY_STARTED_AT, params.playStartedAtMs)
                putExtra(EXTRA_PLAY_SESSION_ID, params.playSessionId)
            }
    }
}
