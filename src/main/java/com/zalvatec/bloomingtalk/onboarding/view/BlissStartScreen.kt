/*
 * Renders the opening onboarding screen with a full-bleed background, a logo block that fades and
 * slides in, and sign-up and sign-in actions that fade in later. Two remembered flags are flipped
 * in order by one timed coroutine, and each flag drives its own AnimatedVisibility block. Taps are
 * not handled here but forwarded to onIntent as SignUpAction values. The only thing read from
 * StartState is whether an invite check is running, which puts the sign-up button into its loading
 * state.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.onboarding.StartState
import onboarding.intent.SignUpAction
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import kotlinx.coroutines.delay

private const val BACKGROUND_DRAWABLE = "bliss_splash_background"
private const val LOGO_DELAY_MS = 100L
/**
 * Measured from when the screen starts, not from when the logo appears, so the buttons show 1200
 * ms after start.
 */
private const val BUTTONS_DELAY_MS = 1200L

@Composable
fun BlissStartScreen(
    state: StartState,
    onIntent: (SignUpAction) -> Unit,
) {
    // Both flags start false so the first frame shows only the background. Because they are
    // remembered, the reveal replays only when the screen re-enters composition.
    var showsLogo by remember { mutableStateOf(false) }
    var showsButtons by remember { mutableStateOf(false) }

    // The Unit key starts this coroutine once per entry into composition, and recompositions do
    // not restart it.
    LaunchedEffect(Unit) {
        delay(LOGO_DELAY_MS)
        showsLogo = true
        // Subtracting the logo delay keeps the total at BUTTONS_DELAY_MS: 100 ms, then 1100 ms
        // more, for 1200 ms in all.
        delay(BUTTONS_DELAY_MS - LOGO_DELAY_MS)
        showsButtons = true
    }

    val density = LocalDensity.current
    // The slide distance is needed in pixels. At density 2.0, 40dp becomes 80 px.
    val offsetPx = with(density) { 40.dp.roundToPx() }
    // The background drawable is looked up by name; if it is missing only the background colour shows.
    val context = LocalContext.current
    // Without a key, the lookup runs only once per composition entry.
    val resId = remember {
        context.resources.getIdentifier(BACKGROUND_DRAWABLE, "drawable", context.packageName)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.white),
        contentAlignment = Alignment.TopStart,
    ) {
        // getIdentifier returns 0 when no drawable matches, so the Image is skipped rather than
        // given an invalid id.
        if (resId != 0) {
            Image(
                painter = painterResource(resId),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        // A positive initial offset starts the logo 40dp below its final spot, so it rises while
        // fading in.
        val logoOffset = fadeIn() + slideInVertically(initialOffsetY = { offsetPx })

        AnimatedVisibility(visible = showsLogo, enter = logoOffset, modifier = Modifier.align(
                                    Alignment.Center) ) {
            // The AnimatedVisibilityScope receiver is passed on to the logo content.
            BlissStartScreenComposables.composable(this)
        }

        val buttonOffset = fadeIn()

        // navigationBarsPadding keeps the buttons above the system navigation bar before the extra
        // 20dp side and 24dp bottom spacing.
        AnimatedVisibility(
            visible = showsButtons,
            enter = buttonOffset,
            modifier = Modifier.align(
                                                        Alignment.BottomCenter
            ).fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp).padding(bottom = 24.dp),
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // While state.isCheckingInvite is true, the button shows its loading state. Taps
                // still only emit ClickSignUp.
                AppButton(
                    text = fanText("onboarding", "onboarding_3_cta_text"),
                    onClick = { onIntent(SignUpAction.ClickSignUp) },
modifier = Modifier.fillMaxWidth(),                 variant = ButtonVariant.Primary,
                 loading = state.isCheckingInvite,
                 minHeight = 52.dp,
                                )

                Spacer(modifier = Modifier.height(20.dp))

                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(text = fanText("onboarding", "onboarding_3_text_2"), color = AppColors.coolGrey1100, style = AppTypography.body)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = fanText("onboarding", "onboarding_3_text_3"),
                        color = AppColors.coolGrey1500,
                        style = AppTypography.body.copy(fontWeight = FontWeight.Bold),
                        modifier = Modifier.clickable { onIntent(SignUpAction.ClickSignIn) }.padding(bottom = 4.dp),
                                    )
                }
            }
        }
    }
}
