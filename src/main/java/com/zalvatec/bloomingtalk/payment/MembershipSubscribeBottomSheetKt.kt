/*
 * Shows a tall modal bottom sheet that offers a membership subscription for one artist, built from
 * a MembershipSubscribeData. The private sheet composable stacks three layers in one Box: a
 * scrolling column of content, a header with the artist image and a ticket card drawn above it,
 * and a bottom bar with an agreement row and a call-to-action drawn above both. The scroll
 * position sets the header height, and the header height sets where the ticket sits. The measured
 * heights of the ticket and the bottom bar size the spacers that keep scrolling content clear of
 * both overlays. showMembershipSubscribeSheet forwards to the sheet, and MembershipTicket draws
 * the card from colors and a text lookup passed in.
 */
package com.zalvatec.bloomingtalk.payment

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.theme.AppCtaButton
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

// Initial estimate of the bottom bar height before its onSizeChanged runs
private const val BUTTON_AREA_DP = 140

// Artist image header height
private const val HEADER_MAX_DP = 200
/**
 * Lower bound for the collapsing header, so the header stops shrinking once scrolling has removed
 * 180dp of it.
 */
private const val HEADER_MIN_DP = 20

// Ticket card overlap amount on the header
private const val TICKET_OVERLAP_DP = 10

// Initial estimate to avoid layout jump before ticket onSizeChanged runs
private const val TICKET_HEIGHT_ESTIMATE_DP = 172

// White gradient at the bottom of the header
private const val GRADIENT_HEIGHT_DP = 80

/**
 * Builds the sheet and owns all of its state: the scroll position, the measured ticket and bottom
 * bar heights, and the terms agreement flag. Header height comes from scroll, ticket position from
 * header height, and spacer heights from the two measurements, so these values recompute on scroll
 * frames and layout passes. onDismiss serves as the sheet's dismiss request and is also passed to
 * the terms section. onClickSubscribe is wired only to the CTA button.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalGlideComposeApi::class)
@Composable
private fun MembershipSubscribeSheet(
    data: MembershipSubscribeData,
    onDismiss: () -> Unit,
    onClickSubscribe: () -> Unit
) {
    // The context is captured once here and used by both text lookup lambdas below.
    val context = LocalContext.current

    // Looks up strings in the "subscribe" group. A missing key yields an empty string rather than
    // null, so Text never receives null.
    val subscribeText: (String) -> String = { key ->
        LocalizedStrings.getText(context, "subscribe", key) ?: ""
    }

    // Same lookup against the "collectbook" group, used only for the CTA label.
    val collectBookText: (String) -> String = { key ->
        LocalizedStrings.getText(context, "collectbook", key) ?: ""
    }

    // --- Color cache ---
    val primary100 = colorResource(id = ColorResources.primary100)
    // These colors are resolved once here and passed into MembershipTicket as plain parameters.
    val primary300 = colorResource(id = ColorResources.primary300)
    val primary600 = colorResource(id = ColorResources.primary600)
    val coolGrey1200 = colorResource(id = ColorResources.coolGrey1200)

    // Sheet height is a fixed 85% of the screen height in dp, so it does not size to its content;
    // an 800dp screen gives 680dp.
    val screenH = LocalConfiguration.current.screenHeightDp
    val bottomSheetHeight = (screenH * 0.85f).dp

    val density = LocalDensity.current
    // Header bounds are converted to pixels because the scroll position is measured in pixels; at
    // density 2 they are 400px and 40px.
    val maxHeaderPx = with(density) { HEADER_MAX_DP.dp.toPx() }
    val minHeaderPx = with(density) { HEADER_MIN_DP.dp.toPx() }

    val scrollState = rememberScrollState()

    // Header shrinks with scrolling, down to the minimum height
    val headerHeightPx by remember {
        // Subtracts the scrolled pixels from the full header height and clamps the result at the
        // minimum. At density 2, scroll 0 gives 400px (200dp), scroll 150 gives 250px (125dp), and
        // any scroll past 360 gives 40px (20dp). derivedStateOf means readers recompose only when
        // this result changes.
        derivedStateOf { (maxHeaderPx - scrollState.value).coerceAtLeast(minHeaderPx) }
    }
    val headerHeightDp = with(density) { headerHeightPx.toDp() }

    // Agreement state holder; its value gates the CTA button further down.
    val agreeSubscribeTerms = rememberSubscriptionTermsAgreed()

    // Measured ticket actual height — averts layout jump
    var ticketHeightPx by remember {
        // Starts from a 172dp estimate so the first frame reserves roughly the right space; the
        // ticket's onSizeChanged overwrites it after layout.
        mutableStateOf(with(density) { TICKET_HEIGHT_ESTIMATE_DP.dp.roundToPx() })
    }

    // The ticket's top sits 10dp above the header's bottom edge, so it overlaps the image: at
    // 190dp when the header is expanded and 10dp when it is fully collapsed.
    val ticketOffsetDp = headerHeightDp - TICKET_OVERLAP_DP.dp

    // The gradient is capped by the header height so it never reaches above the image top; with a
    // 50dp header the gradient is 50dp and its offset below becomes zero.
    val gradientHeightDp = minOf(GRADIENT_HEIGHT_DP.dp, headerHeightDp)

    val ticketHeightDp = with(density) { ticketHeightPx.toDp() }

    // Expanded header area (headerHeight 200dp - TICKET_OVERLAP 10dp + ticketHeight)
    val headerAreaHeight = HEADER_MAX_DP.dp - TICKET_OVERLAP_DP.dp + ticketHeightDp

    // Bottom bar height, seeded with a 140dp estimate and then replaced by the measured height; it
    // sizes the trailing spacer in the scroll column.
    var buttonAreaHeightPx by remember {
        mutableStateOf(
            with(density) {
                BUTTON_AREA_DP.dp.roundToPx()
            }
        )
    }

    // skipPartiallyExpanded opens the sheet straight to its full height, and the drag handle is
    // removed.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
        dragHandle = null
    ) {
        // --- Main container ---
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(bottomSheetHeight)
        ) {
            // --- Scrollable content (benefit items + terms) ---
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .verticalScroll(scrollState)
            ) {
                // This spacer uses the full header height, not the current one, so its size stays
                // the same while the header collapses. Content therefore starts right under the
                // expanded ticket and scrolls up in step with it. In dp terms, after a scroll of
                // 100 the content top sits at 90 plus the ticket height, which is where the ticket
                // bottom now is. Past 180 the header stops shrinking, the ticket stays put, and
                // content slides beneath it.
                Spacer(modifier = Modifier.height(headerAreaHeight))
                SubscriptionBenefitList()
                SubscriptionTermsSection(onDismiss)
                // Trailing space equal to the overlaid bottom bar's measured height, so the terms
                // section can be scrolled out from under the bar.
                Spacer(modifier = Modifier.height(with(density) { buttonAreaHeightPx.toDp() }))
            }

            // --- Overlaid header (in front of content) ---
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(1f)
            ) {
                // Artist image header — collapses as user scrolls
                GlideImage(
                    model = data.artistImageUrl,
                    contentDescription = data.artistName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(headerHeightDp)
                        .background(Color.White),
                    contentScale = ContentScale.Crop
                )

                // White fade at the bottom of the header
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(gradientHeightDp)
                        .offset(y = headerHeightDp - gradientHeightDp)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.White)
                            )
                        )
                )

                // Ticket — fills entire Box width, horizontal padding added directly
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = ticketOffsetDp)
                        .onSizeChanged { ticketHeightPx = it.height }
                        .padding(horizontal = 12.dp)
                ) {
                    // The enclosing Box runs onSizeChanged after its top padding and before its
                    // horizontal padding. The reported height is therefore the ticket's own height
                    // without the scroll-dependent offset, and the measurement stays steady while
                    // the header collapses.
                    MembershipTicket(
                        data = data,
                        primary100 = primary100,
                        primary300 = primary300,
                        primary600 = primary600,
                        coolGrey1200 = coolGrey1200,
                        sub = subscribeText
                    )
                }
            }

            // --- Bottom bar (agreement checkbox + CTA button) ---
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { buttonAreaHeightPx = it.height }
                    .fillMaxWidth()
                    .background(Color.White)
                    .navigationBarsPadding()
                    .padding(
                        start = 16.dp,
                        top = if (IS_BLOOMING_TENANT) 4.dp else 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                    .zIndex(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The bar's onSizeChanged comes before navigationBarsPadding and the padding, so
                // the measured height includes the navigation bar inset and all padding, and the
                // content spacer matches that full height. With zIndex 2 for the bar and 1 for the
                // header, both draw above the scroll column. The checkbox writes straight back
                // into the shared agreement state.
                SubscriptionAgreementRow(
                    checked = agreeSubscribeTerms.value,
                    onCheckedChange = { agreeSubscribeTerms.value = it }
                )

                // The button is enabled only while the agreement value is true; tapping it calls
                // onClickSubscribe with no further check here.
                AppCtaButton(
                    text = collectBookText("collect_book_cta_text"),
                    onClick = onClickSubscribe,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = agreeSubscribeTerms.value
                )
            }
        }
    }
}

/**
 * Draws the membership card in three stacked sections: a title row with the artist name and price,
 * a filled coupon band split by a dashed divider, and a footer line that embeds the message count.
 * It holds no state, because every color and the text lookup sub come from the caller.
 */
@Composable
fun MembershipTicket(
    data: MembershipSubscribeData,
    primary100: Color,
    primary300: Color,
    primary600: Color,
    coolGrey1200: Color,
    sub: (String) -> String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(width = 1.dp, color = primary300, shape = RoundedCornerShape(16.dp))
            .background(color = primary100, shape = RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // --- 1. Title row ---
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 18.dp, end = 24.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // weight(1f) gives the name column all the width left after the price column, so a
            // long artist name is cut with an ellipsis instead of pushing the price aside.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = sub("subscribe_title_1"),
                    color = primary600,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
                Text(
                    text = data.artistName,
                    color = primary600,
                    fontSize = 24.sp,
                    lineHeight = 30.sp,
                    fontWeight = AppTypography.localizedFontWeight,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = sub("subscribe_price_1"),
                    color = Color.Black,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
                // Empty and error data both show a dash; priceString is displayed only in the
                // remaining case.
                val priceText = when {
                    data.isEmpty -> "-"
                    data.isError -> "-"
                    else -> data.priceString
                }
                Text(
                    text = priceText,
                    color = Color.Black,
                    fontSize = 24.sp,
                    lineHeight = 30.sp,
                    fontWeight = FontWeight(600)
                )
            }
        }

        // --- 2. Dashed coupon band ---
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(48.dp)
                .background(color = primary600, shape = RoundedCornerShape(16.dp))
        ) {
            // Both texts take weight 1f, so they split the band width equally around the 16dp
            // divider column.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = sub("subscribe_subtitle_4"),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )

                // The divider column stacks, in order, the dashed line, a top circle, the plus
                // icon and a bottom circle, all centered.
                Box(
                    modifier = Modifier
                        .width(16.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    Canvas(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                    ) {
                        // Draws down the middle of the 1dp canvas from 15% to 85% of its height,
                        // about 7.2dp to 40.8dp of the 48dp band. The dashes are 6px on and 6px
                        // off in raw pixels, so their size does not scale with density.
                        // strokeWidth equals the canvas width, which is 1dp.
                        drawLine(
                            color = primary300,
                            start = Offset(size.width / 2, size.height * 0.15f),
                            end = Offset(size.width / 2, size.height * 0.85f),
                            strokeWidth = size.width,
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f), 0f)
                        )
                    }

                    // Shifted up by 24dp, half the 48dp band, this 16dp circle is centered on the
                    // band's top edge. It is painted in primary100, the card's fill color, so it
                    // reads as a notch, and zIndex keeps it above the line and the icon.
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .offset(y = (-24).dp)
                            .background(primary100, CircleShape)
                            .zIndex(2f)
                    )
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(16.dp)
                    )
                    // Mirror of the top circle, centered on the band's bottom edge.
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .offset(y = 24.dp)
                            .background(primary100, CircleShape)
                            .zIndex(2f)
                    )
                }

                Text(
                    text = sub("subscribe_subtitle_5"),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        }

        // --- 3. Footer ---
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 19.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The Box height is 16sp converted to dp, which matches the text's 16sp line height,
            // so the check icon lines up with the first text line at any font scale; at font scale
            // 1.5 this is 24dp.
            Box(
                modifier = Modifier
                    .width(24.dp)
                    .height(with(LocalDensity.current) { 16.sp.toDp() }),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    tint = coolGrey1200,
                    modifier = Modifier.size(16.dp)
                )
            }
            Spacer(modifier = Modifier.width(4.dp))

            // The localized footer is split on the {number} placeholder, and the message count is
            // inserted between the pieces in bold. For "You have {number} letters" the parts are
            // "You have " and " letters". Without the placeholder the whole text comes first and
            // the count is appended after it, and an empty lookup shows only the count.
            val footerParts = sub("subscribe_subtitle_6").split("{number}")
            val highlightedFooterText = buildAnnotatedString {
                if (footerParts.isNotEmpty()) {
                    append(footerParts[0])
                }
                withStyle(SpanStyle(fontWeight = FontWeight(600))) {
                    append(data.messageCount)
                }
                if (footerParts.size > 1) {
                    append(footerParts[1])
                }
            }

            Text(
                text = highlightedFooterText,
                color = coolGrey1200,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Public entry point
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun showMembershipSubscribeSheet(
    data: MembershipSubscribeData,
    onDismiss: () -> Unit,
    onClickSubscribe: () -> Unit
) {
    // Forwards every argument unchanged to the private sheet composable. It must be called from a
    // composition, and the sheet stays on screen while this call remains in the composition.
    MembershipSubscribeSheet(data = data, onDismiss = onDismiss, onClickSubscribe = onClickSubscribe)
}
