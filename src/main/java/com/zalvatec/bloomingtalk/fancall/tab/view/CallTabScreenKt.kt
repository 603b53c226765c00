/*
 * Renders the call tab. While loading, or when there are no artists, it shows a full-screen
 * spinner; otherwise it shows a header with a search action above a horizontal pager of artist
 * cards. Each card shows a cover image, two duration stat boxes, the artist name, round call
 * buttons and an origin label. Every tap is turned into a CallTabIntent and passed up through
 * onIntent, so the screen keeps no state of its own besides the pager position and cached label
 * strings. graphicsLayerModifier scales, fades and shifts each page by its distance from the
 * centre, and all visible labels come from text().
 */
package com.zalvatec.bloomingtalk.fancall.tab.view

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.home.view.HomeTabHeader
import com.zalvatec.bloomingtalk.home.view.homeTabTopPadding
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.zalvatec.bloomingtalk.fancall.tab.state.CallTabUiState
import com.zalvatec.bloomingtalk.fancall.tab.state.DurationValue
import app.model.CallArtistModel
import com.zalvatec.bloomingtalk.fancall.tab.intent.CallTabIntent
import kotlin.math.abs

/**
 * The centred page is drawn at CENTER_SCALE, and a page one full position away is drawn at
 * SIDE_SCALE; graphicsLayerModifier interpolates between the two.
 */
private const val CENTER_SCALE = 0.925f
private const val GLOW_ALPHA = 0.7f
/**
 * Limits a single fling to snapping at most this many pages away from where the drag started.
 */
private const val MAX_FLING_PAGES = 3
/**
 * A page one or more positions from the centre is drawn at this alpha; the centred page is fully
 * opaque.
 */
private const val SIDE_ALPHA = 0.5f
private const val SIDE_SCALE = 0.85562503f
/**
 * Horizontal shift per page of distance, which pulls side pages toward the centre; unlike scale
 * and alpha, it is not capped at one page.
 */
private val SIDE_PULL = 32.dp
private val CARD_SHAPE = RoundedCornerShape(26.dp)
private val CALL_BUTTON_SIZE = 80.dp
/**
 * Blur radius and downward offset of the glow that glowModifier draws behind each call button.
 */
private val GLOW_BLUR = 20.dp
private val GLOW_DROP = 6.dp

/**
 * Forwards a tap on the header's search icon as a SearchIntent.
 */
private fun searchClicked(onIntent: (CallTabIntent) -> Unit) {
    onIntent(CallTabIntent.SearchIntent)
}

/**
 * Supplies the pager's page count; CallTabScreen only builds the pager after checking that artists
 * is non-empty.
 */
private fun pageCount(state: CallTabUiState): Int =
    state.artists.size

/**
 * Pager key for a page. Artist ids therefore need to be unique, because lazy layouts reject
 * duplicate keys.
 */
private fun itemId(state: CallTabUiState, index: Int): Any =
    state.artists[index].id

@Composable
private fun text(feature: String, key: String): String {
    val context = LocalContext.current
    // Looks up the label once per feature/key pair and reuses it on recomposition; a missing entry
    // becomes an empty string rather than null.
    return remember(feature, key) { context.getStoredString(feature, key) ?: "" }
}

@Composable
private fun RowScope.DurationPart(
    part: DurationValue.DurationPart,
    modifier: Modifier,
) {
    // Picks the localized short unit label for this part; the when covers every DurationUnit, so
    // it needs no else branch.
    val unit = when (part.unit) {
        DurationValue.DurationUnit.Hours -> text(
            "public",
            "num_hours_short"
        )
        DurationValue.DurationUnit.Minutes -> text(
            "public",
            "num_minutes_short"
        )
        DurationValue.DurationUnit.Seconds -> text(
            "public",
            "num_seconds_short"
        )
    }
    // Both texts sit in the caller's Row and align by baseline, so the large number and the
    // smaller unit label share a text baseline.
    Text(
        text = part.amount.toString(),
        modifier = Modifier.alignByBaseline(),
        color = AppColors.coolGrey1200,
        style = AppTypography.heading1.copy(
            fontWeight = AppTypography.localizedFontWeight
        ),
    )
    // The caller's modifier is applied only to the unit label, which lets DurationText add spacing
    // after the first unit without touching the number.
    Text(
        text = unit,
        modifier = modifier,
        color = AppColors.coolGrey1200,
        style = AppTypography.body,
    )
}

@Composable
private fun DurationText(seconds: Int) {
    // The split into parts is recomputed only when seconds changes.
    val value = remember(seconds) { DurationValue.fromSeconds(seconds) }
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The primary part is optional, while the secondary part is always shown. The end padding
        // separates the two number-unit pairs beyond the Row's 2dp spacing.
        value.primary?.let { part ->
            DurationPart(part, Modifier.alignByBaseline().padding(end = 5.dp))
        }
        DurationPart(value.secondary, Modifier.alignByBaseline())
    }
}

/**
 * Card tile with a title, a formatted duration and a pill-shaped action button. highlighted
 * switches the pill to a filled primary background with white text and icon; the title and
 * duration colours do not change.
 */
@Composable
private fun StatBox(
    title: String,
    seconds: Int,
    actionText: String,
    highlighted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val activeColor = AppColors.white
    // 기본
    val normalColor = AppColors.coolGrey1200

    val textColor = if (highlighted) activeColor else normalColor
    val backgroundColor =
        if (highlighted) AppColors.primary600
        else Color.Black.copy(alpha = 0.1f)

    // The tile background is always white80, whatever highlighted is; only the pill background
    // depends on it.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.white80)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
            color = AppColors.coolGrey1200,
            style = AppTypography.body,
        )

        Box(
            modifier = Modifier.padding(
                top = 12.dp,
                bottom = 10.dp,
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            DurationText(seconds)
        }

        // Only the pill is clickable, not the whole tile. The clip comes before the background and
        // clickable so that both the fill and the ripple follow the rounded shape.
        Row(
            modifier = Modifier
                .height(28.dp)
                .clip(RoundedCornerShape(50))
                .background(backgroundColor)
                .clickable(onClick = onClick)
                .padding(start = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = actionText,
                color = textColor,
                style = AppTypography.body.copy(lineHeight = 18.sp),
            )

            Icon(
                painter = painterResource(DrawableResources.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = textColor,
            )
        }
    }
}

// 페이지 위치에 따라 크기·투명도·위치 조절
private fun graphicsLayerModifier(
    modifier: Modifier,
    pagerState: PagerState,
    page: Int,
): Modifier = modifier.graphicsLayer {
    // Signed distance of this page from the current scroll position, counted in pages. For
    // example, with currentPage 2 and an offset fraction of 0.5, page 3 gets delta 0.5 and page 2
    // gets delta -0.5.
    val delta =
        (page - pagerState.currentPage) - pagerState.currentPageOffsetFraction
    // Capped at 1 so that every page beyond its neighbours keeps the side scale and alpha. At
    // distance 0.5 the scale is 0.925 - 0.5 × (0.925 - 0.855625) ≈ 0.890 and the alpha is 0.75.
    val distance = abs(delta).coerceAtMost(1f)
    val scale = lerp(CENTER_SCALE, SIDE_SCALE, distance)
    scaleX = scale
    scaleY = scale
    alpha = lerp(1f, SIDE_ALPHA, distance)
    // With delta 1 the page to the right moves left by 32dp, and with delta -1 the page to the
    // left moves right. Because the state is read inside the graphicsLayer block, scrolling
    // updates the layer without recomposing the card.
    translationX = -delta * SIDE_PULL.toPx()
}

// 글로우 효과
private fun glowModifier(modifier: Modifier, color: Color): Modifier =
    modifier.drawWithCache {
        // The paint is built once per cache pass rather than on every frame. It uses the framework
        // Paint because BlurMaskFilter is an android.graphics API that the Compose paint does not
        // expose.
        val glowPaint = Paint().asFrameworkPaint().apply {
            this.color = color.copy(alpha = GLOW_ALPHA).toArgb()
            maskFilter = BlurMaskFilter(
                GLOW_BLUR.toPx(),
                BlurMaskFilter.Blur.NORMAL,
            )
        }
        val dropPx = GLOW_DROP.toPx()
        // Draws a blurred circle behind the content, sized to the smaller side of the bounds and
        // shifted down by GLOW_DROP, so the glow looks like a soft shadow.
        onDrawBehind {
            val canvas = drawContext.canvas.nativeCanvas
            val radius = size.minDimension / 2
            canvas.drawCircle(
                size.width / 2,
                size.height / 2 + dropPx,
                radius,
                glowPaint,
            )
        }
    }

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ArtistCallCard(
    artist: CallArtistModel,
    isSelected: Boolean,
    isVideoCallAvailable: Boolean,
    onIntent: (CallTabIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Full-card layer stack, drawn in order: image, stat boxes at the top, a dark gradient at the
    // bottom, then name, buttons and origin label over the gradient.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(CARD_SHAPE)
            .background(AppColors.coolGrey100),
    ) {
        // Uses the cover image unless it is null or blank; for example, a coverImage of "" falls
        // back to profileImage.
        GlideImage(
            model = artist.coverImage?.takeUnless { it.isBlank() } ?: artist.profileImage,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The left box shows the artist's total call seconds and emits CallIntent when its
            // pill is tapped.
            StatBox(
                title = text("call", "call_4_title_3"),
                seconds = artist.callSeconds,
                actionText = text("call", "call_4_cta_1"),
                highlighted = false,
                modifier = Modifier.weight(1f),
                onClick = { emitCallIntent(onIntent, artist) },
            )

            // The right box's action label depends on isSubscribeNeeded, but either way a tap
            // emits ChargeIntent.
            val (feature, key) = if (artist.isSubscribeNeeded) {
                Pair(
                    "call",
                    "call_popup_5_2"
                )
            } else {
                Pair(
                    "charge",
                    "charge_2_cta"
                )
            }
            StatBox(
                title = text("call", "call_4_title_2"),
                seconds = artist.remainCallSec,
                actionText = text(feature, key),
                highlighted = true,
                modifier = Modifier.weight(1f),
                onClick = { emitChargeIntent(onIntent, artist) },
            )
        }

        // A 100dp gradient from transparent to 40% black, which keeps the white name and label
        // readable over bright images.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(100.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(
                                alpha = 0.4f,
                            ),
                        )
                    )
                ),
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = artist.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 13.dp),
                color = AppColors.white,
                style = AppTypography.heading4.copy(
                    fontSize = 18.sp,
                    fontWeight = AppTypography.localizedFontWeight,
                    shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.75f),
                        offset = Offset.Zero,
                        blurRadius = 30f,
                    ),
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Row(
                modifier = Modifier.padding(bottom = 13.dp),
                horizontalArrangement = Arrangement.spacedBy(13.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both call buttons are disabled while this card's artist is the selected one,
                // that is, when selectedId matches its id.
                CallButton(
                    iconRes = DrawableResources.ic_call_filled,
                    backgroundColor = AppColors.white,
                    tint = AppColors.primary600,
                    enabled = !isSelected,
                    onClick = { emitAudioCallIntent(onIntent, artist) },
                )

                // The video button appears only when the artist offers video calls and the caller
                // reports video calling as available.
                if (artist.useVideoCall && isVideoCallAvailable) {
                    CallButton(
                        iconRes = DrawableResources.ic_video_filled,
                        backgroundColor = AppColors.primary600,
                        tint = AppColors.white,
                        enabled = !isSelected,
                        onClick = { emitVideoCallIntent(onIntent, artist) },
                    )
                }
            }

            // A null originName leaves only the fixed prefix.
            Text(
                text = "Acme - " + (artist.originName ?: ""),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 20.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color.Black.copy(alpha = 0.3f))
                    .padding(horizontal = 7.dp)
                    .heightIn(min = 24.dp)
                    .wrapContentHeight(),
                color = AppColors.white,
                style = AppTypography.subtext.copy(
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                ),
            )
        }
    }
}

@Composable
private fun CallButton(
    iconRes: Int,
    backgroundColor: Color,
    tint: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The glow is attached before clip(CircleShape), so it is drawn outside the circle instead of
    // being cut off. Its colour is always primary600, whatever backgroundColor is.
    Box(
        modifier = glowModifier(
            Modifier.size(CALL_BUTTON_SIZE),
            AppColors.primary600,
        )
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = tint,
        )
    }
}

/**
 * These four helpers each wrap the artist in one CallTabIntent variant and hand it to onIntent.
 * The tab reacts only through the intents they emit.
 */
private fun emitCallIntent(onIntent: (CallTabIntent) -> Unit, artist: CallArtistModel) {
    onIntent(CallTabIntent.CallIntent(artist))
}

private fun emitChargeIntent(onIntent: (CallTabIntent) -> Unit, artist: CallArtistModel) {
    onIntent(CallTabIntent.ChargeIntent(artist))
}

private fun emitAudioCallIntent(onIntent: (CallTabIntent) -> Unit, artist: CallArtistModel) {
    onIntent(CallTabIntent.AudioCallIntent(artist))
}

private fun emitVideoCallIntent(onIntent: (CallTabIntent) -> Unit, artist: CallArtistModel) {
    onIntent(CallTabIntent.VideoCallIntent(artist))
}

@Composable
fun CallTabScreen(
    state: CallTabUiState,
    isVideoCallAvailable: Boolean,
    onIntent: (CallTabIntent) -> Unit,
) {
    // The early return covers an empty list as well as loading. This guarantees that the pager
    // below never has zero pages and that state.artists[page] always has an element.
    if (state.isLoading || state.artists.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.white),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = AppColors.primary600)
        }
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.white)
            .homeTabTopPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val title = text("gnb", "gnb_3_call")
        HomeTabHeader(
            title = title,
            icon = DrawableResources.ic_search_ion,
            onAction = { searchClicked(onIntent) },
        )

        // The page count is read through a lambda, so the pager asks for it from the current state
        // rather than from a value fixed at creation.
        val pagerState = rememberPagerState(
            pageCount = { pageCount(state) }
        )
        val flingBehavior = PagerDefaults.flingBehavior(
            state = pagerState,
            pagerSnapDistance = PagerSnapDistance.atMost(
                MAX_FLING_PAGES
            )
        )

        // beyondViewportPageCount composes one extra page on each side beyond those visible.
        // Keying pages by artist id keeps each card tied to its artist if the list changes order.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(bottom = 32.dp),
            beyondViewportPageCount = 1,
            flingBehavior = flingBehavior,
            key = { index -> itemId(state, index) }
        ) { page ->
            ArtistCallCard(
                artist = state.artists[page],
                isSelected = state.selectedId == state.artists[page].id,
                isVideoCallAvailable = isVideoCallAvailable,
                onIntent = onIntent,
                modifier = graphicsLayerModifier(
                    Modifier,
                    pagerState = pagerState,
                    page = page,
                ),
            )
        }
    }
}
