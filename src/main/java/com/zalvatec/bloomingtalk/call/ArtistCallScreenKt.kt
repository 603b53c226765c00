/*
 * Draws a full-screen voice-call screen in Compose from state passed in by the caller, and reports
 * back taps on back, microphone and end call through callbacks. It holds no call state itself;
 * isIncomingCall, isMicOn and gptVoiceOutputBuffer decide the background animation, the
 * description text, the button look and the status line on each recomposition. The layers are
 * stacked in one Box: a looping Lottie effect at the bottom, then the header, text and buttons,
 * and last a progress spinner while the call is connecting.
 */
package com.zalvatec.bloomingtalk.call

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.RawIds as RawResourceIds
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Stateless screen: every value it shows comes from the parameters, and each click only calls the
 * matching callback, so the caller must update isMicOn, callState and the buffer and recompose to
 * change what is shown.
 */
@Composable
fun ArtistCallScreen(
    context: Context,
    artistImageRes: String,
    callState: CallState,
    isMicOn: Boolean,
    isIncomingCall: Boolean,
    gptVoiceOutputBuffer: String,
    onBackClick: () -> Unit,
    onEndCallClick: () -> Unit,
    onMicClick: () -> Unit
) {
    // Load Lottie composition for active call
    val purpleCompositionResult = rememberLottieComposition(
        LottieCompositionSpec.RawRes(RawResourceIds.gradient_purple_circle_bottom)
    )
    // The composition value is null until the raw resource is parsed, so the effect can be blank
    // for the first frames; LottieAnimation accepts the null and draws nothing until it arrives.
    val purpleComposition = purpleCompositionResult.value

    // Load Lottie composition for inactive (incoming) call
    val greyCompositionResult = rememberLottieComposition(
        LottieCompositionSpec.RawRes(RawResourceIds.gradient_grey_circle_bottom)
    )
    // Both compositions are remembered on every recomposition, so flipping isIncomingCall only
    // swaps which one is drawn and does not trigger a new load.
    val greyComposition = greyCompositionResult.value

    // Select which effect to show based on isIncomingCall
    val effectComposition = if (isIncomingCall) greyComposition else purpleComposition

    // Children of this Box draw in order, so the animation sits behind the content column and the
    // connecting spinner, declared last, draws above both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
    ) {
        // Lottie animation at the bottom of the screen
        Box(
            modifier = Modifier
                .size(500.dp)
                .align(Alignment.BottomCenter)
        ) {
            // The animation loops without end for as long as the screen is in composition,
            // whichever effect is selected.
            LottieAnimation(
                composition = effectComposition,
                iterations = LottieConstants.IterateForever,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The scale is applied around the layer's centre, so the 500dp box is
                        // drawn at 500 × 1.4 = 700dp, spilling about 100dp past each side of its
                        // bounds.
                        scaleX = 1.4f
                        scaleY = 1.4f
                        // At half opacity the effect is blended over the white background instead
                        // of covering it.
                        alpha = 0.5f
                    }
            )
        }

        // Content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding() // Respect status bar
                .navigationBarsPadding(), // Respect navigation bar
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header - 56dp height
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(56.dp)
            ) {
                // Back button
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                }

                // Artist name and voice icon - centered
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the artistImageRes string as the header title, as given.
                    Text(
                        text = artistImageRes,
                        color = AppColors2.black,
                        style = AppTypography.title.copy(fontSize = 18.sp)
                    )
                    // Color.Unspecified leaves the drawable's own colours untouched instead of
                    // tinting it.
                    Icon(
                        painter = painterResource(id = DrawableResources.ic_voice),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .size(20.dp),
                        tint = Color.Unspecified
                    )
                }
            }

            // Call description: localized prompt before the call starts,
            // GPT voice output with a "|" cursor during an incoming call, plain output otherwise
            val coolGrey700Color = AppColors2.coolGrey700
            // Colours are read into locals here and captured by the buildAnnotatedString lambdas
            // below.
            val primary200Color = AppColors2.primary200
            // Three cases: incoming with an empty buffer shows the localized text in cool grey;
            // incoming with text shows the buffer plus a cursor; not incoming shows the buffer
            // alone. For example, isIncomingCall = true with buffer "Hi" renders "Hi|", and false
            // with "Hi" renders just "Hi".
            val annotatedText = if (isIncomingCall && gptVoiceOutputBuffer.isEmpty()) {
                buildAnnotatedString {
                    pushStyle(SpanStyle(color = coolGrey700Color))
                    // The finally keeps pushStyle and pop paired, so the grey span is closed even
                    // if the string lookup throws.
                    try {
                        val callNowText = LocalizedStrings.getString(context, "companion", "comp_voicechat_text_4")
                        // A null lookup result becomes an empty string, leaving the description
                        // blank.
                        append(callNowText ?: "")
                    } finally {
                        pop()
                    }
                }
            } else if (isIncomingCall) {
                // Rebuilt on every recomposition, so each new chunk in gptVoiceOutputBuffer
                // appears with the cursor moved to its end.
                buildAnnotatedString {
                    append(gptVoiceOutputBuffer)

                    // Horizontally stretched cursor
                    pushStyle(SpanStyle(
                        color = primary200Color,
                        textGeometricTransform = TextGeometricTransform(scaleX = 2.0f)
                    ))
                    // Only the "|" falls inside the pushed style, so the buffer text keeps the
                    // Text's black colour while the cursor is drawn twice as wide in primary200.
                    try {
                        append("|")
                    } finally {
                        pop()
                    }
                }
            } else {
                // No cursor is added here, and an empty buffer gives an empty line.
                buildAnnotatedString {
                    append(gptVoiceOutputBuffer)
                }
            }

            // The built string carries its own span colours; the black colour set here applies
            // only to text outside any span.
            Text(
                text = annotatedText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp,
                        top = 20.dp,
                        end = 24.dp
                    ),
                color = AppColors2.black,
                style = AppTypography.body.copy(fontSize = 14.sp)
            )

            // Weight 1 takes all leftover column height, pushing the button row to the bottom
            // above the navigation bar padding.
            Spacer(modifier = Modifier.weight(1f))

            // Bottom buttons - Microphone and End Call buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 24.dp,
                        vertical = 32.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Microphone button
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .shadow(elevation = 2.dp, shape = CircleShape)
                        .background(
                            color = if (isMicOn) Color.Red else AppColors2.white,
                            shape = CircleShape
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onMicClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Icon and tint follow isMicOn, giving a white icon on the red background and
                    // a black icon on white. The surrounding click uses indication = null, so taps
                    // show no ripple.
                    Icon(
                        painter = painterResource(
                            id = if (isMicOn) DrawableResources.ic_mic_off else DrawableResources.ic_mic_button
                        ),
                        contentDescription = "Microphone",
                        modifier = Modifier.size(28.dp),
                        tint = if (isMicOn) AppColors2.white else AppColors2.black
                    )
                }

                // Status text between the buttons
                Text(
                    text = if (isMicOn) {
                        // Checked first, so the mic state wins: with isMicOn and isIncomingCall
                        // both true, comp_voicechat_text_3 is shown.
                        LocalizedStrings.getString(context, "companion", "comp_voicechat_text_3") ?: ""
                    } else if (isIncomingCall) {
                        // Reached only when the mic is off and the call is incoming.
                        LocalizedStrings.getString(context, "companion", "comp_voicechat_text_2") ?: ""
                    } else {
                        // Fallback when the mic is off and the call is not incoming; every branch
                        // turns a null lookup into an empty string.
                        LocalizedStrings.getString(context, "companion", "comp_voicechat_text_1") ?: ""
                    },
                    modifier = Modifier.weight(1f),
                    color = AppColors2.black,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body.copy(fontSize = 14.sp)
                )

                // End Call button
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .shadow(elevation = 2.dp, shape = CircleShape)
                        .background(
                            color = AppColors2.white,
                            shape = CircleShape
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onEndCallClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Fixed icon whatever the state; the Box's click forwards to onEndCallClick
                    // with no ripple.
                    Icon(
                        painter = painterResource(id = DrawableResources.close),
                        contentDescription = "End Call",
                        modifier = Modifier.size(28.dp),
                        tint = AppColors2.black
                    )
                }
            }
        }

        // Call state indicator
        if (callState == CallState.CONNECTING) {
            // Only CONNECTING shows the spinner, centred over the whole screen and above the
            // buttons, which still receive taps beneath it.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors2.primary600
            )
        }
    }
}
