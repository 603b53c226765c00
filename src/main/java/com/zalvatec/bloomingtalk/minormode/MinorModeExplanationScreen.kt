/*
 * Renders a full-screen page explaining minor mode, with an icon, a title, a label, a body text
 * and a bottom button. Only the icon, the title and the button label depend on isEnabled; the
 * label and body text are the same in both states. An outer column with 24dp padding stacks a
 * weighted content column above the button. Every string is looked up through TranslationText by
 * key in the "settings" file. The screen keeps no state of its own, and tapping the button only
 * calls the caller's onNextClick.
 */
package com.zalvatec.bloomingtalk.minormode

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppButtonCore
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant

/**
 * isEnabled chooses between two sets of resources: true gives ic_minor_mode_on with the
 * "setting_minor_4" title and cta keys, and false gives ic_minor_mode_off with the
 * "setting_minor_1" keys.
 */
@Composable
fun MinorModeExplanationScreen(
    isEnabled: Boolean,
    onNextClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all the height left after the button, so the button stays
        // at the bottom of the screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription makes accessibility services skip the icon, so the title
            // text is what conveys the state.
            Image(
                painter = painterResource(if (isEnabled) DrawableResources.ic_minor_mode_on else DrawableResources.ic_minor_mode_off),
                contentDescription = null,
                modifier = Modifier.size(100.dp)
            )

            Spacer(modifier = Modifier.height(16.dp))

            TranslationText(

                file = "settings",
                key = if (isEnabled) "setting_minor_4_title" else "setting_minor_1_title",
                style = AppTypography.heading2.copy(fontWeight = FontWeight.ExtraBold),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,

            )

            Spacer(modifier = Modifier.height(36.dp))

            // The label and body keys are fixed, so both states show the same explanation.
            TranslationText(
                file = "settings",
                key = "setting_minor_1_label",
                style = AppTypography.body.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start
            )

            Spacer(modifier = Modifier.height(8.dp))

            TranslationText(
                file = "settings",
                key = "setting_minor_1_text",
                textColor = AppColors2.coolGrey1000,
                style = AppTypography.body.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium),
                textAlign = TextAlign.Start
            )
        }

        // The content lambda receives textColor from AppButtonCore, and the label uses it so that
        // its color follows the Primary variant.
        AppButtonCore(
            onClick = onNextClick,
            variant = ButtonVariant.Primary,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            contentPadding = PaddingValues(0.dp)
        ) { textColor ->
            TranslationText(
                file = "settings",
                key = if (isEnabled) "setting_minor_4_cta" else "setting_minor_1_cta",
                style = AppTypography.body.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp
                ),
                textColor = textColor
            )
        }
    }
}
