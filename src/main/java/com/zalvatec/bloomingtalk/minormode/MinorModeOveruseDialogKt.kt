/*
 * Shows a modal that locks the screen while minor mode has been overused and asks for a four-digit
 * PIN to unlock it. The public entry point wraps the private content in a dialog that cannot be
 * dismissed. The content keeps the typed PIN and a loading flag in remembered state. The verify
 * button hands the PIN to the caller's onVerifyPassword and waits for its Boolean callback: true
 * calls onPasswordVerified, false clears the PIN. A line of localized text below the button holds
 * an underlined span that opens an email chooser when tapped.
 */
package com.zalvatec.bloomingtalk.minormode

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Nothing inside closes the dialog, so it stays on screen until the caller stops composing this
 * function, usually after onPasswordVerified runs.
 */
@Composable
fun MinorModeOveruseDialog(
    onPasswordVerified: () -> Unit,
    onVerifyPassword: (String, (Boolean) -> Unit) -> Unit
) {
    // onDismissRequest is a no-op and both dismiss flags are false, so back presses and outside
    // taps cannot skip the PIN check.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        MinorModeOveruseDialogContent(
            onPasswordVerified = onPasswordVerified,
            onVerifyPassword = onVerifyPassword
        )
    }
}

/**
 * onVerifyPassword gets the PIN plus a completion callback and may answer synchronously or later;
 * the UI stays in loading state until that callback runs.
 */
@Composable
private fun MinorModeOveruseDialogContent(
    onPasswordVerified: () -> Unit,
    onVerifyPassword: (String, (Boolean) -> Unit) -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // remember keeps the PIN across recompositions but not across removal from composition, so
    // reopening the dialog starts with an empty PIN.
    var passwordText by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // The length is rechecked on every recomposition: "12" keeps the button disabled, while "1234"
    // enables it unless a check is already loading.
    val isButtonEnabled = passwordText.length == 4



    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.white,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 24.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TranslationText(
                file = "settings",
                key = "setting_minor_popup_2_title",
                textColor = AppColors.coolGrey1500,
                style = AppTypography.heading3.copy(
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(8.dp))


            TranslationText(
                file = "settings",
                key = "setting_minor_popup_2_text_1",
                textColor = AppColors.coolGrey1500,
                style = AppTypography.body.copy(
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center

            )


            Spacer(modifier = Modifier.height(16.dp))
            // PinInputRow reports each new value, and this lambda is the only place the PIN
            // changes apart from the reset after a failed check.
            PinInputRow(
                pin = passwordText,
                onPinChange = { newValue ->
                    passwordText = newValue
                    // Clear focus when all 4 digits are entered
                    if (newValue.length == 4) {
                        // Dropping focus when the fourth digit arrives can hide the keyboard so
                        // the verify button is easy to reach.
                        focusManager.clearFocus()
                    }
                }
            )

            Spacer(modifier = Modifier.height(16.dp))



            // verify button
            Button(
                onClick = {
                    isLoading = true
                    onVerifyPassword(passwordText) { success ->
                        isLoading = false
                        // isLoading is cleared before branching, so the button becomes active
                        // again on failure and the spinner stops on success.
                        if (success) {
                            onPasswordVerified()
                        } else {
                            // Clearing the PIN makes its length 0, which disables the button until
                            // four digits are typed again.
                            passwordText = ""
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = isButtonEnabled && !isLoading,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.primary600
                )
            ) {
                // The spinner replaces the label inside the button, so the button keeps its 52dp
                // height while a check runs.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = AppColors.white
                    )
                } else {
                    TranslationText(
                        file = "settings",
                        key = "setting_minor_popup_2_cta",
                        textColor = AppColors.white,
                        style = AppTypography.body.copy(fontSize = 16.sp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))


            // A missing string falls back to empty text rather than null, and the same text is
            // then searched for inside the full sentence.
            val linkText = LocalizedStrings.getString(
                context,
                "settings",
                "connect_customer_support"
            ) ?: ""

            // The map supplies the link text under the key connect_customer_support, so the
            // sentence can contain that exact substring for the search below.
            val fullText = LocalizedStrings.getString(
              context, "settings", "setting_minor_popup_2_text_2",
                mapOf("connect_customer_support" to linkText)
            ) ?: ""

            val annotatedText = buildAnnotatedString {
                // With fullText "Please contact support now" and linkText "support", startIndex is
                // 15. The text splits into 0..15 plain, 15..22 underlined and tagged, and 22
                // onward plain.
                val startIndex = fullText.indexOf(linkText)
                // If the localized sentence does not contain the link text, it is shown plain, and
                // taps never match an annotation.
                if (startIndex >= 0) {
                    append(fullText.substring(0, startIndex))
                    pushStringAnnotation(tag = "link", annotation = "link")
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(linkText)
                    }
                    // pop closes the "link" annotation, so the suffix appended next is not
                    // clickable.
                    pop()
                    append(fullText.substring(startIndex + linkText.length))
                } else {
                    append(fullText)
                }
            }

            // The tap offset is checked against the "link" annotation range, so only taps inside
            // the underlined span act.
            ClickableText(
                text = annotatedText,
                onClick = { offset ->
                    annotatedText.getStringAnnotations(
                        tag = "link",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                        // ACTION_SENDTO with a mailto URI limits matching apps to email handlers.
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:support@mail.example")
                        }
                        // startActivity runs with the composition's context and no try-catch, so a
                        // device with no email app receives whatever the platform does when no
                        // activity matches.
                        context.startActivity(Intent.createChooser(intent, ""))
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                style = AppTypography.body.copy(
                    color = AppColors.black,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            )



        }
    }
}
