/*
 * Shows a congratulations card centred over a dimmed full-screen backdrop, with a looping Lottie
 * animation, optional content drawn over it, an optional header, a description and one
 * call-to-action button. The composable holds no visibility state of its own, so it stays on
 * screen for as long as the caller keeps composing it. Three paths call onDismiss: a tap on the
 * backdrop, the close icon, and the CTA button. The CTA calls onClickCta first. Taps inside the
 * card are consumed by the card, so they never reach the backdrop's dismiss handler.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * context is used only to look up the localized CTA label. The content slot defaults to an empty
 * lambda and is drawn inside the animation's Box, so it sits on top of the animation.
 */
@Composable
fun CongratulationsDialog(
    context: Context,
    onDismiss: () -> Unit,
    headerText: String,
    descriptionText: String,
    onClickCta: () -> Unit,
    content: @Composable () -> Unit = {},
) {
    // The composition is read through a delegated State, so it may be null while the raw resource
    // loads. The composable recomposes once the resource has loaded.
    val composition by
            rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.photo_card_congrats),
            )

    // LocalizedStrings.t returns a nullable value. The hard-coded fallback label is used only when
    // the lookup yields null, so the button never gets a null label.
    val ctaText =
            LocalizedStrings.t(context, "photocard", "photocard_cta_1") ?: "콜렉트북 확인하기"

    // 배경 전체 처리
    Box(
            modifier =
                    Modifier.fillMaxSize()
                            .background(AppColors2.black.copy(alpha = 0.5f))
                            .clickable(
                                    indication = null,
                                    interactionSource = MutableInteractionSource(),
                                    onClick = { onDismiss() },
                            ),
            contentAlignment = Alignment.Center,
    ) {
        // 다이얼로그 본문
        Box(
                modifier =
                        Modifier.fillMaxWidth(0.9f)
                                .clickable(
                                        indication = null,
                                        interactionSource = MutableInteractionSource(),
                                        onClick = {},
                                )
                                .background(AppColors2.white, RoundedCornerShape(16.dp))
        ) {
            // The card Box above has a clickable with an empty onClick, which consumes taps on the
            // card. Without it, a tap anywhere inside the 90%-wide card would fall through to the
            // backdrop's clickable and dismiss the dialog.
            Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 닫기 버튼
                Box(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                    // onDismiss is passed straight through, so the close icon has the same effect
                    // as tapping the backdrop. The 24dp size is the box the icon fills, aligned to
                    // the end of a 12dp-padded full-width row.
                    IconButton(
                            onClick = onDismiss,
                            modifier = Modifier.align(Alignment.CenterEnd).size(24.dp),
                    ) {
                        Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                tint = AppColors2.black,
                        )
                    }
                }
                // Lottie
                Box(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                        contentAlignment = Alignment.Center
                ) {
                    // IterateForever keeps the animation looping while the dialog is composed.
                    // Crop scales the animation to cover the fixed 240dp-high, full-width area and
                    // clips any overflow.
                    LottieAnimation(
                            composition = composition,
                            modifier = Modifier.fillMaxWidth().height(240.dp),
                            iterations = LottieConstants.IterateForever,
                            contentScale = ContentScale.Crop,
                    )
                    // content() is emitted after the animation in the same Box, so it is layered
                    // above it and centred by the Box's contentAlignment.
                    content()
                }

                // This spacer separates the animation area from the text column below it.
                Spacer(modifier = Modifier.height(8.dp))

                Column(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // An empty header removes both the header text and its 12dp spacer. In that
                    // case the description sits directly under the 8dp spacer instead of leaving
                    // an empty gap.
                    if (headerText.isNotEmpty()) {
                        // 헤더 텍스트
                        Text(
                                text = headerText,
                                style = AppTypography.heading3,
                                color = AppColors2.black,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.fillMaxWidth(),
                        )

                        Spacer(modifier = Modifier.height(12.dp))
                    }

                    // 설명 텍스트
                    Text(
                            text = descriptionText,
                            style = AppTypography.body,
                            color = Color(0xFF666666),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                    )

                    // This gap separates the description from the button. The button's handler
                    // calls onClickCta and then onDismiss, so a CTA tap always ends with the same
                    // dismissal as the other close paths, after the caller's action has run.
                    Spacer(modifier = Modifier.height(32.dp))

                    // 버튼
                    AppButton(
                            text = ctaText,
                            modifier = Modifier.fillMaxWidth(),
                            variant = ButtonVariant.Primary,
                            textStyle = AppTypography.body.copy(fontSize = 16.sp),
                            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
                            minHeight = 48.dp,
                            onClick = {
                                onClickCta()
                                onDismiss()
                            },
                    )
                }
            }
        }
    }
}
