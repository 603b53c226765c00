/*
 * Shows a dialog that blocks the screen until a four-digit PIN is confirmed after minor-mode
 * overuse. The public wrapper turns off every dismiss path and hosts the private content, which
 * keeps the entered PIN and an in-flight flag as remembered state. The PIN goes from PinInputRow
 * into that state, then to onVerifyPassword when the button is pressed. The result callback either
 * calls onPasswordVerified or wipes the PIN for another try. Below the button, a translated
 * message has its support-link phrase underlined, and tapping it opens an email chooser.
 */
package com.zalvatec.bloomingtalk.minormode

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.util.Common

/**
 * Non-dismissible Dialog shown when a minor overuses the app.
 * Requires a 4-digit PIN to be verified before it can be left.
 *
 * @param onPasswordVerified called after the PIN is verified
 * @param onVerifyPassword callback to verify the PIN (pin, onResult) → calls back with Boolean
 */
@Composable
fun MinorModeOveruseDialog(
    onPasswordVerified: () -> Unit,
    onVerifyPassword: (pin: String, callback: (isValid: Boolean) -> Unit) -> Unit
) {
    // With an empty onDismissRequest and both dismiss flags off, back presses and outside taps are
    // ignored, so the dialog stays until the caller stops composing it.
    Dialog(
        onDismissRequest = { },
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

@Composable
private fun MinorModeOveruseDialogContent(
    onPasswordVerified: () -> Unit,
    onVerifyPassword: (pin: String, callback: (isValid: Boolean) -> Unit) -> Unit
) {
    // The context serves both the translation lookups and the start of the email chooser activity.
    val context = androidx.compose.ui.platform.LocalContext.current
    // Remembered state survives recomposition and starts empty, so the verify button begins
    // disabled.
    var enteredPassword by remember { mutableStateOf("") }
    // This stays true from the button press until onVerifyPassword calls back. While it is true
    // the button is disabled and shows a spinner, so a second press cannot start another
    // verification while one is pending.
    var isVerifying by remember { mutableStateOf(false) }
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current

    // This is recomputed on each recomposition: "123" gives false and "1234" gives true. Together
    // with isVerifying it decides whether the button is enabled.
    val pinComplete = enteredPassword.length == 4

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(16.dp))
            .padding(horizontal = 24.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(top = 16.dp)
        ) {
            TranslationText(
                "settings",
                "setting_minor_popup_2_title",
                modifier = Modifier.fillMaxWidth(),
                textColor = colorResource(id = R.color.coolGrey1500),
                style = LocalTextStyle.current.copy(
                    fontSize = 20.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                ),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(8.dp))

            TranslationText(
                "settings",
                "setting_minor_popup_2_text_1",
                modifier = Modifier.fillMaxWidth(),
                textColor = colorResource(id = R.color.coolGrey1500),
                style = LocalTextStyle.current.copy(
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                ),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            PinInputRow(
                value = enteredPassword,
                onValueChange = { newValue ->
                    enteredPassword = newValue
                    if (newValue.length == 4) {
                        // Focus is released as soon as the fourth character arrives, so the user
                        // can move straight on to the button.
                        focusManager.clearFocus()
                    }
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            Button(
                onClick = {
                    isVerifying = true
                    onVerifyPassword(enteredPassword) { valid ->
                        isVerifying = false
                        // The callback may arrive later than the press. isVerifying is reset
                        // before the result is checked, so the button leaves its waiting state
                        // whichever way the result goes.
                        if (valid) {
                            onPasswordVerified()
                        } else {
                            // A rejected PIN is wiped. If "1234" is rejected, enteredPassword
                            // becomes "" and pinComplete becomes false, so the button stays
                            // disabled until four new characters are entered.
                            enteredPassword = ""
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = pinComplete && !isVerifying,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.primary600)
                )
            ) {
                // The spinner takes the label's place while waiting, inside the same fixed 52 dp
                // button height.
                if (isVerifying) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color.White
                    )
                } else {
                    TranslationText(
                        "settings",
                        "setting_minor_popup_2_cta",
                        textColor = colorResource(id = R.color.white),
                        style = LocalTextStyle.current.copy(fontSize = 16.sp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Only the customer support link text is underlined and opens a mailto chooser
            val linkKey = "connect_customer_support"
            // A null lookup falls back to an empty string. The same linkText is also handed to the
            // message lookup under linkKey, so the indexOf below can find that phrase wherever it
            // is substituted into the message.
            val linkText = Common.getFanTranslation(context, "settings", linkKey) ?: ""
            val bypassText = Common.getFanTranslation(
                context,
                "settings",
                "setting_minor_popup_2_text_2",
                mapOf(linkKey to linkText)
            ) ?: ""

            val annotatedString = buildAnnotatedString {
                // indexOf returns the first match, and the text is split into a before part, a
                // link part and an after part. For example, with the phrase at index 10 and 8
                // characters long, characters 0 to 9 stay plain, 10 to 17 get the annotation and
                // underline, and 18 onward is plain again.
                val linkStart = bypassText.indexOf(linkText)
                if (linkStart >= 0) {
                    append(bypassText.substring(0, linkStart))
                    // The "link" tag must match the tag queried in onClick. The later pop ends the
                    // annotation so the trailing text is not clickable.
                    pushStringAnnotation(tag = "link", annotation = "link")
                    withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(linkText)
                    }
                    pop()
                    append(bypassText.substring(linkStart + linkText.length))
                } else {
                    // Fallback: link text not found, just display without underline
                    append(bypassText)
                }
            }

            // onClick looks up "link" annotations at the tapped character offset. Only offsets
            // inside the annotated range return one, so taps elsewhere on the text do nothing.
            ClickableText(
                text = annotatedString,
                style = LocalTextStyle.current.copy(
                    color = colorResource(id = R.color.black),
                    fontSize = 14.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Normal,
                    textAlign = TextAlign.Center
                ),
                onClick = { offset ->
                    annotatedString.getStringAnnotations(tag = "link", start = offset, end = offset)
                        .firstOrNull()?.let {
                            // ACTION_SENDTO with a mailto URI limits the chooser to apps that
                            // handle that scheme.
                            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                                data = android.net.Uri.parse("mailto:help@support.example")
                            }
                            // The chooser is given an empty title and is started directly from the
                            // click handler, using the composition's context.
                            context.startActivity(Intent.createChooser(emailIntent, ""))
                        }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
