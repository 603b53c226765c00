/*
 * Shows a full-screen dimmed overlay announcing a new heart level, with localized text that fills
 * in the heart name, artist name and heart points. One coroutine flips three visibility flags in
 * turn, and each flag drives an animated alpha, so the heart, title and description fade in one
 * after another over a looping Lottie background. A second coroutine dismisses the overlay after
 * 3.5 seconds, and a tap anywhere or on the close button dismisses it sooner.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Three paths call onDismiss: the timer, a tap on the scrim and the close button. Nothing here
 * stops more than one of them from firing, so the caller decides what a repeated call does.
 */
@Composable
fun HeartLevelUpDialog(
    context: Context,
    heartLevel: Int,
    artistName: String,
    heartPoint: Int,
    onDismiss: () -> Unit
) {
    // Load background composition
    val backgroundComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.heart_bg))
    
    // Localized strings
    val heartName = LocalizedStrings.getString(context, "public", "heart_level_$heartLevel") ?: ""
    // heartName falls back to an empty string when no heart_level_N entry exists. In that case
    // both templates get a blank heart name instead of failing.
    val title = LocalizedStrings.getFormattedString(context, "photocard", "photocard_2_dialog_1",
        mapOf("heart_name" to heartName)) ?: ""
    // heartPoint is passed as its decimal text, so 120 becomes "120" under the heart_point key.
    // The same heartName fills the heart_name key here as in the title.
    val description = LocalizedStrings.getFormattedString(context, "photocard", "photocard_2_dialog_2",
        mapOf(
            "artist_name" to artistName,
            "heart_point" to heartPoint.toString(),
            "heart_name" to heartName
        )) ?: ""
    
    // Auto-dismiss after 3.5 seconds
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts once when the dialog enters composition and is not restarted
        // by recomposition. If the dialog leaves composition first, the coroutine is cancelled and
        // this call never runs.
        kotlinx.coroutines.delay(3500)
        onDismiss()
    }
    
    // Animation states
    var showHeart by remember { mutableStateOf(false) }
    var showTitle by remember { mutableStateOf(false) }
    var showDescription by remember { mutableStateOf(false) }
    
    // Trigger animations with delays
    LaunchedEffect(Unit) {
        // The delays add up, so the heart starts at 300 ms, the title at 600 ms and the
        // description at 1000 ms. Each fade lasts 400 ms, so the description is fully shown at
        // 1400 ms, about 2100 ms before the auto-dismiss.
        kotlinx.coroutines.delay(300)
        showHeart = true
        kotlinx.coroutines.delay(300)
        showTitle = true
        kotlinx.coroutines.delay(400)
        showDescription = true
    }
    
    // Each alpha starts at 0 because its flag starts false. It then animates toward 1 over 400 ms
    // once the flag flips. Hidden elements still take their layout space, since alpha only affects
    // drawing.
    val heartAlpha by animateFloatAsState(
        targetValue = if (showHeart) 1f else 0f,
        animationSpec = tween(400),
        label = "heartAlpha"
    )
    
    val titleAlpha by animateFloatAsState(
        targetValue = if (showTitle) 1f else 0f,
        animationSpec = tween(400),
        label = "titleAlpha"
    )
    
    val descriptionAlpha by animateFloatAsState(
        targetValue = if (showDescription) 1f else 0f,
        animationSpec = tween(400),
        label = "descriptionAlpha"
    )
    
    // The scrim fills the screen at 73% black. indication = null turns off the ripple, so a tap
    // anywhere, including on the text, just dismisses.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.black.copy(alpha = 0.73f))
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) { onDismiss() },
        contentAlignment = Alignment.TopStart
    ) {
        // Full-screen content
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Close button at top
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The close button sits inside the clickable scrim. Its own onClick handles its
                // taps and calls onDismiss directly.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Close,
                        contentDescription = "Close",
                        tint = AppColors.white,
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
            
            // Center content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Heart animation with background
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .padding(bottom = 32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Int.MAX_VALUE iterations keep the background looping until the dialog goes
                    // away. The composition is null while it loads, and nothing is drawn here
                    // until it arrives.
                    LottieAnimation(
                        composition = backgroundComposition,
                        modifier = Modifier.fillMaxSize(),
                        iterations = Int.MAX_VALUE,
                    )
                    // Heart image overlay
                    Image(
                        modifier = Modifier
                            .size(240.dp, 160.dp)
                            .alpha(heartAlpha),
                        painter = painterResource(
                            when (heartLevel) {
                                // Level 1 maps to the blue heart and 0 to the white one. Every
                                // other value, including negatives and 2 or more, falls to purple.
                                // The image is declared after the Lottie layer, so it draws on top
                                // of it.
                                1 -> R.drawable.img_heart_blue
                                0 -> R.drawable.img_heart_white
                                else -> R.drawable.img_heart_purple
                            }
                        ),
                        contentDescription = null
                    )
                }
                
                // Text content
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The title fades in with titleAlpha, 300 ms after the heart.
                    Text(
                        text = title,
                        style = AppTypography.heading3,
                        color = AppColors.white,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(titleAlpha)
                    )
                    
                    // The description is drawn in a fixed grey instead of an AppColors value, and
                    // it fades in last.
                    Text(
                        text = description,
                        style = AppTypography.body,
                        color = Color(0xFFB0B0B0),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(descriptionAlpha)
                    )
                }
            }
            
            // Bottom spacing
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
