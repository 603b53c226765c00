/*
 * Plays a one-shot Lottie logo animation on a white screen with a credit line at the bottom, then
 * calls the caller's finish callback. Two effects call it independently: one when playback has
 * reached its end or the composition failed to load, the other after a fixed timeout. Both can
 * fire, so the callback may run twice unless the composable leaves composition first, which
 * cancels both effects.
 */
package com.zalvatec.bloomingtalk.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppFontFamily
import kotlinx.coroutines.delay

/**
 * Measured from first composition, whether or not loading or playback has finished.
 */
private const val LOGO_ANIMATION_TIMEOUT_MS = 6_000L

@Composable
fun SplashLogoScreen(
    onFinished: () -> Unit,
) {
    val result = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.splash_logo),
    )
    val composition by result
    val progress = animateLottieCompositionAsState(
        composition = composition,
        iterations = 1,
        isPlaying = true,
        speed = 1f,
    )
    // Lets the timeout effect call the latest callback without restarting its delay when the
    // caller passes a new lambda.
    val currentOnFinished by rememberUpdatedState(onFinished)

    // Finish once the animation has played to its end, or when loading the composition failed.
    LaunchedEffect(composition, progress.isAtEnd, progress.isPlaying, result.isFailure) {
        // The null check stops the end condition from firing while the composition is still
        // loading; a load failure finishes at once without waiting for playback.
        if ((composition != null && progress.isAtEnd && !progress.isPlaying) || result.isFailure) {
            currentOnFinished()
        }
    }
    // Fallback so the splash never stays on screen longer than the timeout.
    LaunchedEffect(Unit) {
        delay(LOGO_ANIMATION_TIMEOUT_MS)
        currentOnFinished()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Equal-weight spacers split the leftover height, centring the animation in the space
        // above the text; on an 800dp-tall screen the animation gets 400dp.
        Spacer(modifier = Modifier.weight(1f))
        LottieAnimation(
            composition = composition,
            progress = { progress.progress },
            modifier = Modifier
                .fillMaxWidth()
                .height((LocalConfiguration.current.screenHeightDp * 0.5f).dp)
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = "Technology by Acme Labs",
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            color = AppColors2.coolGrey1000,
            modifier = Modifier.padding(bottom = 32.dp),
        )
    }
}
