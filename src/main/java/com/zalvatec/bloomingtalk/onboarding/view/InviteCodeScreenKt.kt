/*
 * Renders the invite-code step of sign-up from an InviteCodeState and reports each user action to
 * onIntent as a SignUpAction. Its only local state is a focus requester. OnboardingFormScaffold
 * takes the back handler, a slot for the bottom button and the body content. The button and the
 * keyboard Done action both send SubmitInviteCode, and every edit sends ChangeInviteCode with the
 * new text. The state supplies the field value, the button's loading flag, the error outline and
 * the message under the field.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.onboarding.InviteCodeState
import app.onboarding.InviteError
import onboarding.intent.SignUpAction
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.theme.h2

@Composable
internal fun InviteCodeScreen(state: InviteCodeState, onIntent: (SignUpAction) -> Unit) {
    // remember keeps one FocusRequester across recompositions, so the effect below and the input
    // share the same instance.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, this effect calls requestFocusAfterLayout once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocusAfterLayout()
    }
    // The first lambda is the back handler, the second fills the button slot, and the trailing
    // lambda is the form body.
    OnboardingFormScaffold({ onIntent(SignUpAction.Back) }, {
        AppButton(
            text = fanText(
                fileName = "onboarding",
                key = "onboarding_3_cta_text",
            ), onClick = { onIntent(SignUpAction.SubmitInviteCode) },
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Primary,
            loading = state.isLoading
        )
    }) {
        Spacer(Modifier.height(TITLE_TOP_GAP))
        h2(
            text = fanText(
                fileName = "onboarding",
                key = "access_title",
            )
        )
        Text(
            text = fanText(
                fileName = "onboarding",
                key = "access_text",
            ),
            color = AppColors2.coolGrey800,
            style = AppTypography.body,
        )
        Spacer(Modifier.height(32.dp))

        // The field is marked as an error whenever state.error is non-null. Letter spacing is 4.sp
        // only after text is typed, so an empty code uses 0.sp and the placeholder keeps normal
        // spacing. The keyboard asks for capital letters.
        AppInput(
            value = state.code,
            onValueChange = { onIntent(SignUpAction.ChangeInviteCode(it)) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = fanText(
                fileName = "onboarding",
                key = "access_cta_text",
            ),
            isError = state.error != null,
            textStyle = AppTypography.body.copy(
                letterSpacing = if (state.code.isEmpty()) 0.sp else 4.sp,
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { onIntent(SignUpAction.SubmitInviteCode) }),
            focusRequester = focusRequester,
        )
        // No message is shown while error is null; otherwise the error type picks the fanText key.
        state.error?.let { error ->
            Text(
                text = fanText(
                    fileName = "onboarding",
                    key = when (error) {
                        // WrongLength uses the same access_text key as the text under the title,
                        // shown here in the error colour.
                        InviteError.WrongLength -> "access_text"
                        InviteError.NotFound -> "access_error_text_1"
                        InviteError.AlreadyUsed -> "access_error_text_2"
                    },
                ),
                color = AppColors2.error,
                style = AppTypography.body,
            )
        }
    }
}
