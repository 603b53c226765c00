/*
 * Shows a full-screen dimmed dialog with a heart image picked from heartLevel, a title and a
 * message naming the artist. Each of the three pieces fades and slides in at its own delay.
 * RenewalSubscriptionOverlay builds the dialog and starts a timer that calls onClose. FadeInDown
 * wraps each piece in an enter animation that starts on first composition. onClose can be reached
 * three ways: the timer, the close button and a dismiss request.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredText
import kotlinx.coroutines.delay

@Composable
fun RenewalSubscriptionOverlay( heartLevel: Int, artistName: String,  onClose: () -> Unit
) {
    // The context is used only for the text lookups below. The timer after it is keyed on Unit, so
    // it starts once when the overlay enters composition, is not restarted by recomposition, and
    // is cancelled if the overlay leaves first.
    val context = LocalContext.current
    // Closes the overlay automatically after 3.5 seconds
    LaunchedEffect(Unit) { delay(3500); onClose() }

    // Turning off the platform default width lets the content fill the whole window, so the scrim
    // covers the screen.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The colour is ARGB black with alpha 0xBB (187 of 255, about 73% opacity).
        Box(Modifier.fillMaxSize().background(Color(0xBB000000)), contentAlignment = Alignment.TopStart) {
            IconButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp),
            ) {
                // Color.Unspecified leaves the drawable's own colours untinted.
                Icon(
                    painter = painterResource(R.drawable.ic_close_modal),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.requiredSize(24.dp)
                )
            }
            Column(
                modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(horizontal = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The delays of 300, 600 and 1000 ms stagger the pieces. Each animation lasts 1000
                // ms, so the last one ends at 2000 ms, before the 3500 ms auto-close.
                FadeInDown(delayMillis = 300){
                    // Layout reserves 300dp, but the 1.2 scale draws the image at about 360dp, so
                    // it can spill past its bounds.
                    Image(
                        painter = painterResource(id = getFrozenHeartIcon(heartLevel)),
                        contentDescription = null,
                        modifier = Modifier
                            .size(300.dp)
                            .scale(1.2f))
                }
                FadeInDown(delayMillis = 600){
                    // A missing stored text becomes an empty string rather than null.
                    Text(
                        getStoredText(context, "subscribe", "subscribe_title_5") ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors2.white,
                        textAlign = TextAlign.Center,
                        style = AppTypography.heading4
                    )
                }
                Spacer(Modifier.height(8.dp))
                FadeInDown(delayMillis = 1000) {
                    // The map supplies artistName for the "artistname" placeholder.
                    Text(
                        getStoredText(context, "subscribe", "subscribe_text_1",
                            mapOf("artistname" to artistName)) ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors2.coolGrey400,
                        textAlign = TextAlign.Center,
                        style = AppTypography.body
                    )
                }
            }
        }
    }
}

    @Composable
    private fun FadeInDown(
        delayMillis: Int,
        content: @Composable () -> Unit
    ) {
        val density = LocalDensity.current
        // The offset is converted to pixels, e.g. 50px at density 2.0. Because it is positive,
        // content starts below its final place and moves up.
        val offsetPx = with(density) { 25.dp.roundToPx() }
        // A state that starts false and targets true makes the enter transition run on first
        // composition. remember keeps it, so recompositions do not replay the animation.
        var visible = remember { MutableTransitionState(false).apply { targetState = true } }

        // The fade and the slide share the same duration and delay, so they start and finish
        // together.
        AnimatedVisibility(
            visibleState = visible,
            enter = fadeIn(animationSpec = tween(durationMillis = 1000, delayMillis = delayMillis), initialAlpha = 0f) +
                    slideInVertically(
                        animationSpec = tween(durationMillis = 1000, delayMillis = delayMillis),
                        initialOffsetY = { offsetPx }
                    )
        ) { content() }
    }
