/*
 * Shows a modal bottom sheet, 85% of the screen tall, for choosing a charge tier. It contains a
 * cropped header image that fades to white, one card per tier, the subscription benefit and terms
 * sections, and a CTA pinned at the bottom. The sheet keeps the selected row index as local state.
 * Each card sets that index when tapped, and the CTA maps the current index back to a tier and
 * passes its productId to onClickCharge. Text comes from the "charge" and "subscribe" localization
 * sections through two Context helpers that turn a null lookup into an empty string; placeholders
 * are filled with plain string replace.
 */
package com.zalvatec.bloomingtalk.payment

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.theme.AppCtaButton
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Used as the height of both the header Box and its image, so the 40dp gradient overlay lines up
 * with the bottom edge of the picture.
 */
private const val HEADER_HEIGHT_DP = 200
/**
 * Height of the trailing spacer in the scrolling column, which reserves room so the last scrolled
 * content can move up past the CTA overlay; it should stay at least as tall as that overlay.
 */
private const val BUTTON_AREA_DP = 100

/**
 * Charge bottom sheet with selectable tier rows; the CTA charges the selected tier.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalGlideComposeApi::class)
@Composable
internal fun ChargeCreditsSheetContent(
    tiers: List<ChargeTier>,
    artistImageUrl: String,
    onDismiss: () -> Unit,
    onClickCharge: (productId: String) -> Unit,
) {
    val context = LocalContext.current
    // The lambdas are remembered with context as the key, so every card gets the same function
    // instances across recompositions; a new Context rebuilds them.
    val charge = remember(context) { { key: String -> context.localizeCharge(key) } }
    val sub = remember(context) { { key: String -> context.localizeSubscribe(key) } }
    val primary100 = colorResource(ColorResources.primary100)
    val primary300 = colorResource(ColorResources.primary300)
    val primary600 = colorResource(ColorResources.primary600)
    val configuration = LocalConfiguration.current
    // Gives the sheet a fixed height so the inner Box has bounds for the bottom-aligned CTA; for
    // example, an 800dp-tall screen gives 680dp.
    val sheetHeight: Dp = (configuration.screenHeightDp * 0.85f).dp
    val scrollState = rememberScrollState()
    // Preselect the recommended tier, or the first one if none is recommended.
    val initialIndex = tiers.indexOfFirst { it.isRecommended }.takeIf { it >= 0 } ?: 0
    // Remembered without a key, so the initial index is computed only on first composition; a
    // later tiers list keeps the previous index, which the CTA reads through getOrNull. With an
    // empty list the index is 0 and no card is drawn.
    var selectedIndex by remember { mutableIntStateOf(initialIndex) }

    // skipPartiallyExpanded opens the sheet straight to full expansion, and the null dragHandle
    // removes the default handle.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
        dragHandle = null,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(sheetHeight),
        ) {
            // Scrolls inside the fixed-height Box; the CTA column below is a sibling drawn over it
            // rather than part of the scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(HEADER_HEIGHT_DP.dp),
                ) {
                    GlideImage(
                        model = artistImageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(HEADER_HEIGHT_DP.dp)
                            .background(Color.White),
                        contentScale = ContentScale.Crop,
                    )
                    // The 40dp strip fades from transparent to white at the header's bottom,
                    // blending the image into the white tier area.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .align(Alignment.BottomCenter)
                            .background(
                                Brush.verticalGradient(
                                    colors = listOf(Color.Transparent, Color.White),
                                ),
                            ),
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Exactly one card is highlighted when selectedIndex is in range; a tap writes
                    // the card's index, and the state change recomposes all cards with new
                    // selected flags.
                    tiers.forEachIndexed { index, tier ->
                        ChargeTierCard(
                            tier = tier,
                            selected = selectedIndex == index,
                            selectedFill = primary100,
                            idleBorder = primary300,
                            accent = primary600,
                            charge = charge,
                            sub = sub,
                            onClick = { selectedIndex = index },
                        )
                    }
                }

                SubscriptionBenefitList(Modifier, false)
                SubscriptionTermsSection(onDismiss, Modifier, false)
                Spacer(Modifier.height(BUTTON_AREA_DP.dp))
            }

            // Aligned to the bottom of the Box above the scroll column (zIndex 2). Its white
            // background hides content that scrolls beneath it, and navigationBarsPadding keeps
            // the button clear of the system navigation bar.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.White)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .zIndex(2f),
            ) {
                AppCtaButton(
                    text = charge("charge_2_cta"),
                    onClick = {
                        tiers.getOrNull(selectedIndex)?.let { onClickCharge(it.productId) }
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * orEmpty returns an empty string when the lookup gives null, so the replace calls in the cards
 * always work on a String.
 */
private fun Context.localizeCharge(key: String): String =
    LocalizedStrings.t(this, "charge", key).orEmpty()

private fun Context.localizeSubscribe(key: String): String =
    LocalizedStrings.t(this, "subscribe", key).orEmpty()

@Composable
private fun ChargeTierCard(
    tier: ChargeTier,
    selected: Boolean,
    selectedFill: Color,
    idleBorder: Color,
    accent: Color,
    charge: (String) -> String,
    sub: (String) -> String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The click area covers the whole card, including the recommended band. Selection swaps
        // both the border color (accent vs idleBorder) and the fill (selectedFill vs white), which
        // share the same 16dp rounded shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .border(
                    width = 1.dp,
                    color = if (selected) accent else idleBorder,
                    shape = RoundedCornerShape(16.dp),
                )
                .background(
                    color = if (selected) selectedFill else Color.White,
                    shape = RoundedCornerShape(16.dp),
                ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 18.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    // Substitutes the tier's message count for {message_count}; with messageCount
                    // 50, a template containing that token shows 50 in its place. A template
                    // without the token is shown unchanged.
                    Text(
                        text = sub("subscribe_title_3").replace("{message_count}", "${tier.messageCount}"),
                        color = accent,
                        fontSize = 24.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 30.sp,
                    )
                    Text(
                        text = sub("subscribe_subtitle_3"),
                        color = accent,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    // Same substitution pattern for {daycount}, using tier.daycount.
                    Text(
                        text = charge("charge_2_text_6").replace("{daycount}", "${tier.daycount}"),
                        color = Color.Black,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                    // productPrice is shown exactly as stored on the tier; no formatting happens
                    // here.
                    Text(
                        text = tier.productPrice,
                        color = Color.Black,
                        fontSize = 24.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 30.sp,
                    )
                }
            }

            // The band appears only for recommended tiers. Its bottom-only rounding matches the
            // card's 16dp corners, so it sits flush as the card's footer.
            if (tier.isRecommended) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            accent,
                            shape = RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = charge("charge_2_text_4"),
                        modifier = Modifier.padding(vertical = 2.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                }
            }
        }

        // The badge appears only for a non-null discount above zero, so null or 0 shows nothing; a
        // discount of 15 replaces {discount} with "15%". It lives in the outer Box, aligned
        // top-end and offset 24dp left and 10dp up so it overlaps the card's top border. zIndex 1
        // draws it above the card column.
        if (tier.discount != null && tier.discount > 0) {
            Text(
                text = charge("charge_2_text_5").replace("{discount}", "${tier.discount}%"),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = (-24).dp, y = (-10).dp)
                    .zIndex(1f)
                    .background(selectedFill, RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = accent,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
    }
}
