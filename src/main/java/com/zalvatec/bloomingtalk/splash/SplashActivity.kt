/*
 * Runs the app's launch screen. It first decides whether to close at once or skip straight to
 * home, then shows the logo animation, records install and open events, checks the app version
 * with the server and walks the user through policy agreement before routing to home or
 * onboarding. The version result picks the path: ACTIVE goes on to policy checks, RECOMMENDED
 * offers an optional update, FORCE blocks on an update prompt, and other values show a dialog that
 * closes the screen. Policy acceptance and the end of the logo animation meet in pendingStart, so
 * startMain runs only after both have happened. The push token fetch runs alongside this flow and
 * its result or failure text lands in PreferenceStore.
 */
package com.zalvatec.bloomingtalk.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.LayoutIds
import com.zalvatec.bloomingtalk.auth.SessionStore
import com.zalvatec.bloomingtalk.di.MainApplication
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.home.view.HomeActivity
import com.zalvatec.bloomingtalk.onboarding.view.OnboardingActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.applyFontScale
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch
import app.model.SyncMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore

class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()
    private val pref: PreferenceStore by inject()
    private val sessionStore: SessionStore by inject()

    /**
     * Result launcher for server selection: RESULT_OK marks the server as chosen and reruns
     * startLaunch from the top, and any other result closes the splash.
     */
    private val selectServer = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            isServerSelected = true
            startLaunch()
        } else {
            finish()
        }
    }

    /**
     * Together with pendingStart this joins two events. Whichever comes second, the animation
     * ending or startAfterPolicy, is the one that calls startMain.
     */
    private var isLogoAnimationDone = false
    private var pendingStart: (() -> Unit)? = null

    /**
     * Set on the first startMain call so later calls return early and start no second navigation.
     */
    private var isEntering = false

    /**
     * Decides whether onSaveInstanceState writes the environment flags.
     */
    private var isServerSelected = false

    /**
     * Chooses between the Compose logo screen and the XML layout in startLaunch. With the XML
     * layout, onLogoAnimationFinished has no caller, so pendingStart would never run.
     */
    private val hasLogoAnimation = true

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before the framework attaches it, so resources in this
        // activity are resolved through the applyFontScale result.
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means the superclass restores no saved state, so a recreated splash always
        // restarts its flow.
        super.onCreate(null)

        // A launcher tap while this activity is not the task root closes the splash so the
        // existing task comes forward. The exception is an intent that carries an external
        // payload, which continues into routing.
        if (!isTaskRoot && intent.action == Intent.ACTION_MAIN &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER)
        ) {
            val isExternalDeepLink = LaunchRouter.hasExtPayload(intent)
            if (!isExternalDeepLink) {
                finish()
                return
            }
        }

        // Warm start with a stored session: go straight to home unless a full launch was requested.
        if (viewModel.hasSendGuestEventEvent() && sessionStore.userToken != null &&
            !intent.getBooleanExtra(EXTRA_FULL_LAUNCH, false)) {
            startActivity(LaunchRouter.putRoutingBundle(intent, HomeActivity.intentFor(this)))
            finish()
            // Zero animations after finish make the hop to home show no transition.
            overridePendingTransition(0, 0)
            return
        }

        // Started before startLaunch so the token request runs alongside the version and policy
        // checks.
        fetchPushToken()
        startLaunch()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Before a server is chosen, the bundle holds only the superclass state.
        if (!isServerSelected) return
        outState.putBoolean(STATE_SERVER_SELECTED, true)
        outState.putBoolean(STATE_IS_DEV, LocalizedStrings.isDev)
        outState.putBoolean(STATE_IS_STAGING, LocalizedStrings.isStaging)
    }

    /**
     * This runs on create and again after a successful server selection. Each run sets the content
     * again and adds another version observer tied to this activity's lifecycle.
     */
    private fun startLaunch() {
        if (hasLogoAnimation) {
            setContent {
                AppTheme {
                    SplashLogoScreen(onFinished = { onLogoAnimationFinished() })
                }
            }
        } else {
            setContentView(LayoutIds.activity_splash)
        }

        if (!BuildConfig.IS_ARTIST) {
            // The flag is written before the event is sent, so app_install goes out at most once
            // while this preference lasts, even if sending fails.
            if (!pref.getBoolean("IS_SEND_INSTALL_EVENT")) {
                pref.putBoolean(true, "IS_SEND_INSTALL_EVENT")
                viewModel.sendEvent("app_install")
            }

            // This reads the token from preferences, not from sessionStore. Any non-empty value
            // marks the onboarding and funnel flags as already logged.
            val token = pref.getStringOrNull("USER_TOKEN")
            if (!token.isNullOrEmpty()) {
                pref.putBoolean(true, "IS_ONBOARDING_EVENT_CALLED")
                pref.putBoolean(true, "FUNNEL_LOGGED_CHAT_LIST")
                pref.putBoolean(true, "FUNNEL_LOGGED_CHAT_LIST_ARTIST_ADD")
                pref.putBoolean(true, "FUNNEL_LOGGED_ARTIST_CHATROOM")
            }
            viewModel.sendEvent("app_open")
        }

        // The version string depends on the build flavor and is sent to checkVersion with the
        // "blooming" identifier.
        val currentVersion = if (BuildConfig.IS_ARTIST) {
            "60"
        } else {
            "2.6.2"
        }

        viewModel.checkVersion(currentVersion, "blooming", BuildConfig.IS_ARTIST).observe(this) { versionData ->
            when (versionData.updateType) {
                SyncMode.ACTIVE -> {
                    observePolicyState()
                }

                SyncMode.RECOMMENDED -> {
                    // Each lookup can return null. Falling back to an empty string keeps the
                    // dialog showable.
                    val contentText = LocalizedStrings.getString(this, "public", "version_check_alert_2") ?: ""
                    val titleText = LocalizedStrings.getString(this, "public", "version_check_alert_title") ?: ""
                    val cancelText = LocalizedStrings.getString(this, "public", "version_check_alert_cancel") ?: ""
                    // The negative button lets the user skip the update and go on to the policy
                    // checks.
                    ConfirmDialog(
                        context = this@SplashActivity,
                        description = contentText,
                        positiveButtonText = titleText,
                        negativeButtonText = cancelText,
                        onPositiveClick = { openUpdateUrl(versionData.updateUrl) },
                        onNegativeClick = { observePolicyState() }
                    ).show()
                }

                SyncMode.FORCE -> {
                    val contentText = LocalizedStrings.getString(this, "public", "version_check_alert_1") ?: ""
                    val titleText = LocalizedStrings.getString(this, "public", "version_check_alert_title") ?: ""
                    // The only action here is the update link, so nothing leads past this dialog
                    // into the app.
                    QrPopupDialog(
                        context = this@SplashActivity,
                        description = contentText,
                        ctaButtonText = titleText,
                        onCtaClick = { openUpdateUrl(versionData.updateUrl) }
                    ).show()
                }

                else -> {
                    // Any other update type shows a dialog whose one action closes the splash.
                    val contentText = LocalizedStrings.getString(this, "signup", "signup_3_nickname_error_text_3") ?: ""
                    val titleText = LocalizedStrings.getString(this, "call", "call_popup_3_2") ?: ""
                    QrPopupDialog(
                        context = this@SplashActivity,
                        description = contentText,
                        ctaButtonText = titleText,
                        onCtaClick = { finish() }
                    ).show()
                }
            }
        }
    }

    /**
     * Runs the deferred start at most once. If policy finishes first, pendingStart holds startMain
     * and the animation end calls it and clears it. If the animation ends first, only the flag is
     * set and startAfterPolicy calls startMain itself.
     */
    private fun onLogoAnimationFinished() {
        if (isLogoAnimationDone) return
        isLogoAnimationDone = true
        val pending = pendingStart
        if (pending != null) {
            pendingStart = null
            pending.invoke()
        }
    }

    private fun observePolicyState() {
        // A false result skips the agreement dialog: the policy is marked agreed, Sentry is
        // started and launch goes on. A true result fetches the policy list and may show the
        // dialog.
        viewModel.resolveRegion().observe(this) { isAgreed ->
            if (!isAgreed) {
                pref.putBoolean(true, "IS_AGREE_POLICY")
                (application as MainApplication).initSentry()
                startAfterPolicy()
                return@observe
            }

            observeAgreementList { startAfterPolicy() }
        }
    }

    private fun observeAgreementList(onAccepted: () -> Unit) {
        viewModel.getPolicies().observe(this) { agreements ->
            if (agreements == null) {
                showNetworkErrorDialog(onAccepted)
                return@observe
            }

            val displayTypes = PrivacyPolicyDialog.RENDERED_POLICY_TYPES
            // Only types the dialog can render count. filterUnagreed then keeps those not yet
            // agreed in preferences. Example: four agreements, three renderable, one unagreed
            // gives a dialog showing all three, and confirming saves the versions of all three.
            val filtered = agreements.filter { it.type in displayTypes }
            val unagreed = PolicyAgreementHelper.filterUnagreed(pref, filtered)

            // An unagreed item without a URL cannot be shown, so it is handled like a network
            // failure.
            if (unagreed.any { it.url.isBlank() }) {
                showNetworkErrorDialog(onAccepted)
                return@observe
            }

            // Sentry is started only after the agreement flag is written, on both the dialog path
            // and the nothing-to-agree path.
            val acceptPolicy = {
                pref.putBoolean(true, "IS_AGREE_POLICY")
                (application as MainApplication).initSentry()
                onAccepted()
            }

            if (unagreed.isNotEmpty()) {
                viewModel.sendEvent("agreement_popup")
                PrivacyPolicyDialog(this, filtered) { isConfirmed ->
                    if (isConfirmed) {
                        PolicyAgreementHelper.saveAgreedVersions(pref, filtered)
                        viewModel.sendEvent("agreement_popup", "confirm")
                        acceptPolicy()
                    } else {
                        // Declining any policy closes the splash instead of going on.
                        finish()
                    }
                }.show()
            } else {
                acceptPolicy()
            }
        }
    }

    private fun showNetworkErrorDialog(onAccepted: () -> Unit) {
        // The retry calls observeAgreementList again, which requests the policies afresh and adds
        // a new observer. The message and button text are fixed strings, not LocalizedStrings
        // lookups.
        QrPopupDialog(
            context = this,
            description = "网络连接异常，无法确认政策同意状态。请检查网络后重试。",
            ctaButtonText = "重试",
            onCtaClick = { observeAgreementList(onAccepted) }
        ).apply {
            // Not cancelable, so retrying is the only way out of this dialog.
            setCancelable(false)
            show()
        }
    }

    private fun startAfterPolicy() {
        // The session prefetch starts right away, even when navigation still waits on the
        // animation.
        viewModel.prefetchSession()
        // Leaving the splash waits until the logo animation has finished.
        if (isLogoAnimationDone) startMain() else pendingStart = { startMain() }
    }

    private fun fetchPushToken() {
        // This runs asynchronously. On failure, the exception text is stored under PHONE_TOKEN in
        // place of a token.
        // Without a Firebase configuration (no default FirebaseApp) there is no token either; the
        // failure is stored the same way as a failed request.
        val token = runCatching { Firebase.messaging.token }.getOrElse {
            // This branch covers a throw from getting the token task itself, before any listener
            // exists.
            pref.putString(it.toString(), "PHONE_TOKEN")
            return
        }
        token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                pref.putString(task.exception.toString(), "PHONE_TOKEN")
                return@addOnCompleteListener
            }
            pref.putString(task.result, "PHONE_TOKEN")
        }
    }

    /**
     * First tries the server-supplied update URL. If that is blank or cannot be opened, artist
     * builds just close the splash, and other builds look for a store matching the app's
     * installer.
     */
    private fun openUpdateUrl(updateUrl: String?) {
        if (!updateUrl.isNullOrBlank()) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, updateUrl.toUri()))
                return
            } catch (e: Exception) {
                SentryLogcatAdapter.w("SplashActivity", "Failed to open update_url: $updateUrl", e)
            }
        }
        if (BuildConfig.IS_ARTIST) {
            try {
                finish()
            } catch (e: Exception) {
                SentryLogcatAdapter.e("SplashActivity", "Failed to open app-site.example", e)
            }
        } else {
            val packageName = packageName
            // On API 30 and later the installer comes from getInstallSourceInfo. Older versions
            // use the deprecated getInstallerPackageName. Either can give null, which
            // resolveStoreIntents treats as unknown.
            val installerPackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(packageName)
            }

            val (primary, fallback) = resolveStoreIntents(packageName, installerPackage)
            // Three tries in order: the store's app scheme, then the store's web page, then the
            // default site. Each failure is logged before the next try.
            try {
                startActivity(primary)
            } catch (e: Exception) {
                SentryLogcatAdapter.w("SplashActivity", "Store app not found, opening web link: ${fallback.data}", e)
                try {
                    startActivity(fallback)
                } catch (e2: Exception) {
                    SentryLogcatAdapter.e("SplashActivity", "Failed to open update link, opening app-site.example", e2)
                    try {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, "https://www.app-site.example".toUri())
                        )
                    } catch (e3: Exception) {
                        SentryLogcatAdapter.e("SplashActivity", "Failed to open app-site.example", e3)
                    }
                }
            }
        }
    }

    /**
     * Maps the installer package to a store-app URI and a web URI. For example,
     * com.android.vending yields a market-scheme details URI as primary and an https store page as
     * fallback. An unknown or null installer logs a warning and uses the default site for both.
     */
    private fun resolveStoreIntents(packageName: String, installerPackage: String?): Pair<Intent, Intent> {
        val uriPrimary: String
        val uriFallback: String
        when (installerPackage) {
            "com.heytap.market",
            "com.oppo.market" -> {
                uriPrimary = "oppomarket://details?packagename=$packageName"
                uriFallback = "https://www.oppo.com/cn/apps"
            }
            "com.huawei.appmarket" -> {
                uriPrimary = "appmarket://details?id=$packageName"
                uriFallback = "https://appgallery.huawei.com/app/$packageName"
            }
            "com.bbk.appstore" -> {
                uriPrimary = "vivomarket://details?id=$packageName"
                uriFallback = "https://appstore.vivo.com.cn/details/$packageName"
            }
            "com.tencent.android.qqdownloader" -> {
                uriPrimary = "tmast://appdetails?pname=$packageName"
                uriFallback = "https://sj.qq.com/appdetail/$packageName"
            }
            "com.xiaomi.mipicks" -> {
                uriPrimary = "mimarket://details?id=$packageName"
                uriFallback = "https://app.mi.com/details?id=$packageName"
            }
            "com.android.vending" -> {
                uriPrimary = "market://details?id=$packageName"
                uriFallback = "https://play.google.com/store/apps/details?id=$packageName"
            }
            "com.hihonor.appmarket" -> {
                uriPrimary = "appmarket://details?id=$packageName"
                uriFallback = "https://www.hihonor.com/cn/apps"
            }
            else -> {
                SentryLogcatAdapter.w("SplashActivity", "Unknown installer: $installerPackage, using app-site.example fallback")
                uriPrimary = "https://www.app-site.example"
                uriFallback = "https://www.app-site.example"
            }
        }
        return Intent(Intent.ACTION_VIEW, uriPrimary.toUri()) to
               Intent(Intent.ACTION_VIEW, uriFallback.toUri())
    }

    /**
     * With no session token, onboarding starts directly. Otherwise hasSession runs in a
     * lifecycle-bound coroutine: a true result goes to home with the routing bundle, and anything
     * else goes to onboarding.
     */
    private fun startMain() {
        if (isEntering) return
        isEntering = true
        if (sessionStore.userToken == null) {
            startOnboarding()
            return
        }
        lifecycleScope.launch {
            val isRegistered = viewModel.hasSession()
            if (isRegistered) {
                startActivity(LaunchRouter.putRoutingBundle(intent, HomeActivity.intentFor(this@SplashActivity)))
                finish()
            } else {
                startOnboarding()
            }
        }
    }

    private fun startOnboarding() {
        // copyRoutingWithDefaults moves the routing data from the incoming intent to onboarding.
        // finish keeps the splash out of the back stack.
        startActivity(LaunchRouter.copyRoutingWithDefaults(intent, OnboardingActivity.createIntent(this)))
        finish()
    }

    companion object {
        /**
         * Forces the full startup flow even when a session token exists.
         */
        private const val EXTRA_FULL_LAUNCH = "extra_full_launch"
        /**
         * Bundle keys written by onSaveInstanceState.
         */
        private const val STATE_SERVER_SELECTED = "state_server_selected"
        private const val STATE_IS_DEV = "state_is_dev"
        private const val STATE_IS_STAGING = "state_is_staging"

        /**
         * Builds a fresh-task intent that restarts the full flow. The source's extras and data are
         * copied first, then EXTRA_FULL_LAUNCH is set to true, which overrides any copied value so
         * onCreate skips the warm-start shortcut.
         */
        fun createIntent(context: Context, source: Intent?): Intent {
            return Intent(context, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                source?.extras?.let { putExtras(it) }
                data = source?.data
                putExtra(EXTRA_FULL_LAUNCH, true)
            }
        }
    }
}
