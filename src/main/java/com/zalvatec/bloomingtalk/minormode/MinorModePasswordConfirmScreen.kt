/*
 * A Compose screen that asks for a four-character password, holds it in local state and hands it
 * to onPasswordSubmit when the primary button is tapped. The entry row updates that state, and the
 * button is enabled only while the value is exactly four characters long. The layout pads its
 * bottom by part of the keyboard inset, so the content stays above the on-screen keyboard.
 */
package com.zalvatec.bloomingtalk.minormode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppButtonCore
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant

@Composable
fun MinorModePasswordConfirmScreen(
    onPasswordSubmit: (String) -> Unit
) {
    // Starts empty, so the button starts disabled. Plain remember keeps the value across
    // recompositions but not across configuration changes.
    var password by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    val density = LocalDensity.current
    // Read in pixels on each recomposition and 0 while the keyboard is hidden. For example, 1000
    // px at density 2.5 gives 850 px, which is 340 dp of padding.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val safeKeyboardPadding = with(density) { (imeBottom * 0.85f).toDp() } // only part of the keyboard height is used as bottom padding

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .padding(bottom = safeKeyboardPadding),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all the height the button leaves free, which keeps the
        // button pinned to the bottom edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(40.dp))

            TranslationText(
                file = "settings",
                key = "setting_minor_3_title",
                modifier = Modifier.fillMaxWidth(),
                style = AppTypography.heading2.copy(fontWeight = FontWeight.ExtraBold),
                textAlign = TextAlign.Start
            )
            TranslationText(
                file = "settings",
                key = "setting_minor_3_label",
                modifier = Modifier.fillMaxWidth(),
                style = AppTypography.body.copy(fontSize = 14.sp),
                textColor = AppColors.coolGrey800,
                textAlign = TextAlign.Start
            )

            Spacer(Modifier.height(24.dp))
            // This callback does not cap the length itself. Reaching four characters drops focus
            // from the row.
            PinInputRow(
                value = password,
                onValueChange = {
                    password = it
                    if (it.length == 4) focusManager.clearFocus()
                }
            )
        }

        // Because of the enabled check below, onPasswordSubmit is only reached with the current
        // four-character value.
        AppButtonCore(
            onClick = {
                onPasswordSubmit(password)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            variant = ButtonVariant.Primary,
            enabled = password.length == 4,
            contentPadding = PaddingValues(0.dp),
            content = { contentColor ->
                TranslationText(
                    file = "settings",
                    key = "setting_minor_4_btn",
                    textColor = contentColor
                )
            }
        )
    }
}
