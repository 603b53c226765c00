/*
 * Runs the home screen: one Compose HomeState value that is replaced through setUiState whenever a
 * tab, badge, hint or signal changes. onCreate restores the saved tab, then either starts the
 * session at once or waits for the session check to finish and otherwise hands off to the splash
 * screen. Launch intents are routed by handleIntent on first creation and again in onNewIntent.
 * Billing, payment recovery, reward handling and collect-book celebration run only when isArtist
 * is false. A pending collect-book artist id is stored in preferences and read by the Me tab, from
 * this activity or from another one.
 */
package com.zalvatec.bloomingtalk.home.view

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.bulkdm.BulkDmNudgePresenter
import com.zalvatec.bloomingtalk.chat.ChatHost
import com.zalvatec.bloomingtalk.chat.artist.ArtistChatActivity
import com.zalvatec.bloomingtalk.chat.view.ChatActivity
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.audio.AudioDataManager
import com.zalvatec.bloomingtalk.fancall.audio.CallForegroundService
import com.zalvatec.bloomingtalk.fancall.event.CallLifecycleLogger
import com.zalvatec.bloomingtalk.home.CollectBookCelebration
import com.zalvatec.bloomingtalk.home.ChatSdkLogin
import com.zalvatec.bloomingtalk.home.RewardQrHandler
import com.zalvatec.bloomingtalk.home.state.HomeState
import com.zalvatec.bloomingtalk.home.state.HomeTab
import com.zalvatec.bloomingtalk.home.viewmodel.HomeViewModel
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.home.viewmodel.SessionState
import com.zalvatec.bloomingtalk.me.viewmodel.MeViewModel
import com.zalvatec.bloomingtalk.membershiplist.view.ArtistMembershipListActivity
import com.zalvatec.bloomingtalk.moment.detail.artist.view.ArtistMomentDetailActivity
import com.zalvatec.bloomingtalk.moment.detail.fan.view.FanMomentDetailActivity
import com.zalvatec.bloomingtalk.notice.NoticeActivity
import com.zalvatec.bloomingtalk.notice.NoticeDetailActivity
import com.zalvatec.bloomingtalk.notice.NoticePopupController
import com.zalvatec.bloomingtalk.notice.NoticePopupOverlay
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.payment.PaymentSuccessPresenter
import com.zalvatec.bloomingtalk.playlist.MusicSheetRegistry
import com.zalvatec.bloomingtalk.playlist.PlayListBottomSheet
import com.zalvatec.bloomingtalk.reminder.AlarmRestoreReceiver
import com.zalvatec.bloomingtalk.splash.LaunchRouter
import com.zalvatec.bloomingtalk.splash.LaunchTarget
import com.zalvatec.bloomingtalk.splash.SplashActivity
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.AlarmReceiver
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.ChatManager
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.SoundService
import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.zalvatec.bloomingtalk.me.intent.MeIntent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prompt.PermissionPrompt
import java.time.Instant

/**
 * Also serves as the ChatHost: hideSheet, reload, timestamp, activity and onDestroyed are the
 * members that interface asks for.
 */
class HomeActivity : BaseComposeActivity(), ChatHost {

    private val mainViewModel by viewModel<MainViewModel>()
    private val homeViewModel by viewModel<HomeViewModel>()
    private val meViewModel by viewModel<MeViewModel>()

    private val tencent: V2TIMManager by inject()
    private val tencentConfig: V2TIMSDKConfig by inject()
    /**
     * Lazy, so mainViewModel is first touched when the controller is used; the function reference
     * lets the controller ask whether the collect-book celebration is on screen.
     */
    private val noticePopupPresenter by lazy { NoticePopupController(mainViewModel, ::isCollectBookCelebrationShowing) }

    private val bulkDmNudge by lazy { BulkDmNudgePresenter(this, mainViewModel, pref) }
    private val billingManager: BillingManager by inject()
    private val callEngine: CallEngine by inject()
    private val callLifecycle: CallLifecycleLogger by inject()

    private val paymentHelper: MembershipPaymentHelper by inject()
    private val eventBus: EventBus by inject()
    private val paymentSuccessPresenter by lazy { PaymentSuccessPresenter(this, mainViewModel.artistContentByIdUseCase, ::openCollectBook) }

    /**
     * Built during field initialisation, so mainViewModel and pref are passed as lambdas and read
     * only when the handler calls them.
     */
    private val pendingRewardFlow = RewardQrHandler(this, { mainViewModel }, { pref }, { selectMeTab() })
    private val collectBookCelebration by lazy { CollectBookCelebration(this, { mainViewModel }, ::openCollectBook, ::openCollectBookFrom) }

    private val isArtist = BuildConfig.IS_ARTIST
    /**
     * Held in Compose state, so each replacement recomposes HomeScreen; the tab list comes from
     * HomeTab.tabsFor(isArtist) and stays fixed for the activity's life.
     */
    private var state by mutableStateOf(HomeState(tabs = HomeTab.tabsFor(isArtist)))

    companion object {
        private const val EVENT_TAB_OPEN = "tab_open"
        // Holds the artist id whose collect book should open; onResume treats 0 as nothing
        // pending.
        private const val PREF_PENDING_COLLECTBOOK_ARTIST_ID = "PENDING_COLLECTBOOK_ARTIST_ID"
        private const val PREF_SHOW_MOMENT_DOT = "show_moment_dot"
        private const val REQUEST_NOTIFICATION_PERMISSION = 1
        private const val STATE_SELECTED_TAB = "state_selected_tab"
        private const val STATE_DM_UNREAD_COUNT = "state_dm_unread_count"
        private const val EXTRA_JUST_SIGNED_UP = "extra_just_signed_up"
        const val EXTRA_OPEN_PLAYLIST_ARTIST = "extra_open_playlist_artist"
        const val EXTRA_OPEN_PLAYLIST_ID = "extra_open_playlist_id"

        fun intentFor(context: Context) = Intent(context, HomeActivity::class.java)
        // handleIntent consumes this extra by switching to the Dm tab and setting isJustSignedUp.
        fun intentForSignedUp(context: Context) = intentFor(context).putExtra(EXTRA_JUST_SIGNED_UP, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Draw under both system bars with dark system bar icons.
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
        insetsController.isAppearanceLightNavigationBars = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            window.isNavigationBarContrastEnforced = false
        // A missing preference counts as true, so a fan's first launch shows the Moments dot.
        if (!isArtist && pref.getBoolean(PREF_SHOW_MOMENT_DOT, true)) {
            setUiState(state.copy(dottedTabs = state.dottedTabs + HomeTab.Moments))
        }

        // The saved tab is restored only when the session is already Ready; a saved name that
        // matches no tab in state.tabs is ignored, and a missing unread count reads as 0.
        if (savedInstanceState != null && homeViewModel.session.value == SessionState.Ready) {
            savedInstanceState.getString(STATE_SELECTED_TAB)?.let { name ->
                state.tabs.find { it.name == name }?.let { tab ->
                    setUiState(state.copy(
                        selectedTab = tab,
                        dmUnreadCount = savedInstanceState.getInt(STATE_DM_UNREAD_COUNT)
                    ))
                }
            }
        }

        // Set after the restore so logging names the restored tab, not the default.
        LocalizedStrings.currentTab = state.selectedTab.logName

        // If the session is already Ready it starts at once and payments are left to onResume;
        // otherwise the coroutine suspends until the session leaves Checking, and that first value
        // decides between starting the session and the splash screen.
        if (homeViewModel.session.value == SessionState.Ready) {
            startSession()
        } else {
            lifecycleScope.launch {
                when (homeViewModel.session.first { it != SessionState.Checking }) {
                    SessionState.Ready -> {
                        startSession()
                        if (!isArtist) {
                            observePayments()
                        }
                    }
                    else -> openSplash()
                }
            }
        }

        //check mic mute at device outside
        AudioDataManager.init(this)
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Clears a microphone mute set elsewhere on the device before calls use the mic.
        if (audioManager.isMicrophoneMute) {
            audioManager.isMicrophoneMute = false
        }

        if (!isArtist) {
            setupBilling()
        }
        updateComponentStates()
        requestNotificationPermission()

        // Only on first creation, so a recreated activity does not replay the launch deep link or
        // reopen the Spotify screen.
        if (savedInstanceState == null) {
            if (!isArtist && pref.getBoolean("IS_CONNECTED_SPOTIFY")) {
                SpotifyConnectActivity.start(this)
            }
            handleIntent(intent)
        }

        setContent {
            AppTheme {
                HomeScreen(
                    state = state,
                    onSelectTab = ::selectTab,
                    onDmUnreadCountChange = ::setDmUnreadCount,
                    onShowCallTabHint = ::showCallTab,
                    onOpenCollectBook = { artistId -> openCollectBook(artistId) },
                    onSignUpHandled = ::resetTab,
                    onCallHintShown = ::showMomentsTab,
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observers and dialogs are torn down on every destroy, but the call service and engine
        // stop only when isFinishing, so a recreation such as a rotation leaves a running call
        // alone.
        noticePopupPresenter.stopObserving()
        NoticePopupOverlay.dismiss()
        if (!isArtist) {
            paymentSuccessPresenter.dismissCongratulationsDialog()
            pendingRewardFlow.dismissShippingDialog()
            collectBookCelebration.stopObserving()
            collectBookCelebration.dismiss()
        }
        billingManager.clearPurchaseUpdateListener()
        billingManager.clearPurchaseFailListener()
        // isOpen is FloatingService's running flag.
        if (FloatingService.isOpen) {
            stopService(Intent(this, FloatingService::class.java))
        }
        if (isFinishing) {
            CallForegroundService.stop(this)
            callEngine.shutdown()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so later reads of intent, such as openSplash forwarding it, see
        // the new one.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_JUST_SIGNED_UP, false)) {
            // The extra is removed so handling the same Intent object again does not re-select Dm
            // or re-show the sign-up state.
            intent.removeExtra(EXTRA_JUST_SIGNED_UP)
            selectTab(HomeTab.Dm)
            setUiState(state.copy(isJustSignedUp = true))
        }
        handlePlaylistExtra(intent)

        // When the reward handler consumes the intent, launch-target routing is skipped.
        if (!isArtist && pendingRewardFlow.handleIntent(intent)) return

        // Each target first selects its tab so that going back from the opened screen lands on the
        // matching tab; a null target leaves the screen as is.
        when (val target = LaunchRouter.parseTarget(intent)) {
            is LaunchTarget.Chat -> {
                selectTab(HomeTab.Dm)
                val chatIntent = if (isArtist) {
                    ArtistChatActivity.newIntent(this, target.channelName)
                } else {
                    ChatActivity.createIntent(this, target.channelName, openInSecretMode = target.isSecret)
                }
                startActivity(chatIntent)
            }
            is LaunchTarget.Moment -> {
                selectTab(HomeTab.Moments)
                target.momentId?.let { id ->
                    val detailIntent = if (isArtist) {
                        ArtistMomentDetailActivity.createIntent(this, id.toLong())
                    } else {
                        FanMomentDetailActivity.createIntent(this, id.toLong())
                    }
                    startActivity(detailIntent)
                }
            }
            is LaunchTarget.CollectBook -> {
                if (!isArtist) {
                    openCollectBook(target.artistId)
                }
            }
            is LaunchTarget.Notice -> {
                // The list is started before the detail, so backing out of the detail returns to
                // the notice list.
                startActivity(NoticeActivity.createIntent(this))
                startActivity(NoticeDetailActivity.createIntent(this, target.noticeId))
            }
            null -> Unit
        }
    }

    private fun handlePlaylistExtra(intent: Intent) {
        // -1 is the absent-value default, so an intent without the id does nothing; the id extra
        // is removed so the sheet opens once per intent.
        val playlistId = intent.getLongExtra(EXTRA_OPEN_PLAYLIST_ID, -1L)
        if (playlistId == -1L) return
        val artistName = intent.getStringExtra(EXTRA_OPEN_PLAYLIST_ARTIST) ?: ""
        intent.removeExtra(EXTRA_OPEN_PLAYLIST_ID)
        // Posted to the decor view so the sheet is shown on a later main-thread turn, which is why
        // showPlaylistSheet checks again that the activity is alive.
        window.decorView.post { showPlaylistSheet(playlistId, artistName) }
    }

    private fun showPlaylistSheet(playlistId: Long, artistName: String) {
        if (isFinishing || isDestroyed) return
        // Skips showing when a music sheet is already open, so sheets do not stack.
        if (MusicSheetRegistry.hasOpenSheets()) return
        PlayListBottomSheet.newInstance(playlistId, artistName)
            .show(supportFragmentManager, "PlayListBottomSheet")
    }

    private fun isCollectBookCelebrationShowing(): Boolean = collectBookCelebration.isShowing()

    /**
     * Writes the artist id for the Me tab to pick up; for example, openCollectBook(42) while on Dm
     * stores 42 and switches to Me, while on Me it stores 42 and reloads MeViewModel.
     */
    private fun openCollectBook(artistId: Long) {
        pref.putLong(artistId, PREF_PENDING_COLLECTBOOK_ARTIST_ID)
        val currentTab = state.selectedTab
        if (currentTab == HomeTab.Me) {
            // A reload applies the pending collect book (MeViewModel.applyPendingCollect).
            meViewModel.handleIntent(MeIntent.Load)
        } else {
            selectTab(HomeTab.Me)
        }
    }

    /**
     * For calls from another activity: CLEAR_TOP with SINGLE_TOP brings the existing HomeActivity
     * forward through onNewIntent, and onResume then sees the stored id and selects Me.
     */
    private fun openCollectBookFrom(activity: ComponentActivity, artistId: Long) {
        pref.putLong(artistId, PREF_PENDING_COLLECTBOOK_ARTIST_ID)
        activity.startActivity(
            intentFor(activity).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Any running SoundService is stopped whenever home comes back to the foreground.
        stopService(Intent(this, SoundService::class.java))
        if (!isArtist) {
            if (homeViewModel.session.value == SessionState.Ready) {
                observePayments()
            }
            // A pending collect-book id left by openCollectBookFrom switches to the Me tab on
            // return.
            if (pref.getLongOrZero(PREF_PENDING_COLLECTBOOK_ARTIST_ID) != 0L) selectTab(HomeTab.Me)
            callLifecycle.flush()
        }
        if (LocalizedStrings.shouldShowPrompt(this)) {
            PermissionPrompt.show(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Tab and unread count are read back in onCreate, where they are applied only if the
        // session is Ready.
        outState.putString(STATE_SELECTED_TAB, state.selectedTab.name)
        outState.putInt(STATE_DM_UNREAD_COUNT, state.dmUnreadCount)
    }

    override fun hideSheet() {
        // Persists the Moments dot as on and shows it right away.
        pref.putBoolean(true, PREF_SHOW_MOMENT_DOT)
        setUiState(state.copy(dottedTabs = state.dottedTabs + HomeTab.Moments))
    }

    override fun reload() {
        // A counter rather than a flag, so each call gives a new value (3 becomes 4) that
        // HomeScreen can react to even when the call repeats.
        setUiState(state.copy(newMomentSignal = state.newMomentSignal + 1))
    }

    fun showDmTab() {
        selectTab(HomeTab.Dm)
    }

    private fun selectTab(tab: HomeTab) {
        // Tabs missing from state.tabs are ignored; selecting Moments also clears its persisted
        // dot, so it does not come back after a restart.
        if (tab !in state.tabs) return
        if (tab == HomeTab.Moments) pref.putBoolean(false, PREF_SHOW_MOMENT_DOT)
        LocalizedStrings.currentTab = tab.logName
        setUiState(
            state.copy(
                selectedTab = tab,
                dottedTabs = state.dottedTabs - tab,
                isCallHintVisible = state.isCallHintVisible && tab != HomeTab.Call,
            ),
        )
    }

    private fun selectMeTab() {
        val tab = HomeTab.Me
        selectTab(tab)
        // Unlike selectTab, this also records the tab as the GNB tab and sends the tab_open event.
        LocalizedStrings.currentGNBTab = tab.logName
        mainViewModel.sendEvent(EVENT_TAB_OPEN, tab.logName)
    }

    private fun setDmUnreadCount(count: Int) {
        setUiState(state.copy(dmUnreadCount = count))
    }

    private fun showCallTab() {
        setUiState(
            state.copy(
                isCallHintVisible = true,
                dottedTabs = state.dottedTabs + HomeTab.Call,
            ),
        )
    }

    private fun resetTab() {
        setUiState(state.copy(isJustSignedUp = false))
    }

    private fun showMomentsTab() {
        setUiState(state.copy(isCallHintVisible = false))
    }

    /**
     * Single place where state is replaced; every caller builds a copy from the current state, so
     * fields it does not name keep their values.
     */
    private fun setUiState(state: HomeState) {
        this.state = state
    }

    private fun setupBilling() {
        // The fallback result handler and event-bus listener are set before connecting, so results
        // arriving once billing is ready already have a handler.
        paymentHelper.setFallbackOnResult(paymentSuccessPresenter::handlePaymentResult)
        paymentHelper.setupEventBusListener()
        billingManager.startConnection(
            onSuccess = ::onBillingReady,
            onError = ::onBillingIdle,
        )
    }

    private fun onBillingReady() {
        paymentHelper.queryTransactionIds()
        if (homeViewModel.session.value == SessionState.Ready) {
            observePayments()
        }
    }

    /**
     * Connection errors are ignored here; observePayments still runs from onResume and passes the
     * not-ready billing state along.
     */
    private fun onBillingIdle() {}

    /**
     * Called from the session wait in onCreate, from onResume and from onBillingReady; each call
     * hands the current billing readiness to recoverPendingPayment.
     */
    private fun observePayments() {
        paymentHelper.recoverPendingPayment(
            paymentSuccessPresenter::handlePaymentResult,
            billingManager.isBillingReady(),
        )
    }

    private fun startSession() {
        mainViewModel.startSubscription()

        lifecycleScope.launch {
            // Each incoming message is passed to ChatManager for as long as the lifecycle scope is
            // active.
            mainViewModel.incomingMessageFlow.collect { message ->
                with(ChatManager) { receiveMessage(message) }
            }
        }

        noticePopupPresenter.startObserving()
        bulkDmNudge.observeNudge()

        if (!isArtist) {
            pendingRewardFlow.observeViewModel()
            collectBookCelebration.startObserving()
            // A call's run-out dialog asks for the subscription flow (no artist): the membership list.
            lifecycleScope.launch {
                // A subscription-flow event with no artist opens the membership list from this
                // activity.
                eventBus.subscribeEvent(BusEvent.ShowSubscriptionFlow) { startActivity(ArtistMembershipListActivity.createIntent(this@HomeActivity)) }
            }
        }

        // The Tencent SDK login, the Dm tab_open event, the unread-moments check and the artist
        // nudge refresh run only when mainViewModel.startSession() returns true.
        if (mainViewModel.startSession()) {
            ChatSdkLogin(
                activity = this,
                viewModel = mainViewModel,
                tencent = tencent,
                tencentConfig = tencentConfig,
                pref = pref,
            ).initTencentSdk()
            LocalizedStrings.currentGNBTab = HomeTab.Dm.logName
            mainViewModel.sendEvent(EVENT_TAB_OPEN, HomeTab.Dm.logName)
            if (!isArtist) homeViewModel.checkUnreadMoments()

            bulkDmNudge.refreshForArtist()
        }

        if (!isArtist) pendingRewardFlow.onStart()

        lifecycleScope.launch {
            // Each value is persisted and mirrored in the dot; for example, hasUnread true while
            // on Dm adds the Moments dot, but true while on Moments or any false value removes it.
            homeViewModel.hasUnreadMoments
                .collect { hasUnread ->
                    pref.putBoolean(hasUnread, PREF_SHOW_MOMENT_DOT)
                    val dottedTabs = if (hasUnread && state.selectedTab != HomeTab.Moments) {
                        state.dottedTabs + HomeTab.Moments
                    } else {
                        state.dottedTabs - HomeTab.Moments
                    }
                    setUiState(state.copy(dottedTabs = dottedTabs))
                }
        }
    }

    private fun updateComponentStates() {
        // Both alarm receivers are enabled only after the policy is agreed and disabled otherwise;
        // DONT_KILL_APP keeps the process running across the change.
        val newState = if (pref.getBoolean("IS_AGREE_POLICY", false)) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        packageManager.setComponentEnabledSetting(
            ComponentName(this, AlarmReceiver::class.java),
            newState,
            PackageManager.DONT_KILL_APP,
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(this, AlarmRestoreReceiver::class.java),
            newState,
            PackageManager.DONT_KILL_APP,
        )
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, and the request is
        // skipped when it is already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) return
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            REQUEST_NOTIFICATION_PERMISSION,
        )
    }

    private fun openSplash() {
        // The current intent is forwarded so the splash screen can keep the launch target, and
        // home finishes so back does not return to it.
        startActivity(SplashActivity.createIntent(this, intent))
        finish()
    }

    /**
     * Reports when the subscription started, as kept by mainViewModel.
     */
    override val timestamp: Instant get() = mainViewModel.subscriptionStartedAt

    override val activity: ComponentActivity get() = this

    override fun onDestroyed() {
        // When the host is told of a destroy, mainViewModel checks whether a notice popup is due.
        mainViewModel.checkNoticePopup()
    }
}
