/*
 * Shows a music-linking invitation panel: a 240dp image header with three sample chat bubbles, a
 * title, a description and two pill-shaped buttons. MusicIntegrationScreen only lays these out and
 * passes button taps straight to its onConnect and onPreview callbacks, keeping no state of its
 * own. Each DemoBubble holds its own visibility flag and, once its delay ends, fades in while
 * sliding down 20dp into place. All visible text comes from getMusicString, which reads keys from
 * the "music" group of LocalizedStrings.
 */
package com.zalvatec.bloomingtalk.playlist

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.delay

@Composable
fun MusicIntegrationScreen(onConnect: () -> Unit, onPreview: () -> Unit) {
    // The context is read once per composition and reused for every string lookup below.
    val context = LocalContext.current
    // Only the top corners are rounded, and navigationBarsPadding adds bottom space so the buttons
    // stay clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(AppColors2.white)
            .navigationBarsPadding()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
        ) {
            // The image is decorative, so it has no content description; Crop scales it to cover
            // the whole 240dp box and trims whatever overflows.
            Image(
                painter = painterResource(DrawableResources.bg_music_integration),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Sample chat bubbles that fade in one after another
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 32.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // The delays of 400, 900 and 1300 ms stagger the reveals. Each fade lasts 500ms,
                // so the first bubble finishes at 900ms, just as the second begins. Only this
                // first bubble passes isUser as true, which right-aligns it and gives it the user
                // colour.
                DemoBubble(getMusicString(context, "music_onboarding_text_1"), true, 400)
                Spacer(Modifier.height(16.dp))
                DemoBubble(getMusicString(context, "music_onboarding_text_2"), false, 900)
                Spacer(Modifier.height(8.dp))
                DemoBubble(getMusicString(context, "music_onboarding_text_3"), false, 1300)
            }
        }
        Spacer(Modifier.height(24.dp))
        Text(
            text = getMusicString(context, "music_onboarding_title_1"),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            color = AppColors2.coolGrey1500,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = AppTypography.body.copy(fontSize = 20.sp)
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = getMusicString(context, "music_onboarding_text_4"),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            color = AppColors2.coolGrey1000,
            textAlign = TextAlign.Center,
            style = AppTypography.body
        )
        Spacer(Modifier.height(24.dp))
        // RoundedCornerShape(50) sets each corner to 50 percent of the size, which makes a pill
        // shape. The 64dp height leaves room for the two stacked lines of text.
        Button(
            onClick = onConnect,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(64.dp),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors2.primary600,
                contentColor = AppColors2.white
            )
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = getMusicString(context, "music_onboarding_cta_1_1"),
                    style = AppTypography.body.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                )
                // A caption-styled second line sits under the bold main label inside the same
                // button.
                Text(
                    text = getMusicString(context, "music_cta_2"),
                    style = AppTypography.caption
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // This secondary button swaps the primary button's colours, using a light fill with
        // primary-coloured text, and is shorter at 48dp.
        Button(
            onClick = onPreview,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(48.dp),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors2.primary100,
                contentColor = AppColors2.primary600
            )
        ) {
            Text(
                text = getMusicString(context, "music_onboarding_cta_2"),
                style = AppTypography.label.copy(lineHeight = 24.sp)
            )
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun DemoBubble(text: String, isUser: Boolean, delayMillis: Int) {
    // The flag starts false and survives recompositions through remember. It only resets when the
    // bubble leaves composition and is created again.
    var visible by remember { mutableStateOf(false) }
    // The offset is converted to pixels because graphicsLayer's translationY is measured in
    // pixels, not dp.
    val offsetPx = with(LocalDensity.current) { 20.dp.toPx() }
    val bubbleAlpha by animateFloatAsState(
        targetValue = if (visible) 1.0f else 0.0f,
        animationSpec = tween(500),
        label = "bubbleAlpha"
    )
    // The start value is negative, so a hidden bubble sits 20dp above its final spot and slides
    // down as it appears.
    val bubbleOffsetY by animateFloatAsState(
        targetValue = if (visible) 0.0f else -offsetPx,
        animationSpec = tween(500),
        label = "bubbleOffsetY"
    )
    // Reveal the bubble after its delay
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once each time the bubble enters composition. If the
        // bubble leaves before the delay ends, the coroutine is cancelled and visible never turns
        // true.
        delay(delayMillis.toLong())
        visible = true
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start
    ) {
        // graphicsLayer comes before clip and background, so the alpha and shift apply to the
        // whole bubble, background included. Layout is unchanged, so a hidden bubble still takes
        // up its space.
        Box(
            modifier = Modifier
                .graphicsLayer {
                    alpha = bubbleAlpha
                    translationY = bubbleOffsetY
                }
                .clip(RoundedCornerShape(16.dp))
                .background(if (isUser) AppColors2.userBubble else AppColors2.primary100)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Text(
                text = text,
                color = AppColors2.coolGrey1500,
                style = AppTypography.body.copy(fontSize = 14.sp)
            )
        }
    }
}

/**
 * A missing key returns null from the lookup, and this turns it into an empty string, so Text
 * always gets a non-null value and an absent entry shows as blank.
 */
private fun getMusicString(context: Context, key: String): String {
    return LocalizedStrings.getString(context, "music", key) ?: ""
}
