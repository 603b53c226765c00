/*
 * Renders the verification-code step of onboarding from a VerifyCodeState and reports user actions
 * back as SignUpAction values through onIntent, holding no state of its own beyond a focus
 * requester. isSubmitting disables the input, hides the countdown, dims the screen with a spinner
 * and, once it turns false, returns focus to the input. The inviteCodeError extension derives the
 * error under the field from isFailed and countdownSeconds. errorText splits the stored error
 * message at a placeholder token and puts a clickable resend link in its place.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.onboarding.InviteCodeError
import app.onboarding.VerifyCodeState
import onboarding.intent.SignUpAction
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.h2
import com.zalvatec.bloomingtalk.util.getStoredString

/**
 * Key of the stored resend text, used for both the standalone link below the field and the tag of
 * the inline link.
 */
private const val RESEND_LINK_KEY = "signup_2_link_text_1"
/**
 * Token that a stored error message may contain to mark where the inline resend link goes.
 */
private const val RESEND_LINK_PLACEHOLDER = "{signup_2_link_text_1}"

@Composable
fun VerifyCodeScreen(
    state: VerifyCodeState,
    onIntent: (SignUpAction) -> Unit,
) {
    // Remembered so the same requester survives recomposition and stays attached to the input.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val isSubmitting = state.isSubmitting

    // Focus management
    LaunchedEffect(isSubmitting) {
        // The effect reruns each time isSubmitting changes, so focus goes to the input on first
        // composition and again after a submission ends and the field is re-enabled.
        if (!state.isSubmitting) {
            focusRequester.requestFocusAfterLayout()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The button label key and section depend on isAccountExists. The keyboard is hidden
        // before SubmitVerifyCode is sent, and the button stays disabled while the code is
        // incomplete.
        OnboardingFormScaffold(
            onBack = { onIntent(SignUpAction.Back) },
            bottom = {
                val loadingKey =if(state.isAccountExists) "onboarding_3_text_3" else "signup_2_cta_text_2"
                val sectionKey =if(state.isAccountExists) "onboarding" else "signup"
                AppButton(
                    text = fanText(sectionKey, loadingKey),
                    onClick = {
                        keyboardController?.hide()
                        onIntent(SignUpAction.SubmitVerifyCode)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    variant = ButtonVariant.Primary,
                    enabled = !state.isCodeIncomplete,
                    loading = state.isSubmitting
                )
            }
        ) {
            val hasError = state.inviteCodeError != null

            Spacer(modifier = Modifier.height(TITLE_TOP_GAP))
            h2(
                text = fanText("signup", "signup_2_title"),
            )
            // The phone number fills the phoneNumber argument of the stored text.
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = fanText("signup", "signup_2_text_1", mapOf("phoneNumber" to state.phone)),
                color = AppColors2.coolGrey800,
                style = AppTypography.body.copy(fontSize = 14.sp, lineHeight = 22.4.sp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Each edit is forwarded as ChangeVerifyCode. remember(onIntent) keeps one lambda
            // instance while onIntent is unchanged. The wide letter spacing spreads the digits,
            // and the countdown appears only while not submitting.
            AppInput(
                value = state.code,
                onValueChange = remember(onIntent) { { code ->
                    onIntent(SignUpAction.ChangeVerifyCode(code))
                } },
                modifier = Modifier.fillMaxWidth(),
                isError = hasError,
                enabled = !state.isSubmitting,
                textStyle = AppTypography.body.copy(letterSpacing = 16.sp),
                focusRequester = focusRequester,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                trailingIcon = if(!state.isSubmitting){{
                    // Shows the remaining seconds as m:ss, so 125 reads "2:05".
                    Text(
                        text = formatTime(state.countdownSeconds),
                        color = AppColors2.coolGrey500,
                        style = AppTypography.body,
                    )
                }} else null
            )

            // The error line appears only when the derived error is non-null.
            state.inviteCodeError?.let { error ->
                // Build error message with clickable resend link inline
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = errorText(
                        error = error,
                        canResend = state.canResend,
                        onLinkClicked = remember(onIntent) { {
                            // Sends the same ResendVerifyCode action as the standalone link below.
                            onIntent(SignUpAction.ResendVerifyCode)
                        } }
                    ),
                    color = AppColors2.error,
                    style = AppTypography.body,
                )
            }

            // This link is always visible but only clickable when canResend is true, and it is
            // greyed out otherwise.
            Text(
                modifier = Modifier.padding(top = 8.dp).clickable(
                    enabled = state.canResend,
                    onClick = remember(onIntent) {{onIntent(SignUpAction.ResendVerifyCode)}}
                ),
                text = fanText("signup", RESEND_LINK_KEY),
                style = AppTypography.body.copy(textDecoration = TextDecoration.Underline),
                color = if (state.canResend) AppColors2.primary600 else AppColors2.coolGrey500
            )

        }

        // Validating overlay
        if (state.isSubmitting) {
            // Declared after the scaffold, so it draws above the form and dims it while
            // submitting.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = AppColors2.loadingIndicator
                )
            }
        }
    }
}

/** The code error shown under the field: a wrong code, an expired one, or both. */
private val VerifyCodeState.inviteCodeError: InviteCodeError?
    get() = when {
        // The combined case must come first, or a failed, expired code would match Wrong. For
        // example, isFailed with countdown 0 gives WrongAndExpired, while countdown 0 alone gives
        // Expired.
        isFailed && countdownSeconds == 0 -> InviteCodeError.WrongAndExpired
        isFailed -> InviteCodeError.Wrong
        countdownSeconds == 0 -> InviteCodeError.Expired
        else -> null
    }

// Function that returns AnnotatedString with clickable resend link
@Composable
private fun errorText(
    error: InviteCodeError,
    canResend: Boolean,
    onLinkClicked: () -> Unit
): AnnotatedString {
    // Read during composition because getStoredString is called inside the remember block, which
    // is not composable.
    val context = LocalContext.current
    val style = TextLinkStyles(
        style = SpanStyle(
            color = AppColors2.error,
            textDecoration = TextDecoration.Underline
        )
    )

    // canResend is a key because the link listener captures its value when the string is built.
    return remember(error, canResend, onLinkClicked, style) {
        val errorStringKey = when (error) {
            InviteCodeError.Wrong -> "signup_2_error_text_0"
            InviteCodeError.WrongAndExpired -> "signup_2_error_text_1"
            InviteCodeError.Expired -> "signup_2_error_text_2"
        }

        // A missing stored string falls back to empty.
        val errorText = context.getStoredString("signup", errorStringKey) ?: ""
        val resendText = context.getStoredString("signup", RESEND_LINK_KEY) ?: ""

        buildAnnotatedString {
            // substringBefore returns the whole message when the token is absent, so such a
            // message is appended whole and the link branch is skipped. For "Wrong code. {token}
            // to retry" this appends "Wrong code. ".
            append(errorText.substringBefore(RESEND_LINK_PLACEHOLDER))

            if (errorText.contains(RESEND_LINK_PLACEHOLDER)) {
                withLink(
                    LinkAnnotation.Clickable(
                        tag = RESEND_LINK_KEY,
                        styles = style,
                        linkInteractionListener = {
                            if (canResend) {
                                // When canResend is false the link still shows, but clicks on it
                                // do nothing.
                                onLinkClicked()
                            }
                        }
                    )
                ) {
                    append(resendText)
                }
                // Only the first placeholder is split on, so in "Wrong code. {token} to retry" the
                // text " to retry" follows the link.
                append(errorText.substringAfter(RESEND_LINK_PLACEHOLDER))
            }
        }
    }
}

/**
 * Splits seconds into unpadded minutes and two-digit seconds, so 65 gives "1:05".
 */
private fun formatTime(seconds: Int): String {
    val minutes = seconds / 60
    val remainingSeconds = seconds % 60
    return String.format("%d:%02d", minutes, remainingSeconds)
}
