/*
 * Hosts the call tab: it sends Initialize to the view model once, refreshes it on every resume,
 * draws CallTabScreen from the collected state, and turns each navigation effect into an activity
 * launch or a paywall flow. One paywall host and one permission banner are created per activity
 * instance. The effect handlers share them, and both are released when the activity key changes or
 * the tab leaves composition. A call that needs the microphone waits in pendingCall until the
 * permission launcher returns, so the request and its result share that single slot.
 */
package com.zalvatec.bloomingtalk.fancall.tab.view

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.compose.runtime.collectAsState
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import com.zalvatec.bloomingtalk.fancall.history.CallHistoryActivity
import com.zalvatec.bloomingtalk.fancall.payment.CallPaywallHost
import com.zalvatec.bloomingtalk.fancall.search.view.CallSearchActivity
import com.zalvatec.bloomingtalk.fancall.view.CallActivity
import com.zalvatec.bloomingtalk.fancall.tab.viewmodel.CallTabViewModel
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.permission.PermissionBanner
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getLocalizedString
import prefs.PreferenceStore
import app.model.CallArtistModel
import app.call2.CallParams
import app.navigation.NavigationAction
import com.zalvatec.bloomingtalk.fancall.tab.intent.CallTabIntent

/**
 * Each dependency defaults to a Koin lookup, and onOpenCollectBook is passed on to the paywall
 * host as its collect-book action.
 */
@Composable
fun CallTab(
    onOpenCollectBook: (Long) -> Unit,
    viewModel: CallTabViewModel = koinViewModel(),
    billingManager: BillingManager = koinInject(),
    membershipPaymentHelper: MembershipPaymentHelper = koinInject(),
    preferenceStore: PreferenceStore = koinInject(),
) {
    // This requires an AppCompatActivity host, because any other context type makes the cast throw
    // ClassCastException.
    val activity = LocalContext.current as AppCompatActivity
    val state by viewModel.state.collectAsState()

    // This is true when the stored preference flag is set or when LocalizedStrings.isOutsideChina
    // returns false, and it is passed on to CallTabScreen.
    var isChinaPhone by remember {
        mutableStateOf(preferenceStore.getBoolean("IS_CHINA_PHONE_NUMBER") || !LocalizedStrings.isOutsideChina(activity))
    }

    // Call that waits for the microphone permission result.
    var pendingCall by remember { mutableStateOf<NavigationAction.OpenCall?>(null) }

    // The flag is recomputed on each resume so that changes made while the tab was not in front
    // are picked up, and the tab data is refreshed at the same time.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        isChinaPhone = preferenceStore.getBoolean("IS_CHINA_PHONE_NUMBER") || !LocalizedStrings.isOutsideChina(activity)
        viewModel.handleIntent(CallTabIntent.Refresh)
    }

    // Keyed on Unit, this sends Initialize once when the tab enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.handleIntent(CallTabIntent.Initialize)
    }

    // remember(activity) keeps one banner and one paywall host per activity, so the effect
    // collector and the dispose block act on the same objects.
    val paywallBannerPermission = remember(activity) { PermissionBanner(activity) }
    val paywall = remember(activity) {
        // After a purchase succeeds, Refresh is sent so the tab reloads its data.
        CallPaywallHost(
            activity = activity,
            billingManager = billingManager,
            paymentHelper = membershipPaymentHelper,
            pref = preferenceStore,
            funnel = "subscription_funnel_call",
            fetchCollectbookImage = viewModel::fetchCollectbookImage,
            onPaymentSuccess = {
                viewModel.handleIntent(CallTabIntent.Refresh)
            },
            openCollectbook = onOpenCollectBook,
        )
    }
    // This runs when the activity key changes or CallTab leaves composition, closing any open
    // paywall and releasing the banner.
    DisposableEffect(activity) {
        onDispose {
            paywall.dismissPaywall()
            paywallBannerPermission.release()
        }
    }
    // The launcher must be registered during composition, before any effect tries to launch it.
    val micPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { success ->
        paywallBannerPermission.hide()
        // The pending call is read and cleared before branching, so each result uses it at most
        // once; a later grant without a new OpenCall starts nothing.
        val call = pendingCall
        pendingCall = null
        // A grant with no pending call does nothing, while a denial shows the toast whether or not
        // a call was waiting.
        if (success && call != null) {
            activity.startActivity(
                CallActivity.createIntent(activity, call.artist.asCallInfo(call.channelName, call.isVideoCall))
            )
        } else if (!success) {
            // If the localized lookup returns null, the toast shows an empty string.
            Toast.makeText(
                activity,
                getLocalizedString(activity, "settings", "permission_none_mic") ?: "",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    // Keyed on the view model, this collector restarts only for a different instance, and it
    // handles effects one at a time in the order they are emitted.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect { action ->
            when (action) {
                NavigationAction.OpenSearch -> {
                    activity.startActivity(CallSearchActivity.createIntent(activity))
                }
                is NavigationAction.OpenHistory -> {
                    // History gets an audio call info with an empty channel when channelName is
                    // null. originName is used as the name only if it is non-blank, so a value of
                    // "  " falls back to name.
                    val artist = action.artist
                    activity.startActivity(
                        CallHistoryActivity.createIntent(
                            activity,
                            artist.asCallInfo(channelName = artist.channelName.orEmpty(), isVideoCall = false)
                                .copy(
                                    artistName = artist.originName?.takeIf(String::isNotBlank) ?: artist.name,
                                )
                        )
                    )
                }

                is NavigationAction.OpenCall -> {
                    // The permission is checked on every call request, and when it is already
                    // granted the call screen opens at once.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.startActivity(
                            CallActivity.createIntent(
                                activity,
                                action.artist.asCallInfo(action.channelName, action.isVideoCall)
                            )
                        )
                    } else {
                        // The call is stored before the banner is shown so that the launcher
                        // callback can find it; a second OpenCall arriving before the result
                        // replaces the first.
                        pendingCall = action
                        // The banner's action is what triggers the system permission dialog.
                        paywallBannerPermission.show(PermissionBanner.PermissionType.AUDIO) {
                            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    }
                }

                is NavigationAction.OpenPaywall -> {
                    val artist = action.artist
                    // Unlike history, a blank originName is kept here and only a null falls back
                    // to name; a missing image or product name becomes an empty string.
                    val purchase = CallPaywallHost.Target(
                        artistId = artist.id,
                        artistName = artist.originName ?: artist.name,
                        artistImageUrl = artist.displayImage ?: "",
                        productName = artist.productName ?: "",
                        membershipId = artist.membershipId,
                    )
                    // The same target goes either to a membership subscription or to a credit
                    // charge.
                    if (action.isNeedSubscribe) {
                        paywall.startMembershipSubscribe(purchase)
                    } else {
                        paywall.startCreditCharge(purchase)
                    }
                }
            }
        }
    }

    // Intents from the screen are passed straight to handleIntent.
    CallTabScreen(state, isChinaPhone, viewModel::handleIntent)
}

// The video URL is only passed on for video calls.
private fun CallArtistModel.asCallInfo(channelName: String, isVideoCall: Boolean): CallParams =
    CallParams(
        id,
        name,
        coverImage ?: "",
        productName ?: "",
        displayImage ?: "",
        channelName,
        membershipId,
        membershipStatus,
        heart != null,
        heart?.level ?: 0,
        heart?.point ?: 0,
        null,
        0,
        isVideoCall,
        if (isVideoCall) preCallImage else null,
    )
