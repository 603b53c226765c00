/*
 * Renders the phone number step of onboarding from a PhoneNumberState and sends every user action
 * out as a SignUpAction through onIntent. PhoneNumberScreen places PhoneNumberContent inside
 * OnboardingFormScaffold and fills the scaffold's bottom slot with agreement checkboxes and a
 * submit button, or with a keyboard-hiding button during a verified KR sign-up while the keyboard
 * is up. Whether the dial code picker sheet is open is local, saveable state that the screen
 * shares with PhoneNumberContent. The screen also shows the sign-up redirect dialog whenever the
 * state asks for it. The legal text on each agreement line comes from stored string templates, and
 * its placeholders become tappable links.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.onboarding.phone.DialCodes
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppCheckbox
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString
import onboarding.intent.SignUpAction
import app.onboarding.Agreement
import app.onboarding.PhoneNumberState

/**
 * Tokens searched for in the stored agreement templates; each one found is replaced by the
 * matching link text from the "public" strings.
 */
private const val PRIVACY_PLACEHOLDER = "{privacy_policy}"
private const val TERMS_PLACEHOLDER = "{terms_of_use}"
private val FIELD_SHAPE = RoundedCornerShape(12.dp)

/** Format a countdown in milliseconds as `H:MM:SS` (or `M:SS` if under an hour). */
private fun Long.asCountdown(): String {
    // Adding 999 before dividing rounds up to whole seconds, so 1 ms shows "0:01" rather than
    // "0:00". For example, 65_000 gives "1:05" and 3_661_000 gives "1:01:01"; zero gives "0:00".
    val totalSeconds = (this + 999) / 1000L
    val h = totalSeconds / 3600
    val m = (totalSeconds % 3600) / 60
    val s = totalSeconds % 60
    // Minutes are zero-padded only when an hour field comes before them.
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

/** Build a per-checkbox agreement line with tappable, underlined legal links. */
@Composable
private fun agreementText(
    agreement: Agreement,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
): AnnotatedString {
    // The context is read here, outside remember, because the calculation block of remember cannot
    // read composition locals.
    val context = LocalContext.current
    val linkColor = AppColors.getPrimary400()
    val linkStyles = TextLinkStyles(
        SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline),
    )
    // The string is rebuilt only when one of these keys changes. The context is not a key, so
    // stored strings that change under the same keys are not picked up.
    return remember(agreement, onOpenTerms, onOpenPrivacy, linkStyles) {
        val template = when (agreement) {
            Agreement.TERMS -> getStoredString(context, "signup", "signup_1_text_3")
            Agreement.PRIVACY -> getStoredString(context, "signup", "signup_1_text_4")
            Agreement.AGE -> getStoredString(context, "signup", "signup_1_text_5")
        }.orEmpty()
        // Each entry pairs a placeholder with its link text and the callback run when that link is
        // tapped.
        val linkPoints = listOf(
            Triple(TERMS_PLACEHOLDER, getStoredString(context, "public", "terms_of_use").orEmpty(), onOpenTerms),
            Triple(PRIVACY_PLACEHOLDER, getStoredString(context, "public", "privacy_policy").orEmpty(), onOpenPrivacy),
        )
        buildAnnotatedString {
            var rest = template
            while (rest.isNotEmpty()) {
                // The filter keeps only placeholders still present, so indexOf never returns -1
                // here; minBy then picks whichever occurs first.
                val next = linkPoints
                    .filter { rest.contains(it.first) }
                    .minByOrNull { rest.indexOf(it.first) }
                if (next == null) {
                    append(rest)
                    break
                }
                val (tag, text, action) = next
                append(rest.substringBefore(tag))
                // The placeholder doubles as the link tag, and tapping the link invokes the paired
                // callback.
                withLink(LinkAnnotation.Clickable(tag, linkStyles) { action() }) {
                    append(text)
                }
                rest = rest.substringAfter(tag)
            }
        }
    }
}

/**
 * The opt-in is needed for WindowInsets.isImeVisible.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhoneNumberScreen(
    state: PhoneNumberState,
    canGoBack: Boolean,
    isArtistApp: Boolean,
    formatPhoneNumber: (raw: String, region: String) -> String,
    onIntent: (SignUpAction) -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    // The flag is kept as a MutableState object so the same instance can be handed to
    // PhoneNumberContent while this function uses it as a delegated var. rememberSaveable keeps it
    // across configuration changes.
    val dialCodePicker = rememberSaveable { mutableStateOf(false) }
    var showsDialCodePicker by dialCodePicker
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val isKeyboardVisible = WindowInsets.isImeVisible

    // Keying on Unit runs this once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocusAfterLayout()
    }

    // Without a back route, the scaffold receives null instead of a callback.
    val onBack: (() -> Unit)? = if (canGoBack) {
        { onIntent(SignUpAction.Back) }
    } else {
        null
    }

    OnboardingFormScaffold(
        onBack = onBack,
        bottom = {
            if (state.isKrSignUp && isKeyboardVisible) {
                if (state.isKrVerified) {
                    AppButton(
                        fanText("signup", "signup_6_cta"),
                        variant = ButtonVariant.Primary,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { keyboard?.hide() },
                    )
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 18.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // One row per Agreement entry, in declaration order. Each box is checked when
                    // its agreement is in state.agreements and reports the new checked value back
                    // as an intent.
                    Agreement.entries.forEach { agreement ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            AppCheckbox(
                                checked = agreement in state.agreements,
                                onCheckedChange = { onIntent(SignUpAction.ChangeAgreement(agreement, it)) },
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                agreementText(agreement, onOpenTerms, onOpenPrivacy),
                                style = AppTypography.getBody(),
                                color = AppColors.getCoolGrey1000(),
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
                // When KR details exist, the remaining cooldown is appended, so 65_000 ms gives
                // the label "… (1:05)".
                var primaryLabel = fanText("signup", "signup_1_cta_text")
                if (state.hasKrDetails) {
                    primaryLabel += " (${state.cooldownRemainingMs.asCountdown()})"
                }
                // While loading, the button uses the Disabled variant and shows progress. Its
                // click hides the keyboard before the submit intent is sent.
                AppButton(
                    primaryLabel,
                    variant = if (state.isLoading) ButtonVariant.Disabled else ButtonVariant.Primary,
                    loading = state.isLoading,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        keyboard?.hide()
                        onIntent(SignUpAction.SubmitPhoneNumber)
                    },
                )
            }
        },
        isScrollable = true,
    ) {
        // The MutableState itself is passed, not its value, so PhoneNumberContent can set it and
        // open the sheet. Content is called with the scaffold's content scope.
        PhoneNumberContent(
            state = state,
            focusRequester = focusRequester,
            formatPhoneNumber = formatPhoneNumber,
            onIntent = onIntent,
            isDialCodePickerOpen = dialCodePicker,
        ).Content(this)
    }

    // Picking a code closes the sheet first and then reports the selection, while dismissing only
    // closes it. Either way the flag resets.
    if (showsDialCodePicker) {
        DialCodePickerSheet(
            selected = state.dialCode,
            onSelect = {
                showsDialCodePicker = false
                onIntent(SignUpAction.SelectDialCode(it))
            },
            onDismiss = { showsDialCodePicker = false },
        )
    }

    // This dialog's visibility is owned by the state rather than by local flags, so closing it
    // goes through DismissSignUpRedirect. The sign-up button is omitted in the artist app.
    if (state.isSignUpRedirectVisible) {
        SignUpRedirectDialog(
            showsSignUp = !isArtistApp,
            onDismiss = { onIntent(SignUpAction.DismissSignUpRedirect) },
            onSignUp = { onIntent(SignUpAction.ClickSignUpRedirect) },
        )
    }
}

/** Bottom sheet listing all dial codes; the selected one is scrolled into view. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DialCodePickerSheet(
    selected: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AppColors.getWhite(),
    ) {
        // indexOf gives -1 for a code not in the list, and coercing that to 0 starts the list at
        // the top.
        val listState = rememberLazyListState(
            initialFirstVisibleItemIndex = DialCodes.all().indexOf(selected).coerceAtLeast(0),
        )
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.65f),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 12.dp),
        ) {
            val codes = DialCodes.all()
            // Codes are their own keys, and lazy list keys must be unique, so the list relies on
            // DialCodes.all() holding no duplicates.
            items(codes, key = { it }) { code ->
                AppButton(
                    text = code,
                    variant = ButtonVariant.Primary,
                    onClick = { onSelect(code) },
                )
            }
        }
    }
}

/**
 * Modal dialog with a close icon, a message and one or two buttons. The close icon, the first
 * button and a tap outside all call onDismiss; only the optional second button calls onSignUp.
 */
@Composable
private fun SignUpRedirectDialog(
    showsSignUp: Boolean,
    onDismiss: () -> Unit,
    onSignUp: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.getWhite())
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Icon(
                painter = painterResource(DrawableResources.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .size(24.dp)
                    .clickable(onClick = onDismiss),
                tint = AppColors.getBlack(),
            )
            Text(
                text = fanText("signin", "signin_popup_no_account_1"),
                style = AppTypography.getBody(),
                color = AppColors.getCoolGrey1000(),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(top = 8.dp, bottom = 32.dp),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                AppButton(
                    fanText("signin", "signin_popup_no_account_2"),
                    modifier = Modifier.weight(1f),
                    onClick = onDismiss,
                )
                // With the sign-up button hidden, the dismiss button takes the full row width
                // because it is the only weighted child.
                if (showsSignUp) {
                    AppButton(
                        fanText("signin", "signin_popup_no_account_3"),
                        variant = ButtonVariant.Primary,
                        modifier = Modifier.weight(1f),
                        onClick = onSignUp,
                    )
                }
            }
        }
    }
}
