/*
 * Shows a modal bottom sheet confirming a completed payment: an artist image across the top fades
 * into white, with centred header and description text below it and a call-to-action button at the
 * bottom. All heights come from the screen height in dp, so the layout scales with the device, not
 * with the content. Swiping the sheet away and tapping the button both call onDismiss, so the
 * caller handles closing in one place.
 */
package com.zalvatec.bloomingtalk.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.theme.AppCtaButton
import com.bumptech.glide.integration.compose.GlideImage
import androidx.compose.material3.ExperimentalMaterial3Api
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi

@OptIn(ExperimentalMaterial3Api::class, ExperimentalGlideComposeApi::class)
@Composable
internal fun PaymentCompleteSheet(
    artistImageUrl: String,
    headerText: String,
    descriptionText: String,
    ctaText: String,
    onDismiss: () -> Unit,
) {
    val primary600 = colorResource(id = ColorResources.primary600)
    val coolGrey1000 = colorResource(id = ColorResources.coolGrey1000)
    val coolGrey1500 = colorResource(id = ColorResources.coolGrey1500)
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // The sheet body takes half the screen height, for example 400 dp on an 800 dp screen.
    val sheetHeight = screenHeight * 0.5f
    // The image gets 0.6 × 0.4 = 0.24 of the screen height, so 192 dp on an 800 dp screen, leaving
    // 208 dp for the text and button.
    val imageHeight = screenHeight * 0.6f * 0.4f

    // skipPartiallyExpanded opens the sheet straight to full height instead of stopping
    // half-expanded.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
    ) {
        // The image area and the text column are stacked in this Box, and the column is pushed
        // below the image by top padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(sheetHeight),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageHeight),
            ) {
                GlideImage(
                    model = artistImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(imageHeight)
                        .background(Color.White),
                    contentScale = ContentScale.Crop,
                )
                // This strip covers the bottom 20% of the image (about 38 dp on an 800 dp screen)
                // and fades from transparent to white, blending the image edge into the sheet
                // background.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(imageHeight * 0.2f)
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(Color.Transparent, Color.White),
                            ),
                        ),
                )
            }

            // Top padding equal to imageHeight starts the content just below the image, and the
            // navigation bar padding keeps the button clear of the system bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(top = imageHeight)
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Weight 1f gives this column all the height left after the button and spacer, so
                // the texts are centred in that gap and the button sits at the bottom.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = headerText,
                        color = coolGrey1500,
                        fontSize = 19.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center,
                        lineHeight = 26.sp,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = descriptionText,
                        color = coolGrey1000,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 21.sp,
                    )
                }

                // The button only closes the sheet, so it has the same effect as a dismiss
                // gesture.
                AppCtaButton(
                    text = ctaText,
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
