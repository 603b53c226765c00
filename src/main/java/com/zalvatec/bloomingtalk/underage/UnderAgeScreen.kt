/*
 * Lays out the under-age notice: an icon and a translated title centred in the free height, with a
 * full-width button at the bottom. The button and the system back press both call the same
 * onGoToStart callback from the caller. The button label comes from UnderAgeSingletons.
 */
package com.zalvatec.bloomingtalk.underage

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant

@Composable
fun UnderAgeScreen(onGoToStart: () -> Unit) {
    // Back is intercepted, so it does not simply leave the screen and takes the same path as the
    // button.
    BackHandler { onGoToStart() }

    // safeDrawingPadding comes before the 24dp padding, so the margin is added inside the
    // system-bar and cutout insets that edge-to-edge drawing exposes.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This weight-1 spacer and the one below share the leftover height equally, which centres
        // the icon-and-title block in the space above the button.
        Spacer(Modifier.weight(1f))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription keeps the icon out of accessibility services, since the
            // title below carries the message.
            Image(
                painter = painterResource(R.drawable.ic_minor_mode_on),
                contentDescription = null,
                modifier = Modifier.size(100.dp)
            )

            Spacer(Modifier.height(24.dp))

            // The title text is looked up by key in the "signup" translation file.
            TranslationText(
                file = "signup",
                key = "signup_9_minor_title",
                style = AppTypography.heading2.copy(fontWeight = FontWeight.ExtraBold),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(Modifier.weight(1f))

        // Zero content padding leaves the label's placement to the content lambda, which is the
        // shared instance from UnderAgeSingletons on every recomposition.
        AppButton(
            onClick = onGoToStart,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            variant = ButtonVariant.Primary,
            contentPadding = PaddingValues(0.dp),
            content = UnderAgeSingletons.buttonContent
        )
    }
}
