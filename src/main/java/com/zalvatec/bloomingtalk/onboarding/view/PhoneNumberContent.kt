/*
 * Lays out the phone number step inside a column owned by the caller: a title, then either the
 * sign-up notice with extra fields or a fixed gap, then a row with a dial code chip and the number
 * field. Tapping the chip only raises the shared isDialCodePickerOpen flag, and each edit to the
 * field is sent out as SignUpAction.ChangePhoneNumber. The field holds the raw digits from state,
 * while PhoneNumberVisualTransformation draws them formatted for the current dial code.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTextField
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ScreenTitle
import onboarding.intent.SignUpAction
import app.onboarding.PhoneNumberState

/**
 * Bundles the state, callbacks, picker flag and focus requester that Content needs; the caller
 * supplies all of them and keeps ownership of the shared flag and focus requester.
 */
internal class PhoneNumberContent(
    private val state: PhoneNumberState,
    private val onIntent: (SignUpAction) -> Unit,
    private val isDialCodePickerOpen: MutableState<Boolean>,
    private val formatPhoneNumber: (String, String) -> String,
    private val focusRequester: FocusRequester,
) {
    @Composable
    fun Content(scope: ColumnScope) {
        Spacer(Modifier.height(TITLE_TOP_GAP))
        ScreenTitle(phoneNumberTitle(state))
        if (state.isPhoneReady) {
            // The sign-up notice is only shown for a new sign-up without an existing account.
            val notice = if (!state.isSignIn) {
                fanText("signup", "signup_5_text")
            } else {
                ""
            }
            // The Text is laid out even when notice is empty, so the sign-in case still gets its
            // 8dp top gap.
            Text(
                text = notice,
                modifier = Modifier.padding(top = 8.dp),
                color = AppColors2.textSecondary,
                style = AppTypography.body.copy(fontSize = 14.sp, lineHeight = 22.4.sp),
            )
            scope.KrSignUpFields(state, onIntent)
        } else {
            // When the phone step is not ready, this gap stands in for the notice and the sign-up
            // fields.
            Spacer(Modifier.height(45.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping comes before background and clickable so both follow phoneInputShape, and
            // the padding after clickable keeps the whole chip tappable.
            Row(
                modifier = Modifier
                    .clip(phoneInputShape)
                    .background(AppColors2.chipBackground)
                    .clickable { isDialCodePickerOpen.value = true }
                    .heightIn(min = 44.dp)
                    .padding(start = 18.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = state.dialCode,
                    color = AppColors2.textPrimary,
                    style = AppTypography.body,
                )
                Spacer(Modifier.width(8.dp))
                Icon(
                    painter = painterResource(DrawableResources.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors2.textSecondary,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Formats with the dial code that is current when the transformation runs.
            val visualTransformation = remember(state.dialCode, formatPhoneNumber) {
                // Keying remember on dialCode rebuilds this transformation when the chip changes,
                // so the cached lambda never formats with a stale code.
                PhoneNumberVisualTransformation(
                    format = { formatPhoneNumber(it, state.dialCode) }
                )
            }
            AppTextField(
                value = state.digits,
                onValueChange = { onIntent(SignUpAction.ChangePhoneNumber(it)) },
                modifier = Modifier.weight(1f),
                placeholder = state.placeholder,
                backgroundColor = AppColors2.inputBackground,
                shape = phoneInputShape,
                focusRequester = focusRequester,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                visualTransformation = visualTransformation,
                trailingContent = if (state.digits.isEmpty()) {
                    null
                } else {
                    { PhoneNumberClearButton(onIntent, focusRequester) }
                },
            )
        }
    }
}
