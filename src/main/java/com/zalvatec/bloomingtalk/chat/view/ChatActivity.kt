/*
 * Hosts one artist chat room, with a normal pane and a secret pane, around a Compose ChatScreen
 * fed by three view models. ChatViewModel owns the room-wide state and emits RoomEvents.
 * handleEvent turns those events into setup calls on NormalChatViewModel and SecretChatViewModel,
 * and each pane's own effects come back through handlePaneEffect. The pane shown follows
 * viewModel.isUiFlagSet(); enterNormalMode and enterSecretMode switch it and also change the
 * system bar colours and the active channel kept in LocalizedStrings. Usage status drives
 * onboarding and guide dialogs chained through dismiss listeners, while membership, charge and
 * payment sheets hand successful results to a PaymentSuccessPresenter.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.billing.ArtistStoreProduct
import app.chat.state2.RoomEvent
import app.chat.state2.ChatEvent as PaneEffect
import chat.ChatUiState
import chat.ChatUsageStatus
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.artistcontent.view.ArtistContentActivity
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.SecretChatViewModel
import com.zalvatec.bloomingtalk.databinding.CalendarGuideBinding
import com.zalvatec.bloomingtalk.databinding.ChatGuideBinding
import com.zalvatec.bloomingtalk.databinding.SecondGuideBinding
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog2
import com.zalvatec.bloomingtalk.library.view.LibraryActivity
import com.zalvatec.bloomingtalk.payment.ChargeCreditsBottomSheetFragment as ChargeCreditsSheetFragment
import com.zalvatec.bloomingtalk.payment.ChargeTierData as ChargeTier
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.payment.MembershipSubscribeBottomSheetFragment
import com.zalvatec.bloomingtalk.payment.MembershipSubscribeData
import com.zalvatec.bloomingtalk.payment.PaymentPlatformBottomSheetFragment
import com.zalvatec.bloomingtalk.payment.PaymentResult
import com.zalvatec.bloomingtalk.payment.PaymentSuccessPresenter
import com.zalvatec.bloomingtalk.payment.showDialogSafely
import com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper
import com.zalvatec.bloomingtalk.reminder.sheet.ReminderBottomSheetFragment
import com.zalvatec.bloomingtalk.reminder.sheet.ReminderSheetListener
import com.zalvatec.bloomingtalk.reminder.view.ReminderActivity
import com.zalvatec.bloomingtalk.spotify.OverlayPermissionHelper
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import com.zalvatec.bloomingtalk.util.NetworkUtil as NetworkMonitor
import com.zalvatec.bloomingtalk.util.RegionChecker
import com.zalvatec.bloomingtalk.util.hideKeyboard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.model.Alarm2 as AlarmModel
import app.model.ChatItemModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore

/**
 * Implements ReminderSheetListener. Its two callbacks either reload alarms or open
 * ReminderActivity for the normal channel.
 */
class ChatActivity : BaseActivity(), ReminderSheetListener {
    /**
     * The extra keys are private, so callers build launch intents through createIntent.
     */
    companion object {
        private const val EXTRA_CHANNEL_NAME = "extra_channel_name"
        private const val EXTRA_IS_CREATE_CHAT = "extra_is_create_chat"
        private const val EXTRA_IS_FIRST_CHAT = "extra_is_first_chat"
        private const val EXTRA_OPEN_IN_SECRET_MODE = "extra_open_in_secret_mode"
        /**
         * Preference key under which onCollectbookOpened stores an artist id just before
         * finishing.
         */
        private const val PENDING_COLLECTBOOK_ARTIST_ID = "PENDING_COLLECTBOOK_ARTIST_ID"
        /**
         * Usage states that reopen the resubscribe tooltip when usage changes into them; see
         * updateLastUsage.
         */
        private val TOOLTIP_USAGE_STATES = setOf(
            ChatUsageStatus.UsingCharge,
            ChatUsageStatus.SubscriptionExpired
        )

        /**
         * Every flag defaults to false, so callers opening an existing room pass only the channel
         * name. All four values are always written to the intent.
         */
        fun createIntent(
            context: Context,
            channelName: String,
            isCreateChat: Boolean = false,
            isFirstChat: Boolean = false,
            openInSecretMode: Boolean = false
        ): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL_NAME, channelName)
                putExtra(EXTRA_IS_CREATE_CHAT, isCreateChat)
                putExtra(EXTRA_IS_FIRST_CHAT, isFirstChat)
                putExtra(EXTRA_OPEN_IN_SECRET_MODE, openInSecretMode)
            }
        }
    }

    /**
     * Raw channel name from the launch intent, or empty text when absent. init uses it to
     * subscribe and enter, and NormalChannelReady checks it for the secret_ prefix.
     */
    val channelName: String
        get() = intent.getStringExtra(EXTRA_CHANNEL_NAME).orEmpty()
    /**
     * Name of the pane currently showing: the secret channel while isUiFlagSet() is true,
     * otherwise the normal channel. Either one reads as empty text while the view model has none
     * yet.
     */
    private val currentChannelName: String
        get() = if (viewModel.isUiFlagSet()) viewModel.secretChannelName.orEmpty() else viewModel.normalChannelName.orEmpty()
    private val normalChannelName: String
        get() = viewModel.normalChannelName.orEmpty()
    private val isCreateChat: Boolean
        get() = intent.getBooleanExtra(EXTRA_IS_CREATE_CHAT, false)
    /**
     * Secret mode is read from the view model each time; the activity keeps no copy of it.
     */
    private val isSecretMode: Boolean
        get() = viewModel.isUiFlagSet()
    private val isOpenInSecretMode: Boolean
        get() = intent.getBooleanExtra(EXTRA_OPEN_IN_SECRET_MODE, false)

    /**
     * Guards showChatCreatedToast so the created toast appears at most once per activity instance.
     */
    private var chatCreatedToastShown = false
    /**
     * Together with lastScheduledAlarms and scheduledWithExactAlarm, this records the last
     * scheduling so handleAlarmsUpdate and onResume can skip or redo it.
     */
    private var hasScheduledAlarms = false
    /**
     * Copied from the intent in onCreate and cleared by showOnboardPopup, so it reads true only
     * until the onboarding popup has been shown.
     */
    private var isFirstChat = false
    /**
     * True while the first-chat guide dialogs are chained. Back presses and the shell's close
     * action do nothing until finishGuideSequence or showGuideDialogChain clears it.
     */
    private var isGuideModalSequenceActive = false
    private var isInitialized = false
    /**
     * Refreshed from usage.isInputLimited() on each usage update.
     */
    private var isLimit = false
    /**
     * Last usage handled. updateLastUsage compares new values with it by identity to detect
     * changes.
     */
    private var lastUsage: ChatUsageStatus? = null
    private var mainBackPressCallback: OnBackPressedCallback? = null
    /**
     * Navigation bar colour captured in onCreate before any mode switch; setSystemBarsDark(false)
     * restores it.
     */
    private var originalNavBarColor = 0
    /**
     * Secret channel whose SecretSessionReady arrived before the normal channel was ready.
     * NormalChatReady replays it.
     */
    private var pendingSecretChannel: String? = null
    private var previousHeartPoint: Long? = null
    private var scheduledWithExactAlarm: Boolean = false
    /**
     * Set when a secret-mode open was requested before the secret room was active; the next
     * NormalChannelReady consumes it.
     */
    private var shouldOpenSecretMode = false

    /**
     * Room-wide view model. Its uiState and effect flow drive most of this activity, and its UI
     * flag decides which pane is shown.
     */
    val viewModel: ChatViewModel by viewModel()
    val billingManager: BillingManager by inject()
    val freeTrialInfoHolder: FreeTrialStore by inject()
    val paymentHelper: MembershipPaymentHelper by inject()
    /**
     * Created on first use with this activity as context. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    val networkUtil: NetworkMonitor by lazy { NetworkMonitor(this) }
    private val getArtistContentByIdUseCase: GetArtistContentByIdUseCase by inject()

    /**
     * Lazy. It receives onCollectbookOpened as its callback, which stores the artist id and
     * finishes this activity.
     */
    private val paymentSuccessPresenter: PaymentSuccessPresenter by lazy {
        PaymentSuccessPresenter(this, getArtistContentByIdUseCase, ::onCollectbookOpened)
    }

    /**
     * Compose state read by ChatScreen. updateLastUsage sets it, the tooltip's own dismiss lambda
     * clears it, and the tooltip is placed using the header height reported by ChatScreen.
     */
    private var tooltipVisible by mutableStateOf(false)
    private var tooltipHeaderHeight by mutableStateOf(0.dp)
    /**
     * Registered in a field initializer, before onCreate, because result launchers must be
     * registered before the activity is started.
     */
    private val requestNotificationPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onNotificationPermission(granted)
        }
    /**
     * Compose state for the drawer. ChatScreen changes it through onDrawerOpenChange, and the back
     * callback closes the drawer before any finish.
     */
    private var isDrawerOpen by mutableStateOf(false)
    /**
     * The lambdas are passed by position. The second one hides the soft keyboard and then opens
     * the drawer; the first goes through finishUnlessGuiding.
     */
    private val shellActions: ChatShellActions by lazy {
        ChatShellActions(
            { finishUnlessGuiding() },
            {
                hideSoftKeyboard()
                isDrawerOpen = true
            },
            { openHeartContent() },
            { showFreeTrialPopup() },
            { enterNormalMode() },
            { enterSecretMode() }
        )
    }
    /**
     * Entries that open another screen close the drawer first, and openLibrary closes it itself.
     * The two reset entries leave it open: their dialogs show over it, and for the secret reset
     * the SecretMemoryResetRequested event closes it.
     */
    private val drawerActions: ChatDrawerActions by lazy {
        ChatDrawerActions(
            {
                hideDrawer()
                openChatAlias()
            },
            { openLibrary() },
            {
                hideDrawer()
                launchReminderScreen()
            },
            {
                hideDrawer()
                musicController.maybeShowPlaylist()
            },
            { resetChat() },
            { showResetSecretDialog() }
        )
    }

    /**
     * Main-thread handler for delayed guide dialogs. onDestroy removes all its pending posts, so
     * none run after the activity is gone.
     */
    private val guideHandler = Handler(Looper.getMainLooper())

    private val alarmScheduler: AlarmScheduler by inject()
    private val reminderPermissionGate: ExactAlarmPermissionHelper by inject()
    private var lastScheduledAlarms: List<AlarmModel> = emptyList()
    val pref: PreferenceStore by inject()

    private val chineseDeviceChecker: RegionChecker by inject()

    /**
     * Lazy, so the music controller is built only when a track or playlist action first uses it.
     */
    private val musicController: MusicIntegrationController by lazy {
        MusicIntegrationController(viewModel, supportFragmentManager, pref, this, chineseDeviceChecker)
    }

    val normalChatViewModel: NormalChatViewModel by viewModel()
    val secretChatViewModel: SecretChatViewModel by viewModel()

    private val normalInputActions: NormalInputActions by lazy {
        NormalInputActions({ pauseMusic() }, { showReminderSheet() })
    }
    /**
     * Callbacks for the secret pane. A video item is flagged as the user's own when its sender id
     * equals myId. Overlay dismissals are stored through pref.
     */
    private val secretActions: SecretChatActions by lazy {
        SecretChatActions(
            { item, anchor -> showChatItemMenu(item, anchor) },
            { images, index -> openImageViewer(this, images, index, true) },
            { item -> openVideoPlayer(item, item.sender?.id == myId, true) },
            { id -> handleMenuAction(id) },
            { openServiceInfo() },
            { showMonitoringPopup() },
            { videoId -> isVideoOverlayDismissed(videoId) },
            { videoId -> dismissVideoOverlay(videoId) }
        )
    }
    /**
     * The channel is passed as a lambda, so each callback reads normalChannelName when it runs
     * rather than when this object is built.
     */
    private val normalActions: ChatItemActions by lazy {
        buildCallbacks(normalChatViewModel, myId) { normalChannelName }
    }
    /**
     * Current user's id from preferences, read once on first use and kept for the activity's life.
     */
    private val myId: Long by lazy { pref.getLongOrZero("USER_ID") }

    /**
     * Celebration shown by ChatScreen: LevelUp after a heart level-up, replaced by Collectbook
     * after a claim, and null when nothing is shown.
     */
    internal var heartCelebration by mutableStateOf<ChatEvent?>(null)
    /**
     * Renewal overlay visibility. openMembershipSheet opens it for expired subscriptions; the
     * overlay's close action or onDestroy closes it.
     */
    private var showRenewalOverlay by mutableStateOf(false)
    private val imageList = ArrayList<String>()
    private val imageUri = ArrayList<Uri>()

    /**
     * Alias screen result; only RESULT_OK updates the aliases.
     */
    private val chatAliasLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onChatAliasResult(result)
        }
    /**
     * Shared by the drawer entry and onReminderOpened. Every result reloads alarms, whatever its
     * code.
     */
    private val reminderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onReminderResult(result)
        }

    /**
     * Both the shell's close action and the back callback go through here, so neither can leave
     * the room while the guide dialogs are chained.
     */
    private fun finishUnlessGuiding() {
        if (isGuideModalSequenceActive) return
        finish()
    }

    /**
     * Lets the window draw behind the system bars.
     */
    private fun enableEdgeToEdge() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Dark mode gives light bar icons and a black navigation bar. Light mode gives dark icons and
     * restores the colour captured in onCreate.
     */
    private fun setSystemBarsDark(isDark: Boolean) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = !isDark
        insetsController.isAppearanceLightNavigationBars = !isDark
        window.navigationBarColor = if (isDark) ContextCompat.getColor(this, R.color.black) else originalNavBarColor
    }

    /**
     * Localized strings with optional placeholder replacements. A missing string comes back as
     * empty text rather than null.
     */
    private fun getDmLocalized(key: String, replacements: Map<String, String>? = null): String {
        return LocalizedStrings.getFormattedString(this, "dm", key, replacements).orEmpty()
    }

    private fun getLocalizedText(namespace: String, key: String, replacements: Map<String, String>? = null): String {
        return LocalizedStrings.getFormattedString(this, namespace, key, replacements).orEmpty()
    }

    private fun getSettingsText(key: String): String {
        return LocalizedStrings.getString(this, "settings", key).orEmpty()
    }

    private fun getReportText(key: String): String {
        return LocalizedStrings.getString(this, "report", key).orEmpty()
    }

    private fun getDmTextForKey(key: String): String {
        return LocalizedStrings.getString(this, "dm", key).orEmpty()
    }

    private fun hideDrawer() {
        isDrawerOpen = false
    }

    private fun hideRenewalOverlay() {
        showRenewalOverlay = false
    }

    private fun openRenewalOverlay() {
        showRenewalOverlay = true
    }

    /**
     * Clears focus as well as hiding the keyboard, so the input loses its cursor before a mode
     * switch or a celebration.
     */
    private fun clearInputFocus() {
        val currentFocus = currentFocus
        if (currentFocus != null) {
            currentFocus.clearFocus()
            currentFocus.hideKeyboard()
        }
    }

    private fun hideSoftKeyboard() {
        val currentFocus = currentFocus
        if (currentFocus != null) {
            currentFocus.hideKeyboard()
        }
    }

    /**
     * Music is paused by writing stop_control into LocalizedStrings.musicControl(); this method
     * touches no player directly.
     */
    fun pauseMusic() {
        hideSoftKeyboard()
        LocalizedStrings.musicControl().value = "stop_control"
    }

    /**
     * Opening the sheet also writes the reminder-dot flag to preferences; syncReminderDot later
     * passes that flag to the normal pane.
     */
    fun showReminderSheet() {
        hideSoftKeyboard()
        pref.putBoolean(true, "KEY_SHOWN_REMINDER_DOT")
        ReminderBottomSheetFragment.newInstance(normalChannelName, viewModel.uiState.value.artistName).show(
            supportFragmentManager,
            "ReminderBottomSheet"
        )
    }

    /**
     * When the room state already has isResetRequested set, the reset runs without a dialog.
     * Otherwise showResetChatDialog asks first.
     */
    private fun resetChat() {
        // A room the fan has muted is unmuted at once; muting asks first.
        if (viewModel.uiState.value.isResetRequested) {
            resetChatNow()
            return
        }
        showResetChatDialog()
    }

    /**
     * The reset is posted to the UI thread, so this may be called from any thread.
     */
    fun resetChatNow() {
        runOnUiThread { viewModel.resetChatWithoutConfirm(normalChannelName) }
    }

    /**
     * Passes the preference flag written by showReminderSheet to the normal pane. It is called
     * once, from init.
     */
    private fun syncReminderDot() {
        normalChatViewModel.setShowReminderDot(pref.getBoolean("KEY_SHOWN_REMINDER_DOT", false))
    }

    /**
     * Starts two state observers, one for usage and one for the alarm list. Both restart with the
     * STARTED lifecycle through handleState.
     */
    fun initObserve() {
        handleState(
            // The usage is read again once the artist's name is known: the guides need it, and the
            // channel status can answer before the room's info.
            selector = { it.usage to it.artistName.isNotEmpty() },
            action = { (usage, _) -> handleChatUsage(usage) }
        )
        // Alarms are handled together with the loaded flag, so an empty list seen before loading
        // finishes never reaches scheduling.
        handleState(
            selector = { it.isAlarmsLoaded to it.alarms },
            action = { (alarmsLoaded, alarms) -> handleAlarmsUpdate(alarmsLoaded, alarms) }
        )
        lifecycleScope.launch {
            LocalizedStrings.notiFlow.collect { }
        }
    }

    /**
     * Runs whenever the usage changes or the artist name turns from empty to known. No dialog work
     * happens until the name is known.
     */
    private fun handleChatUsage(usage: ChatUsageStatus) {
        updateLastUsage(usage)
        isLimit = usage.isInputLimited()
        val artistName = viewModel.uiState.value.artistName
        val isOnboardingPopupShown = pref.getBoolean("SHOULD_SHOW_ONBOARD_EVENT_START_POPUP", false)
        if (artistName.isNotEmpty()) {
            // && binds tighter than ||. The guide branch runs when neither the first-chat flag nor
            // the onboarding flag is set, or when usage is anything other than UsingFreeChat.
            // Example: a first chat with UsingFreeChat takes the onboarding popup; the same room
            // opened later, with both flags cleared, takes the guide branch.
            if (!isFirstChat && !isOnboardingPopupShown || usage != ChatUsageStatus.UsingFreeChat) {
                // The guide flag is written before the 500 ms post, so a repeated usage update
                // cannot queue a second guide.
                val shouldShowGuideDialog = !pref.getBoolean("KEY_SHOWN_THIRD_GUIDE_DIALOG", false)
                if (shouldShowGuideDialog) {
                    pref.putBoolean(true, "KEY_SHOWN_THIRD_GUIDE_DIALOG")
                    guideHandler.postDelayed({
                        showGuideDialogDelayed()
                    }, 500)
                }
            } else {
                // The onboarding branch also marks the guide as shown. After the popup, the guide
                // branch finds the flag set and shows nothing.
                pref.putBoolean(true, "KEY_SHOWN_THIRD_GUIDE_DIALOG")
                // The trial figures fill the dialog texts and the calendar graphic; the two body
                // strings are joined with a newline.
                val trialDay = freeTrialInfoHolder.trialDays
                val trialCount = freeTrialInfoHolder.trialMinutes
                val artistCount = freeTrialInfoHolder.trialQuota
                val title = getDmLocalized("dm_2_popup_4_title", mapOf(
                    "artistname" to artistName,
                    "day_count" to "$trialDay"
                ))
                val text1 = getDmLocalized("dm_2_popup_4_text_1", mapOf(
                    "message_count" to "$trialCount"
                ))
                val text2 = getDmLocalized("dm_2_popup_4_text_2", mapOf(
                    "artist_count" to "$artistCount"
                ))
                val cta = getDmLocalized("dm_2_popup_4_cta_1", mapOf(
                    "message_count" to "$trialCount"
                ))
                // This branch needs one of the two flags, so the last argument is always true here
                // and the guide chain follows the popup.
                showOnboardPopup(trialDay, trialCount, title, text1 + "\n" + text2, cta, true, isFirstChat || isOnboardingPopupShown)
            }
        }
    }

    /**
     * Skips all work unless the room has a subscription and alarms are loaded. It also skips
     * rescheduling when the same list was already scheduled under the same exact-alarm capability.
     * Example: an equal list after the capability changed from false to true is scheduled again.
     */
    private fun handleAlarmsUpdate(alarmsLoaded: Boolean, alarms: List<AlarmModel>) {
        if (!viewModel.uiState.value.hasSubscription) return
        if (!alarmsLoaded) return
        if (hasScheduledAlarms && alarms == lastScheduledAlarms &&
            scheduledWithExactAlarm == reminderPermissionGate.canScheduleExactAlarms()
        ) return
        scheduleAlarms(alarms)
        if (alarms.isNotEmpty()) {
            // The exact-alarm prompt is offered only when there is something to schedule.
            reminderPermissionGate.maybeRequestExactAlarm(this)
        }
    }

    /**
     * Syncs this list for the channel artist and normal channel, then records the list and the
     * exact-alarm capability it was scheduled under, for later comparisons.
     */
    private fun scheduleAlarms(alarms: List<AlarmModel>) {
        alarmScheduler.syncChannel(viewModel.getChannelArtist().id, normalChannelName, alarms)
        lastScheduledAlarms = alarms
        hasScheduledAlarms = true
        scheduledWithExactAlarm = reminderPermissionGate.canScheduleExactAlarms()
    }

    /**
     * Either flag stops the call, and HAS_SENT_FIRST_CHAT is written before the request. So the
     * request passes only once while the preferences keep that flag.
     */
    fun requestNotificationIfFirstChat() {
        if (pref.getBoolean("NOTIFICATION_PERMISSION_ASKED") || pref.getBoolean("HAS_SENT_FIRST_CHAT")) return
        pref.putBoolean(true, "HAS_SENT_FIRST_CHAT")
        requestNotificationPermissionIfNeeded()
    }

    private fun requestNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions ask nothing
        // and leave the asked flag unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        pref.putBoolean(true, "NOTIFICATION_PERMISSION_ASKED")
        requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Null or blank text shows no toast.
     */
    private fun showToast(message: String?) {
        if (!message.isNullOrBlank()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown only for rooms opened with the create flag. An empty title returns before the toast is
     * marked shown, so a later ArtistInfoLoaded with a name can still show it.
     */
    private fun showChatCreatedToast(title: String) {
        if (isCreateChat && !chatCreatedToastShown) {
            if (title.isEmpty()) return
            chatCreatedToastShown = true
            val toastText = LocalizedStrings.getFormattedString(this, "dm", "dm_1_toast_1", mapOf("artist_name" to title)).orEmpty()
            if (toastText.isNotEmpty()) Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs once per activity; later calls, including the network callback's, return at once. It
     * subscribes to the event bus before asking for status and entering the channel, and starts
     * the effect collectors last.
     */
    fun init() {
        if (isInitialized) return
        isInitialized = true
        viewModel.subscribeEventBus(channelName)
        viewModel.getChannelStatus(channelName)
        viewModel.enterChannel(channelName)
        syncReminderDot()
        setupChildVmObservers()
        observePaneEffects()
    }

    /**
     * setContent runs first, then the first-chat flag and navigation colour are read, then init
     * and the observers. The back callback and the secret-mode request come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // uiState is collected as Compose state, so each new state recomposes the screen.
                // The other inputs are activity-level mutableStateOf values.
                ChatScreen(
                    state = viewModel.uiState.collectAsState().value,
                    normalVm = normalChatViewModel,
                    secretVm = secretChatViewModel,
                    myId = myId,
                    normalChannel = normalChannelName,
                    shellActions = shellActions,
                    drawerActions = drawerActions,
                    normalActions = normalActions,
                    normalInput = normalInputActions,
                    secretActions = secretActions,
                    // The shell takes this as its drawer-open flag.
                    useDaily = isDrawerOpen,
                    onDrawerOpenChange = { isDrawerOpen = it },
                    onHeaderHeightChange = { tooltipHeaderHeight = it },
                    tooltip = ResubscribeTooltipState(tooltipVisible, tooltipHeaderHeight) { tooltipVisible = false },
                    showRenewal = showRenewalOverlay,
                    onRenewalOverlayClose = { hideRenewalOverlay() },
                    celebration = heartCelebration,
                    onCelebrationDismiss = { heartCelebration = null },
                    onCelebrationCta = { claimHeartCelebration() }
                )
            }
        }

        // Read after setContent but before the observers start, so handleChatUsage sees the value
        // from the intent.
        isFirstChat = intent.getBooleanExtra(EXTRA_IS_FIRST_CHAT, false)
        // Captured before any switch to secret mode, so setSystemBarsDark(false) can restore it.
        originalNavBarColor = window.navigationBarColor

        enableEdgeToEdge()
        init()
        initObserve()

        networkUtil.registerNetworkCallback({ init() }, {})
        // While the guide dialogs are chained, back does nothing. Otherwise a first press closes
        // an open drawer, and only a press with the drawer closed leaves.
        mainBackPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isGuideModalSequenceActive) return
                if (isDrawerOpen) {
                    hideDrawer()
                } else {
                    finishUnlessGuiding()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, mainBackPressCallback!!)
        startObservers()
        // A secret-mode launch request is tried now. If the secret room is not active yet, it is
        // kept for the next NormalChannelReady.
        if (isOpenInSecretMode) {
            openSecretModeIfAvailable()
        }
    }

    /**
     * Does nothing if secret mode is already on. An inactive secret room defers the request by
     * setting shouldOpenSecretMode.
     */
    fun openSecretModeIfAvailable() {
        if (isSecretMode) return
        if (viewModel.uiState.value.isSecretActive) {
            enterSecretMode()
        } else {
            shouldOpenSecretMode = true
        }
    }

    /**
     * Scheduling is redone when the exact-alarm capability differs from the one last used. The
     * room's channels are then published to LocalizedStrings for as long as the activity is
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        if (hasScheduledAlarms &&
            lastScheduledAlarms.isNotEmpty() &&
            scheduledWithExactAlarm != reminderPermissionGate.canScheduleExactAlarms()
        ) {
            scheduleAlarms(lastScheduledAlarms)
        }
        // If the normal name is still null, the fallback is currentChannelName, which is empty in
        // normal mode and the secret name in secret mode.
        LocalizedStrings.currentChannel = viewModel.normalChannelName ?: currentChannelName
        LocalizedStrings.currentSecretChannel = viewModel.secretChannelName.orEmpty()
        LocalizedStrings.currentActiveChannel = currentChannelName
        viewModel.updateViewTime(currentChannelName)
        viewModel.isFirstChat = isFirstChat
        // Both panes are marked visible here; onPause marks them hidden.
        normalChatViewModel.setChatVisible(true)
        normalChatViewModel.setFirstChat(isFirstChat)
        secretChatViewModel.setShowChat(true)

        // Status bar icons are light on the dark secret pane and dark on the normal pane.
        if (isSecretMode) {
            WindowCompat.getInsetsController(
                window,
                window.decorView
            ).isAppearanceLightStatusBars = false
        } else {
            WindowCompat.getInsetsController(
                window,
                window.decorView
            ).isAppearanceLightStatusBars = true
        }
    }

    /**
     * Clears the shared channel fields set in onResume and records view time again for the channel
     * currently showing.
     */
    override fun onPause() {
        super.onPause()
        LocalizedStrings.currentChannel = ""
        LocalizedStrings.currentSecretChannel = ""
        LocalizedStrings.currentActiveChannel = ""
        viewModel.updateViewTime(currentChannelName)
        normalChatViewModel.setChatVisible(false)
        secretChatViewModel.setShowChat(false)
    }

    /**
     * Restores the light-appearance status bar that secret mode turns off.
     */
    override fun onStop() {
        super.onStop()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /**
     * Cancels pending guide posts, unsubscribes the room, closes the overlay and any
     * congratulations dialog, and unregisters the network callback registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        guideHandler.removeCallbacksAndMessages(null)
        viewModel.unsubscribeAll()
        hideRenewalOverlay()
        paymentSuccessPresenter.dismissCongratulationsDialog()
        networkUtil.unregisterNetworkCallback()
    }

    /**
     * ReminderSheetListener callback; it reloads alarms for the normal channel.
     */
    override fun onPermissionDenied() {
        viewModel.loadAlarms(normalChannelName)
    }

    /**
     * Opens ReminderActivity for the given reminder id, which may be null. Its result reloads
     * alarms through reminderLauncher.
     */
    override fun onReminderOpened(reminderId: Long?) {
        val intent = ReminderActivity.createIntent(this, normalChannelName, reminderId)
        reminderLauncher.launch(intent)
    }

    /**
     * Only leaves secret mode, and only when the normal room is active. It clears focus, restores
     * light bars and sends the enter event before pointing the active channel at the normal room.
     */
    private fun enterNormalMode() {
        if (!viewModel.isUiFlagSet() || !viewModel.uiState.value.isNormalActive) return
        clearInputFocus()
        setSystemBarsDark(false)
        viewModel.sendNormalChatEnterEvent()
        LocalizedStrings.currentActiveChannel = viewModel.normalChannelName.orEmpty()
    }

    /**
     * Returns unless secret mode is off and the secret room is active. It loads the secret chat
     * before sending the enter event, then darkens the bars and points the active channel at the
     * secret room.
     */
    private fun enterSecretMode() {
        if (viewModel.isUiFlagSet() || !viewModel.uiState.value.isSecretActive) return
        clearInputFocus()
        viewModel.loadSecretChat()
        viewModel.sendSecretChatEnterEvent()
        setSystemBarsDark(true)
        LocalizedStrings.currentActiveChannel = viewModel.secretChannelName.orEmpty()
    }

    /**
     * The selector's output is compared with the previous one, so the action runs only on a
     * change. Collection restarts each time the activity reaches STARTED, and the first value of
     * each restart passes even if unchanged.
     */
    private fun <T> handleState(selector: (ChatUiState) -> T, action: (T) -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.map { selector(it) }.distinctUntilChanged().collect { action(it) }
            }
        }
    }

    /**
     * Same lifecycle rule for one pane's effect flow, but every effect is handled, with no
     * deduplication.
     */
    private fun collectPaneEffect(effects: Flow<PaneEffect>, handle: (PaneEffect) -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                effects.collect { handle(it) }
            }
        }
    }

    /**
     * The boolean tells handlePaneEffect which pane the effect came from.
     */
    private fun observePaneEffects() {
        collectPaneEffect(normalChatViewModel.effect) { effect -> handlePaneEffect(effect, false) }
        collectPaneEffect(secretChatViewModel.effect) { effect -> handlePaneEffect(effect, true) }
    }

    private fun startObservers() {
        observeHeartLevel()
    }

    /**
     * The heart level is pushed to both pane view models as a Long on each change.
     */
    private fun observeHeartLevel() {
        handleState({ it.heartLevel }, { level ->
            normalChatViewModel.setHeartLevel(level.toLong())
            secretChatViewModel.heartLevel = level.toLong()
        })
    }

    /**
     * Room events are collected only while the activity is at least STARTED.
     */
    private fun setupChildVmObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { event -> handleEvent(event) }
            }
        }
    }

    /**
     * Maps each room event to pane setup or UI. The two ready events can arrive in either order,
     * and the secret pane is always set up after the normal pane's state is ready.
     */
    internal fun handleEvent(event: RoomEvent) {
        when (event) {
            is RoomEvent.NormalChatReady -> {
                val initData = event.data
                normalChatViewModel.setFirstChat(isFirstChat)
                // The artist's live rows (typing, replies) are shown under the room's artist.
                normalChatViewModel.sender = viewModel.getChannelArtist()
                normalChatViewModel.normalChannel = initData.channel
                normalChatViewModel.initChat(
                    initData.channel,
                    initData.history,
                    initData.isMuteByFan,
                    null,
                    null
                )
                // Subscribes after initChat has the history. A secret channel deferred by
                // SecretSessionReady is then set up and forgotten.
                normalChatViewModel.subscribe(initData.channel)
                val pendingSecretChannel = this.pendingSecretChannel
                if (pendingSecretChannel != null) {
                    this.pendingSecretChannel = null
                    setupSecretChannel(pendingSecretChannel)
                }
            }
            is RoomEvent.SecretSessionReady -> {
                // The secret pane needs the normal channel first; keep the channel until it is ready.
                if (!viewModel.uiState.value.isNormalChannelReady) {
                    pendingSecretChannel = event.channel
                    return
                }
                setupSecretChannel(event.channel)
            }
            is RoomEvent.SecretHistoryReloadNeeded -> {
                secretChatViewModel.resetSecretMessages()
                secretChatViewModel.initializeSecret(event.channel)
            }
            is RoomEvent.NormalChannelReady -> {
                // The shared channel fields are set only while resumed, matching the onResume and
                // onPause pairing that sets and clears them.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    LocalizedStrings.currentChannel = event.channel
                    LocalizedStrings.currentSecretChannel = viewModel.secretChannelName.orEmpty()
                    if (!viewModel.isUiFlagSet()) {
                        LocalizedStrings.currentActiveChannel = event.channel
                    }
                }
                // Enters secret mode when the launch channel name has the secret_ prefix or a
                // request was deferred. The flag is cleared even if enterSecretMode then returns
                // because the secret room is still inactive.
                if (channelName.startsWith("secret_") || shouldOpenSecretMode) {
                    shouldOpenSecretMode = false
                    enterSecretMode()
                }
                // The normal pane's loading state ends here, whichever branch ran above.
                normalChatViewModel.setLoading(false)
            }
            is RoomEvent.HistoryReported -> {
                Toast.makeText(
                    this,
                    getLocalizedText("public", "block_completed_toast"),
                    Toast.LENGTH_SHORT
                ).show()
            }
            is RoomEvent.ArtistInfoLoaded -> onArtistLoaded()
            is RoomEvent.PlayMusic -> musicController.addTrack(event.music)
            is RoomEvent.MembershipChecked -> if (event.isEnableSubscribe) showMembershipOffer(false)
            is RoomEvent.HeartLevelUp -> {
                // The artist id and name come from the channel artist; the event supplies the
                // points and level.
                val channelArtistId = viewModel.getChannelArtist().id
                showHeartCelebration(channelArtistId, event.point, event.level, viewModel.getChannelArtist().name)
            }
            is RoomEvent.MuteChanged -> normalChatViewModel.setMuteByFan(event.muted)
            is RoomEvent.ErrorMessage -> normalChatViewModel.setErrorMessage(event.item, event.code)
            is RoomEvent.SecretMemoryResetRequested -> hideDrawer()
            is RoomEvent.SecretMemoryResetCompleted -> {
                // Reloads only when a secret channel name is known; otherwise nothing is cleared.
                val secretChannelName = viewModel.secretChannelName
                if (secretChannelName != null) {
                    secretChatViewModel.resetSecretMessages()
                    secretChatViewModel.initializeSecret(secretChannelName)
                }
            }
        }
    }

    /**
     * isSecret picks the pane for the text effects. Every other effect is handled the same way
     * whichever pane sent it.
     */
    private fun handlePaneEffect(effect: PaneEffect, isSecret: Boolean) {
        when (effect) {
            is PaneEffect.ClearText -> {
                // Secret-pane text is cleared in its own view model. Only the normal pane goes on
                // to try the first-chat notification request.
                if (isSecret) {
                    secretChatViewModel.updateText("")
                    return
                }
                normalChatViewModel.setStatusText("")
                requestNotificationIfFirstChat()
            }
            is PaneEffect.RestoreText -> {
                if (isSecret) {
                    secretChatViewModel.updateText(effect.text)
                    return
                }
                normalChatViewModel.setStatusText(effect.text)
            }
            is PaneEffect.SensitiveText ->
                showToast(LocalizedStrings.loadString(this, "global", "error_msg_sensitive"))
            is PaneEffect.DailyLimitUsed ->
                showToast(getLocalizedText("dm", "dm_1_toast_5").replace("\n", " "))
            is PaneEffect.TextLengthExceeded ->
                showToast(getLocalizedText("dm", "dm_1_toast_6", mapOf("Number_letter" to effect.limit.toString())))
            is PaneEffect.PlayMusic -> musicController.addMusicFromData(effect.data)
            is PaneEffect.AlarmNeedRefresh -> viewModel.loadAlarms(effect.channel)
            is PaneEffect.ChannelStatusNeedRefresh -> viewModel.getChannelStatus(effect.channel)
            is PaneEffect.NewChatItemReceived -> viewModel.updateViewTime(currentChannelName)
            is PaneEffect.EmojiUpdated ->
                normalChatViewModel.updateConfirmedMessage(effect.timeStamp) { chatItem -> chatItem.emojiValue = effect.emoji }
            is PaneEffect.ChatDeleted -> markMessageDeleted(effect.timeStamp)
        }
    }

    /**
     * messageId is matched against the items' timeStamp, which serves as the message id here.
     * Example: deleting 100 marks item 100 deleted, and a reply (say 205) whose originMessage.id
     * is 100 gets its quoted copy marked as well. Each delete scans every loaded message once.
     */
    private fun markMessageDeleted(messageId: Long) {
        normalChatViewModel.updateConfirmedMessage(messageId) { chatItem -> chatItem.isDeleted = true }
        val chatItems = normalChatViewModel.uiState.value.messages.mapNotNull { it.chatItem2 }
        // Replies quoting the deleted message show the quote as deleted too.
        for (chatItem in chatItems) {
            val originMessage = chatItem.originMessage
            if (originMessage != null && originMessage.id == messageId) {
                // Replies without a timeStamp cannot be addressed and are skipped.
                val replyId = chatItem.timeStamp
                if (replyId != null) {
                    normalChatViewModel.updateConfirmedMessage(replyId) { replyItem ->
                        replyItem.originMessage?.isDeleted = true
                    }
                }
            }
        }
    }

    /**
     * The sender, normal channel and secret channel are set before initializeSecret and subscribe,
     * so both calls run with the pane fully configured.
     */
    private fun setupSecretChannel(channel: String) {
        secretChatViewModel.sender = viewModel.getChannelArtist()
        secretChatViewModel.normalChannelName = viewModel.normalChannelName
        secretChatViewModel.secretChannel = channel
        secretChatViewModel.initializeSecret(channel)
        secretChatViewModel.subscribe(channel)
    }

    /**
     * Once the artist info is in, this shows the created toast and jumps to the initial message
     * when its id is non-zero. It then loads reminders, the media library and the playlist.
     */
    private fun onArtistLoaded() {
        showChatCreatedToast(viewModel.uiState.value.artistName)
        if (viewModel.initialMessageId != 0L) {
            loadMessagesAround(viewModel.initialMessageId)
        }
        reloadReminders()
        loadChannelContent()
    }

    private fun loadMessagesAround(messageId: Long) {
        normalChatViewModel.setScrollToTimeStamp(messageId)
    }

    private fun reloadReminders() {
        viewModel.loadAlarms(normalChannelName)
    }

    private fun loadChannelContent() {
        viewModel.loadMediaLibrary(normalChannelName)
        viewModel.loadPlayList(viewModel.playListId)
    }

    /**
     * Compared by identity, so only a change into UsingCharge or SubscriptionExpired reopens the
     * tooltip. Example: null then UsingCharge shows it; UsingCharge again leaves it dismissed;
     * UsingCharge then SubscriptionExpired shows it again.
     */
    private fun updateLastUsage(usage: ChatUsageStatus) {
        if (usage !== lastUsage && usage in TOOLTIP_USAGE_STATES) {
            tooltipVisible = true
        }
        lastUsage = usage
    }

    /**
     * Stores the artist id under PENDING_COLLECTBOOK_ARTIST_ID, then closes the chat.
     */
    fun onCollectbookOpened(artistId: Long) {
        pref.putLong(artistId, PENDING_COLLECTBOOK_ARTIST_ID)
        finish()
    }

    /**
     * Dismissed overlays are stored as a set of video id strings; a missing set means none have
     * been dismissed.
     */
    private fun isVideoOverlayDismissed(videoId: Long): Boolean =
        pref.getStringSetOrNull("DISMISSED_VIDEO_OVERLAYS")?.contains(videoId.toString()) == true

    private fun dismissVideoOverlay(videoId: Long) {
        // Works on a mutable copy of the stored set, or on a new LinkedHashSet when nothing is
        // stored, then writes the whole set back.
        val dismissed = pref.getStringSetOrNull("DISMISSED_VIDEO_OVERLAYS")?.toMutableSet() ?: LinkedHashSet()
        dismissed.add(videoId.toString())
        pref.putStringSet(dismissed, "DISMISSED_VIDEO_OVERLAYS")
    }

    /**
     * Opens a mail chooser addressed to the localized support address, with a localized subject
     * that contains the user name. If starting the chooser throws, the error is only printed.
     */
    private fun sendReportEmail(chooserTitle: String) {
        val to = LocalizedStrings.getString(this, "public", "customer_support_team").orEmpty()
        val username = pref.getStringOrNull("USER_NAME").orEmpty()
        val subject = LocalizedStrings.getFormattedString(this, "report", "report_email_title", mapOf("username" to username))
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        try {
            startActivity(Intent.createChooser(emailIntent, chooserTitle))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Confirm dialog whose second action opens the report email; the button colour and dark style
     * follow secret mode.
     */
    private fun showReportDialog() {
        val dialogText = { key: String -> getReportText(key) }
        ConfirmDialog(
            this,
            dialogText("report_popup_1_text"),
            dialogText("report_popup_1_cta_1"),
            dialogText("report_popup_1_cta_2"),
            {},
            { sendReportEmail(dialogText("report_popup_1_cta_2")) },
            getColor(if (isSecretMode) R.color.primary500 else R.color.primary600),
            isSecretMode
        ).show()
    }

    /**
     * Second dialog of the first-chat chain, with an illustration view. Dismissing it continues to
     * showGuideDialogChain.
     */
    private fun showGuideDialog(title: String, text: String, cta: String, isFromOutside: Boolean) {
        val customView = buildGuideSecondView()
        showDialogWithView(customView, title, text, cta) {
            showGuideDialogChain(isFromOutside)
        }
    }

    private fun buildGuideDialogView(): View {
        val binding = ChatGuideBinding.inflate(layoutInflater, null, false)
        val first = getDmLocalized("dm_2_bubble_1")
        val second = getDmLocalized("dm_2_bubble_2")
        val firstText = getDmLocalized("dm_2_popup_6_image_1")
        val secondText = getDmLocalized("dm_2_popup_6_image_2")

        binding.firstMessage.senderType.text = first
        binding.secondMessage.senderType.text = second
        binding.firstMessage.tvMessage.text = firstText
        binding.secondMessage.tvMessage.text = secondText
        return binding.root
    }

    /**
     * With isFromOutside true, the third dialog is shown; its dismissal posts the fan care
     * experience and ends the sequence. With false, the sequence ends at once.
     */
    private fun showGuideDialogChain(isFromOutside: Boolean) {
        if (isFromOutside) {
            val title = getDmLocalized("dm_2_popup_6_title")
            val text = getDmLocalized("dm_2_popup_6_text")
            val cta = getDmLocalized("dm_2_popup_6_cta_1")
            // The texts are read first, but nothing is shown once the activity is finishing.
            if (isFinishing) return
            showThirdGuideDialog(title, text, cta) {
                viewModel.postFancareExperience(normalChannelName)
            }
        } else {
            isGuideModalSequenceActive = false
        }
    }

    private fun finishGuideSequence(callback: (() -> Unit)?) {
        isGuideModalSequenceActive = false
        callback?.invoke()
    }

    /**
     * Marks the guide as shown whenever this dialog appears, whatever path led here.
     */
    private fun showThirdGuideDialog(title: String, text: String, cta: String, callback: (() -> Unit)?) {
        pref.putBoolean(true, "KEY_SHOWN_THIRD_GUIDE_DIALOG")
        val customView = buildGuideDialogView()
        showDialogWithView(customView, title, text, cta) {
            finishGuideSequence(callback)
        }
    }

    private fun buildGuideSecondView(): View {
        val binding = SecondGuideBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    /**
     * Non-cancelable, and the confirm click does nothing by itself, so each step of a chain
     * continues from the dismiss listener.
     */
    private fun showDialogWithView(
        customView: View,
        title: String,
        text: String,
        cta: String,
        onDismiss: (() -> Unit)?
    ) {
        val dialog: Dialog = ConfirmDialog2(this, title, text, cta, customView, onConfirmClick = {})
        dialog.setCancelable(false)
        dialog.setOnDismissListener { onDismiss?.invoke() }
        dialog.show()
    }

    /**
     * Short guide reached from handleChatUsage after 500 ms. It shows only the third dialog, with
     * no callback, and does not set isGuideModalSequenceActive.
     */
    private fun showGuideDialogDelayed() {
        val title = getDmLocalized("dm_2_popup_6_title")
        val text = getDmLocalized("dm_2_popup_6_text")
        val cta = getDmLocalized("dm_2_popup_6_cta_2")
        if (isFinishing) return
        showThirdGuideDialog(title, text, cta, null)
    }

    /**
     * Only the onboarding path with both flags true starts the chain. The guide flag is raised at
     * once, so back is blocked during the 2000 ms wait; if the activity is finishing by then, the
     * flag is dropped and no dialog is shown. firstChat is passed as showGuideDialog's
     * isFromOutside and is true here.
     */
    private fun showGuideAfterDelay(isFromOutside: Boolean, firstChat: Boolean) {
        if (isFromOutside && firstChat) {
            isGuideModalSequenceActive = true
            val firstTitle = getDmLocalized("dm_2_popup_5_title")
            val firstText = getDmLocalized("dm_2_popup_5_text")
            val firstCta = getDmLocalized("dm_2_popup_5_cta")
            guideHandler.postDelayed({
                if (!isFinishing) {
                    showGuideDialog(firstTitle, firstText, firstCta, firstChat)
                } else {
                    isGuideModalSequenceActive = false
                }
            }, 2000)
        }
    }

    /**
     * Popup opened from the shell with the same trial figures. isFromOutside is false, so no guide
     * chain follows its dismissal.
     */
    private fun showFreeTrialPopup() {
        val trialDay = freeTrialInfoHolder.trialDays
        val trialCount = freeTrialInfoHolder.trialMinutes
        val artistCount = freeTrialInfoHolder.trialQuota
        val title = getDmLocalized("dm_2_popup_4_title", mapOf(
            "artistname" to viewModel.uiState.value.artistName,
            "day_count" to "$trialDay"
        ))
        val text = getDmLocalized("dm_2_popup_4_text_1", mapOf(
            "message_count" to "$trialCount"
        )) + "\n" + getDmLocalized("dm_2_popup_4_text_2", mapOf(
            "artist_count" to "$artistCount"
        ))
        val cta = getDmLocalized("dm_2_popup_4_cta_2")
        showOnboardPopup(trialDay, trialCount, title, text, cta, false)
    }

    /**
     * Calendar graphic showing the trial day count and the count badge.
     */
    private fun buildCalendarGuideView(day: Int, count: Int): View {
        val binding = CalendarGuideBinding.inflate(layoutInflater, null, false)
        binding.calendarText.text = day.toString()
        binding.badge.text = count.toString()
        return binding.root
    }

    /**
     * Before the popup shows, the onboarding flag and isFirstChat are cleared, so later usage
     * updates take the guide branch of handleChatUsage. Dismissing the popup calls
     * showGuideAfterDelay.
     */
    private fun showOnboardPopup(
        triaDay: Int,
        triaCount: Int,
        title: String,
        text: String,
        cta: String,
        isFromOutside: Boolean = true,
        firstChat: Boolean = true
    ) {
        val customView = buildCalendarGuideView(
            triaDay,
            triaCount
        )
        pref.putBoolean(false, "SHOULD_SHOW_ONBOARD_EVENT_START_POPUP")
        isFirstChat = false
        showDialogWithView(customView, title, text, cta) {
            showGuideAfterDelay(isFromOutside, firstChat)
        }
    }

    /**
     * Builds the sheet data from the arguments and the room state. Continuing from the sheet opens
     * the platform sheet with the price and currency given here.
     */
    private fun showMembershipSheet(
        isFromOutside: Boolean,
        priceText: String,
        percentText: String,
        isRenewal: Boolean,
        isFreeTrial: Boolean,
        showPrice: Double?,
        showCurrency: String?
    ) {
        val data = MembershipSubscribeData(
            viewModel.uiState.value.artistName,
            viewModel.artistImage,
            priceText,
            percentText,
            isRenewal,
            isFreeTrial,
            isFromOutside
        )
        showDialogSafely(
            MembershipSubscribeBottomSheetFragment(data) {
                openPaymentPlatformSheet(showPrice, showCurrency)
            },
            this,
            "MembershipSubscribeSheet"
        )
    }

    /**
     * Without Play Store, the sheet opens at once with no price text and the renewal flag set.
     * With Play Store, the price query decides the texts.
     */
    private fun showMembershipOffer(isFromOutside: Boolean) {
        hideSoftKeyboard()
        if (!LocalizedStrings.isPlayStoreEnabled(this)) {
            showMembershipSheet(isFromOutside, "", "100", true, false, null, null)
            return
        }
        var showPrice: Double? = null
        var showCurrency: String? = null
        // The second callback stores price and currency in local vars that the first callback
        // reads when it runs, so the sheet gets whatever had been set by then. An empty plan list
        // sets the renewal flag. On failure, response code 3 sets the free-trial flag and any
        // other code sets the renewal flag.
        billingManager.querySubscriptionPrices(
            viewModel.artistProductName,
            "basic",
            { planInfoList: List<String> ->
                showMembershipSheet(
                    isFromOutside,
                    planInfoList.firstOrNull().orEmpty(),
                    "100",
                    planInfoList.isEmpty(),
                    false,
                    showPrice,
                    showCurrency
                )
            },
            { _: String, price: Double, currency: String, _: String ->
                showPrice = price
                showCurrency = currency
            },
            { responseCode: Int ->
                showMembershipSheet(isFromOutside, "", "100", responseCode != 3, responseCode == 3, null, null)
            }
        )
    }

    /**
     * An expired subscription gets the renewal overlay instead of the sheet. Without Play Store,
     * the sheet opens with a fixed 36.0 CNY price. Otherwise purchases are queried, and a failed
     * query falls back to the sheet priced at 4.99 USD.
     */
    fun openMembershipSheet() {
        if (viewModel.uiState.value.isSubscriptionExpired) {
            openRenewalOverlay()
            return
        }
        if (!LocalizedStrings.isPlayStoreEnabled(this)) {
            showMembershipSheet(true, "\u00a536", "100", false, false, 36.0, "CNY")
            return
        }
        billingManager.queryPurchases({ observeBillingTransactions() }, { showSubscriptionFallback() })
    }

    /**
     * Passes the purchased subscription ids to viewModel.checkMembership.
     */
    private fun observeBillingTransactions() {
        billingManager.queryPurchasedSubscriptions { ids ->
            acknowledgeTransactions(ids)
        }
    }

    private fun showSubscriptionFallback() {
        showMembershipSheet(true, "\$4.99", "100", false, false, 4.99, "USD")
    }

    private fun acknowledgeTransactions(transactionIdList: List<String>) {
        viewModel.checkMembership(transactionIdList)
    }

    /**
     * The chosen platform and quantity go to startSubscriptionPurchase with the same price and
     * currency.
     */
    private fun openPaymentPlatformSheet(price: Double?, currency: String?) {
        val isPlayStoreAvailable = LocalizedStrings.isPlayStoreEnabled(this)
        PaymentPlatformBottomSheetFragment(isPlayStoreAvailable, price, currency, true) { platform, quantity ->
            startSubscriptionPurchase(price, currency, platform, quantity)
        }.show(supportFragmentManager, "PaymentPlatformSheet")
    }

    /**
     * The total is the unit price times the quantity; for example, 4.99 and 3 give about 14.97. A
     * null price stays null. Results go through handlePaymentResult.
     */
    private fun startSubscriptionPurchase(price: Double?, currency: String?, platform: String, quantity: Int) {
        paymentHelper.subscribe(
            this,
            viewModel.artistProductName,
            "subscription_funnel_chat",
            platform,
            if (price != null) price * quantity else null,
            currency,
            viewModel.getChannelArtist().id,
            viewModel.getChannelArtist().name,
            viewModel.artistImage,
            quantity
        ) { result -> handlePaymentResult(result) }
    }

    /**
     * Charge flow for one store product. The sheet's quantity is ignored, and the product id and
     * membership id go to launchSubscriptionFunnelNow, which calls paymentHelper.startCharge.
     */
    private fun openChargePlatformSheet(product: ArtistStoreProduct) {
        val isPlayStoreAvailable = LocalizedStrings.isPlayStoreEnabled(this)
        PaymentPlatformBottomSheetFragment(isPlayStoreAvailable, product.price, product.priceCurrencyCode, false) { platform, _ ->
            launchSubscriptionFunnelNow(
                product.id,
                viewModel.membershipId,
                "subscription_funnel_chat",
                platform,
                viewModel.getChannelArtist().id,
                viewModel.getChannelArtist().name,
                viewModel.artistImage
            )
        }.show(supportFragmentManager, "PaymentPlatformSheet")
    }

    /**
     * A tier id with no matching product does nothing.
     */
    private fun selectTierAndPay(productList: List<ArtistStoreProduct>, tierId: String) {
        val product = productList.find { it.id == tierId } ?: return
        openChargePlatformSheet(product)
    }

    /**
     * Only a status of exactly success reaches the presenter; any other status stops here.
     */
    private fun handlePaymentResult(result: PaymentResult) {
        if (result.status != "success") return
        submitPayment(result)
    }

    fun submitPayment(result: PaymentResult) {
        paymentSuccessPresenter.handlePaymentResult(result)
    }

    fun launchSubscriptionFunnelNow(
        productName: String,
        artistId: Long,
        type: String,
        platform: String,
        channelArtistId: Long,
        artistName: String,
        artistImageUrl: String
    ) {
        paymentHelper.startCharge(
            this,
            productName,
            artistId,
            type,
            platform,
            channelArtistId,
            artistName,
            artistImageUrl
        ) { result -> handlePaymentResult(result) }
    }

    /**
     * Clears input focus and sets a LevelUp celebration for ChatScreen to show.
     */
    private fun showHeartCelebration(channelArtistId: Long, heartCount: Int, level: Int, artistName: String) {
        clearInputFocus()
        heartCelebration = ChatEvent.LevelUp(channelArtistId, level, heartCount, artistName)
    }

    private fun claimHeartCelebration() {
        // The celebration is cleared before claiming so a second trigger cannot claim the same
        // reward twice. Only a LevelUp event claims; the callback replaces it with Collectbook.
        val celebration = heartCelebration
        heartCelebration = null
        if (celebration !is ChatEvent.LevelUp) return
        viewModel.fetchCollectBookImage(celebration.artistId) { reward ->
            heartCelebration = ChatEvent.Collectbook(celebration.artistId, celebration.heartLevel, reward)
        }
    }

    /**
     * Does nothing without a subscription. Otherwise it opens the artist content screen on the
     * given tab with the room's artist data.
     */
    private fun openArtistContent(tab: String) {
        if (!viewModel.uiState.value.hasSubscription) return
        val channelArtist = viewModel.getChannelArtist()
        startActivity(
            ArtistContentActivity.createIntent(
                this,
                channelArtist.id,
                viewModel.membershipId,
                viewModel.uiState.value.artistName,
                viewModel.artistProductName,
                viewModel.artistImage,
                tab
            )
        )
    }

    private fun openHeartContent() {
        openArtistContent("heart")
    }

    private fun openMembershipContent() {
        openArtistContent("membership")
    }

    /**
     * Usage that requires a subscription goes to the membership sheet. Without a subscription,
     * nothing else happens. The alias screen's result comes back through chatAliasLauncher.
     */
    private fun openChatAlias() {
        if (viewModel.uiState.value.usage.requiresSubscription) {
            openMembershipSheet()
            return
        }
        val state = viewModel.uiState.value
        if (!state.hasSubscription) return
        val channelArtist = viewModel.getChannelArtist()
        val userName = pref.getStringOrNull("USER_NAME").orEmpty()
        val userImage = pref.getStringOrNull("USER_IMAGE")
        val heartLevel = viewModel.uiState.value.heartLevel
        val intent = ChatAliasActivity.createIntent(
            this,
            channelArtist.id.toInt(),
            state.artistName,
            userName,
            channelArtist.image,
            userImage,
            state.artistAlias,
            state.userAlias,
            heartLevel
        )
        chatAliasLauncher.launch(intent)
    }

    private fun launchReminderScreen() {
        reminderLauncher.launch(ReminderActivity.createIntent(this, normalChannelName))
    }

    /**
     * Closes the drawer itself, then opens the library for the normal channel.
     */
    private fun openLibrary() {
        hideDrawer()
        startActivity(
            LibraryActivity.createIntent(
                this,
                normalChannelName,
                viewModel.uiState.value.artistName,
                viewModel.uiState.value.artistImage
            )
        )
    }

    /**
     * Built inside runOnUiThread, so this can be called from any thread. Confirming resets the
     * normal channel through the view model; the error colour and dark style follow secret mode.
     */
    fun showResetChatDialog() {
        runOnUiThread {
            val dialogText = { key: String -> getDmTextForKey(key) }
            val text = dialogText("dm_2_popup_1_text")
            val cta1 = dialogText("dm_2_popup_1_cta_1")
            val cta2 = dialogText("dm_2_popup_1_cta_2")
            val color = getColor(if (isSecretMode) R.color.error300 else R.color.error)
            ConfirmDialog(
                this,
                text,
                cta2,
                cta1,
                { viewModel.resetChat(normalChannelName) },
                positiveButtonColor = color,
                isDarkMode = isSecretMode
            ).show()
        }
    }

    /**
     * Always dark. Confirming clears the secret pane's messages locally first, then asks the view
     * model to reset the memory, passing 0 when the secret room id is null. The reload follows the
     * SecretMemoryResetCompleted event.
     */
    private fun showResetSecretDialog() {
        val dialogText = { key: String -> getDmTextForKey(key) }
        ConfirmDialog(
            this,
            dialogText("dm_2_popup_7_text"),
            dialogText("dm_2_popup_7_cta_2"),
            dialogText("dm_2_popup_7_cta_1"),
            {
                secretChatViewModel.resetSecretMessages()
                viewModel.resetSecretMemory(viewModel.secretChatroomId ?: 0L)
            },
            positiveButtonColor = getColor(R.color.error300),
            isDarkMode = true
        ).show()
    }

    /**
     * Toggles a reaction: the emoji already on the item is removed, and any other emoji is sent.
     * Example: on an item carrying a heart, choosing the heart deletes it, while choosing another
     * emoji sends that one.
     */
    fun updateReaction(channel: String, item: ChatItemModel, emoji: String, messageId: Long) {
        if (item.emojiValue == emoji) {
            normalChatViewModel.deleteEmoji(channel, messageId)
            return
        }
        normalChatViewModel.sendEmoji(channel, messageId, emoji)
    }

    /**
     * Loaded products are shown as charge tiers in a sheet.
     */
    fun loadProducts() {
        paymentHelper.loadProducts { products -> onProductsLoaded(products) }
    }

    /**
     * Each product maps to one tier, with a null isBest taken as false. The chosen tier id is
     * looked up again in the same product list.
     */
    private fun onProductsLoaded(products: List<ArtistStoreProduct>) {
        val tiers = products.map { product ->
            ChargeTier(
                product.id,
                product.messageCount,
                product.formattedPrice,
                product.sailDate,
                product.sailPercent,
                product.isBest ?: false
            )
        }
        showDialogSafely(
            ChargeCreditsSheetFragment(tiers, viewModel.artistImage) { tierId -> selectTierAndPay(products, tierId) },
            this,
            "ChargeCreditsSheet"
        )
    }

    /**
     * Typing rows and rows with an error code get no menu. Delete and reaction use the channel
     * currently shown, a card item is set only in normal mode, and a report needs a timeStamp.
     */
    fun showChatItemMenu(item: ChatItemModel, anchor: ChatAnchor) {
        val contentType = item.contentType
        val typingType = MessageType.TYPING.value
        if ((contentType == null || contentType != typingType) && item.errorCode == null) {
            MessageActionDialog(
                this,
                item,
                anchor,
                { messageId: Long -> showDeleteMessageDialog(messageId) },
                { messageId: Long, emoji: String -> updateReaction(currentChannelName, item, emoji, messageId) },
                { chatItem: ChatItemModel ->
                    if (!isSecretMode) normalChatViewModel.setCardItem(chatItem)
                },
                onClickReport = { chatItem: ChatItemModel ->
                    chatItem.timeStamp?.let { viewModel.reportHistory(currentChannelName, it) }
                },
                isDarkMode = isSecretMode,
                bottomInset = MessageActionDialog.getNavigationBarInset(this)
            ).show()
        }
    }

    private fun showDeleteMessageDialog(messageId: Long) {
        val dialogText = { key: String -> getDmTextForKey(key) }
        ConfirmDialog(
            this,
            dialogText("dm_2_popup_3_text"),
            dialogText("dm_2_popup_3_cta_2"),
            dialogText("dm_2_popup_3_cta_1"),
            { normalChatViewModel.deleteChat(currentChannelName, messageId) },
            positiveButtonColor = getColor(if (isSecretMode) R.color.error300 else R.color.error),
            isDarkMode = isSecretMode
        ).show()
    }

    /**
     * Passes every argument through to OverlayPermissionHelper.
     */
    fun showFloatingPlaylist(
        musicId: Long,
        playListData: String,
        musicData: String,
        artistName: String?,
        autoPlay: Boolean,
        fromChat: Boolean
    ) {
        OverlayPermissionHelper.showFloatingPlaylist(this, musicId, playListData, musicData, artistName, autoPlay, fromChat)
    }

    /**
     * A denial opens a dialog that offers the app's system settings page; a grant does nothing
     * more.
     */
    private fun onNotificationPermission(granted: Boolean) {
        if (!granted) {
            showPermissionSettingsDialog()
        }
    }

    private fun showPermissionSettingsDialog() {
        AlertDialog.Builder(this)
            .setTitle(getSettingsText("settings_system_permission_alert_title_2"))
            .setMessage(getSettingsText("settings_system_permission_error_5"))
            .setNegativeButton(getSettingsText("setting_popup_1_2")) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getSettingsText("open_settings_alert_text_1")) { dialog, _ ->
                dialog.dismiss()
                // Targets this app's own details page through a package URI built from
                // packageName.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .show()
    }

    /**
     * Missing alias extras become empty strings before they are stored.
     */
    private fun onChatAliasResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val newArtistAlias = data?.getStringExtra("result_artist_alias") ?: ""
            val newUserAlias = data?.getStringExtra("result_user_alias") ?: ""
            viewModel.setAliases(newArtistAlias, newUserAlias)
        }
    }

    /**
     * Reloads alarms whatever the result code or data.
     */
    private fun onReminderResult(result: ActivityResult) {
        viewModel.loadAlarms(normalChannelName)
    }
}
