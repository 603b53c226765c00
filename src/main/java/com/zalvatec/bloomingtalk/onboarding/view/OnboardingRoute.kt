/*
 * Shows the onboarding screen that matches state.currentStep, handing each screen only its own
 * slice of OnboardingState plus the shared onIntent callback, so every user action flows back out
 * as a SignUpAction. The system back gesture becomes SignUpAction.Back, and the start step
 * switches between two start screens on state.isBliss.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import onboarding.intent.SignUpAction
import app.onboarding.OnboardingState
import app.onboarding.OnboardingStep2 as OnboardingStep

@Composable
fun OnboardingRoute(
    state: OnboardingState,
    formatPhoneNumber: (String, String) -> String,
    onIntent: (SignUpAction) -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    // Consuming system back here means leaving a step is decided by whoever handles
    // SignUpAction.Back, not by the platform popping this route.
    BackHandler {
        onIntent(SignUpAction.Back)
    }

    when (state.currentStep) {
        OnboardingStep.Start -> {
            if (state.isBliss) {
                BlissStartScreen(
                    state = state.start,
                    onIntent = onIntent,
                )
            } else {
                OnboardingStartScreen(
                    state = state.start,
                    onIntent = onIntent,
                )
            }
        }

        OnboardingStep.InviteCode -> {
            InviteCodeScreen(
                state = state.invite,
                onIntent = onIntent,
            )
        }

        OnboardingStep.ArtistSelection -> {
            ArtistSelectionScreen(
                state = state.artists,
                onIntent = onIntent,
            )
        }

        OnboardingStep.PhoneNumber -> {
            // Only the phone step receives the formatter and the terms and privacy callbacks, and
            // its canGoBack comes from state.hasMultipleSteps.
            PhoneNumberScreen(
                state = state.phone,
                canGoBack = state.hasMultipleSteps,
                isArtistApp = state.isArtistApp,
                formatPhoneNumber = formatPhoneNumber,
                onIntent = onIntent,
                onOpenTerms = onOpenTerms,
                onOpenPrivacy = onOpenPrivacy,
            )
        }

        OnboardingStep.VerifyCode -> {
            VerifyCodeScreen(
                state = state.verify,
                onIntent = onIntent,
            )
        }

        OnboardingStep.SignUpInfo -> {
            SignUpInfoScreen(
                state = state.signUp,
                onIntent = onIntent,
            )
        }
    }
}
