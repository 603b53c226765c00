/*
 * Hosts the call search screen: it renders CallSearchViewModel state in Compose, sends UI intents
 * back to the view model, and reacts to the one-shot effects it emits. A StartCall effect first
 * goes through a microphone permission check. While the banner and system dialog are showing, the
 * call waits in pendingCall; once allowed, CallActivity opens and this screen closes. A
 * CallNotAvailable effect opens the paywall in either subscribe or credit mode, and a successful
 * payment reloads the artist list. Every path that closes the screen goes through finish, which
 * may publish a bus event.
 */
package com.zalvatec.bloomingtalk.fancall.search.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.call2.CallParams
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.fancall.payment.CallPaywallHost
import com.zalvatec.bloomingtalk.fancall.search.effect.CallSearchEffect
import com.zalvatec.bloomingtalk.fancall.search.intent.CallSearchIntent
import com.zalvatec.bloomingtalk.fancall.search.viewmodel.CallSearchViewModel
import com.zalvatec.bloomingtalk.fancall.view.CallActivity
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.permission.PermissionBanner
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CallSearchActivity : BaseComposeActivity() {

    private val viewModel: CallSearchViewModel by viewModel()
    private val eventBus: EventBus by inject()
    private val billingManager: BillingManager by inject()
    private val paymentHelper: MembershipPaymentHelper by inject()
    /**
     * Built lazily on first use, so the injected helpers and the view model are only touched once
     * a paywall is needed or onDestroy dismisses it.
     */
    private val paywall: CallPaywallHost by lazy { createPaywall() }

    /**
     * Holds the call that is waiting for the permission result. The callback reads it and clears
     * it before acting, so one result launches that call at most once.
     */
    private var pendingCall: CallSearchEffect.StartCall? = null
    private val permissionBanner: PermissionBanner by lazy { PermissionBanner(this) }

    private fun createPaywall(): CallPaywallHost = CallPaywallHost(
        activity = this,
        billingManager = billingManager,
        paymentHelper = paymentHelper,
        pref = pref,
        funnel = FUNNEL,
        fetchCollectbookImage = viewModel::fetchCollectbookImage,
        onPaymentSuccess = { viewModel.handleIntent(CallSearchIntent.LoadCallArtists) },
    )

    /**
     * Registered in a field initializer, which runs before the activity starts, as result
     * registration requires. A denial shows the localized message and drops the pending call. A
     * grant with no pending call does nothing.
     */
    private val requestMicPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            permissionBanner.hide()
            val call = pendingCall
            pendingCall = null
            if (granted && call != null) {
                launchCall(call)
            } else if (!granted) {
                showMessage(
                    LocalizedStrings.text(
                        this,
                        "settings",
                        "permission_none_mic",
                    ),
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection runs only while the activity is at least STARTED and resumes on
                // restart, so effects are not acted on in the background.
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is CallSearchEffect.StartCall -> requestCallPermission(effect)
                        is CallSearchEffect.CallNotAvailable -> {
                            val target = CallPaywallHost.Target(
                                artistId = effect.artist.id,
                                artistName = effect.artist.originName ?: effect.artist.name,
                                artistImageUrl = effect.artist.displayImage.orEmpty(),
                                productName = effect.artist.productName.orEmpty(),
                                membershipId = effect.artist.membershipId,
                            )
                            // isNeedSubscribe picks the membership subscription flow; otherwise
                            // the credit charge flow runs for the same target.
                            if (effect.isNeedSubscribe) {
                                paywall.startMembershipSubscribe(target)
                            } else {
                                paywall.startCreditCharge(target)
                            }
                        }
                        CallSearchEffect.NavigateBack -> finish()
                    }
                }
            }
        }
        // Initial load; the paywall's onPaymentSuccess sends this same intent again to refresh
        // availability.
        viewModel.handleIntent(CallSearchIntent.LoadCallArtists)

        val phoneNumber = pref.getBoolean("IS_CHINA_PHONE_NUMBER")
        // Video is offered only when the stored flag is false and the region check passes. For
        // example, if the flag is true, video is off whatever the region.
        val isVideoAvailable = !phoneNumber && LocalizedStrings.isOutsideChina(this)

        setContent {
            AppTheme {
                val state by viewModel.state.collectAsState()
                CallSearchScreen(
                    state = state,
                    isVideoCallAvailable = isVideoAvailable,
                    onIntent = viewModel::handleIntent,
                    onBack = { finish() },
                )
            }
        }
    }

    private fun launchCall(effect: CallSearchEffect.StartCall) {
        val artist = effect.artist
        // A null heart becomes hasHeart false with level 0 and point 0.
        val heart = artist.heart
        startActivity(
            CallActivity.createIntent(
                this,
                CallParams(
                    artistId = artist.id,
                    artistName = artist.name,
                    coverImage = artist.coverImage.orEmpty(),
                    productName = artist.productName.orEmpty(),
                    artistImageUrl = artist.displayImage.orEmpty(),
                    channelName = effect.channelName,
                    isVideoCall = effect.isVideoCall,
                    membershipId = artist.membershipId,
                    membershipStatus = artist.membershipStatus,
                    hasHeart = heart != null,
                    heartLevel = heart?.level ?: 0,
                    heartPoint = heart?.point ?: 0,
                    playUrl = null,
                    playSeconds = 0,
                    preCallImage = if (effect.isVideoCall) artist.preCallImage else null,
                ),
            ),
        )
        // Closing here means returning from the call skips this screen. It also runs the finish
        // override, so the close event can fire.
        finish()
    }

    private fun requestCallPermission(call: CallSearchEffect.StartCall) {
        val granted = checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
        // With permission already granted, the banner and request are skipped and the call starts
        // at once.
        if (granted) {
            launchCall(call)
            return
        }
        pendingCall = call
        // The banner's action starts the system request; the result callback hides the banner
        // again.
        permissionBanner.show(PermissionBanner.PermissionType.AUDIO) {
            launchMicPermissionRequest()
        }
    }

    private fun launchMicPermissionRequest() {
        requestMicPermission.launch(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Null or blank text shows no toast, for example when the localized lookup returns nothing.
     */
    private fun showMessage(message: String?) {
        if (!message.isNullOrBlank()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the paywall and releasing the banner here keeps neither tied to the destroyed
        // activity.
        paywall.dismissPaywall()
        permissionBanner.release()
    }

    override fun finish() {
        // Reached from NavigateBack, the back callback and launchCall alike, so the event fires
        // whenever a chat room was created, whichever way the screen closes.
        if (viewModel.state.value.hasCreatedChatRoom) {
            // Publish even though the activity's scope is about to be cancelled
            lifecycleScope.launch(NonCancellable) {
                eventBus.publish(BusEvent.CallSearchClosed)
            }
        }
        super.finish()
    }

    companion object {
        /**
         * Funnel label passed to the paywall for every purchase started from this screen.
         */
        private const val FUNNEL = "subscription_funnel_call"

        /**
         * The only entry point shown; it takes no extras because the screen loads its own data.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, CallSearchActivity::class.java)
    }
}
