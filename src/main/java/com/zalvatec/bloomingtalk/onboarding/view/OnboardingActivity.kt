/*
 * Hosts the onboarding flow in Compose: it renders OnboardingRoute from the view model's state and
 * sends user intents and phone formatting back to that view model. One-shot effects from the view
 * model are collected only while the activity is started, and each becomes a toast, a move to the
 * under-age screen, closing, or a fresh home task. Toast texts and web page titles are looked up
 * by key in stored string files, with placeholders filled from event data. The system bar icon
 * colours follow the current step.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.home.view.HomeActivity
import onboarding.event.NavigationEffect as OnboardingEffect
import onboarding.event.VerificationEvent
import app.onboarding.OnboardingStep2 as OnboardingStep
import com.zalvatec.bloomingtalk.onboarding.viewmodel.OnboardingViewModel
import com.zalvatec.bloomingtalk.splash.LaunchRouter
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.underage.UnderAgeActivity
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import com.zalvatec.bloomingtalk.webview.WebViewActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingActivity : BaseComposeActivity() {

    /**
     * Resolved lazily through Koin's viewModel delegate, so it is tied to this activity's
     * ViewModelStore and survives configuration changes.
     */
    private val viewModel: OnboardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // With edge-to-edge on, this turns off the system's contrast scrim behind the
            // navigation bar. The property only exists from Android Q, which is why it is guarded.
            window.isNavigationBarContrastEnforced = false
        }
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarted when it starts again,
            // so toasts and startActivity calls are not made while the activity is in the
            // background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect(::handleEffect)
            }
        }
        setContent {
            AppTheme {
                val state = viewModel.state.collectAsState()
                // Screens with a dark background get light system bar icons.
                SideEffect {
                    // Despite its name, useDark is true for every step outside DARK_SCREENS. It
                    // sets the light-appearance flags, which give dark icons for light
                    // backgrounds. SideEffect runs after each successful recomposition, so the
                    // icons change with the step.
                    val useDark = state.value.currentStep !in DARK_SCREENS
                    val controller = WindowCompat.getInsetsController(window, window.decorView)
                    controller.isAppearanceLightStatusBars = useDark
                    controller.isAppearanceLightNavigationBars = useDark
                }
                OnboardingRoute(
                    state = state.value,
                    formatPhoneNumber = viewModel::formatPhoneNumber,
                    onIntent = viewModel::dispatchIntent,
                    onOpenTerms = {
                        openSettingsPage(
                            key = "setting_1_label_14",
                            fallback = { TermsUrl },
                            defaultUrl = TermsUrl,
                        )
                    },
                    onOpenPrivacy = {
                        openSettingsPage(
                            key = "setting_1_label_15",
                            fallback = { PrivacyUrl },
                            defaultUrl = PrivacyUrl,
                        )
                    },
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent, such as the routing extras
        // copied in launchHome, see the newest launch rather than the one that created the
        // activity.
        setIntent(intent)
    }

    private fun handleEffect(effect: OnboardingEffect) {
        when (effect) {
            is OnboardingEffect.ShowToast -> Toast.makeText(
                this,
                errorMessage(effect.message),
                Toast.LENGTH_SHORT,
            ).show()

            OnboardingEffect.OpenUnderAge -> startActivity(UnderAgeActivity.createIntent(this))
            OnboardingEffect.Close -> finish()
            OnboardingEffect.OpenMain -> launchHome(
                HomeActivity.intentFor(this),
            )

            OnboardingEffect.OpenMainAfterSignUp -> launchHome(
                HomeActivity.intentForSignedUp(this),
            )
        }
    }

    private fun launchHome(target: Intent) {
        // NEW_TASK with CLEAR_TASK makes the home screen the root of a new task in place of the
        // existing one.
        target.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The extras are copied from the activity's current intent onto the target. finishAffinity
        // then finishes this activity and any below it in the same task that share its affinity.
        startActivity(LaunchRouter.copyRoutingExtras(intent, target))
        finishAffinity()
    }

    /**
     * The page title is the stored label for key in the settings file, or an empty string when no
     * label is stored. The address is whatever fallback returns.
     */
    private fun openSettingsPage(key: String, fallback: () -> String, defaultUrl: String) {
        startActivity(
            getStoredString("settings", key).orEmpty()
                .let { label ->
                    WebViewActivity.createIntent(this, label, fallback())
                },
        )
    }

    /**
     * Maps each verification event to text from a stored string file. A null lookup anywhere
     * becomes an empty string through the trailing orEmpty, so the toast then shows no text.
     */
    private fun errorMessage(event: VerificationEvent): String =
        when (event) {
            VerificationEvent.EnterPhoneNumber -> getStoredString("signup", "signup_1_title")
            VerificationEvent.AcceptTerms -> getStoredString("signup", "signup_3_error_text_2")
            VerificationEvent.SendRejected -> getStoredString("public", "common_api_error_3")
            VerificationEvent.SendDenied -> getStoredString("signup", "signup_3_error_text_7")
            VerificationEvent.SendFailed -> getStoredString("public", "common_api_error_4")
            VerificationEvent.UnexpectedError -> getStoredString("signup", "signup_3_nickname_error_text_3")
            VerificationEvent.EmptyArtistGroup -> getStoredString("onboarding", "artist_selection_toast_1")
            is VerificationEvent.CodeResent -> getStoredValue(
                fileName = "signup",
                key = "signup_2_text_1",
                keyReplacements = mapOf("phoneNumber" to event.phoneNumber),
            )

            is VerificationEvent.ResendCooldown -> {
                // Whole minutes are found by integer division with a floor of one. For example,
                // 30_000 ms gives 0, raised to 1. 3_600_000 ms gives exactly 60, which is shown as
                // 1 with the hour format. 7_200_000 ms gives 120, which stays in minutes.
                val totalMinutes = (event.cooldownMs / 60_000L).coerceAtLeast(1L)
                val isHour = totalMinutes == 60L
                getStoredValue(
                    fileName = "signup",
                    key = "signup_3_error_text_5",
                    keyReplacements = mapOf(
                        "num_of_time" to (if (isHour) 1L else totalMinutes).toString(),
                        "hms_format" to getStoredString(
                            "signup",
                            if (isHour) "signup_3_error_hms_format_2" else "signup_3_error_hms_format_1",
                        ).orEmpty(),
                    ),
                )
            }

            is VerificationEvent.VerifyLocked -> getStoredValue(
                fileName = "signup",
                key = "signup_3_error_text_8",
                keyReplacements = mapOf(
                    "num_of_time" to event.minutes.toString(),
                    "hms_format" to getStoredString("signup", "signup_3_error_hms_format_1").orEmpty(),
                ),
            )
        }.orEmpty()

    companion object {
        private const val TENANT_BLISS = "sample"
        private const val TermsUrl = "https://docs.example/terms-v1.1.pdf"
        private const val PrivacyUrl = "https://docs.example/privacy-v1.1.pdf"

        // Steps whose background is dark, so the status and navigation bars get light icons.
        private val DARK_SCREENS = setOf(OnboardingStep.Start, OnboardingStep.ArtistSelection)

        fun createIntent(context: Context): Intent =
            Intent(context, OnboardingActivity::class.java).apply {
                // Starting onboarding clears whatever task it is launched into, so back navigation
                // cannot return to earlier screens.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
    }
}
