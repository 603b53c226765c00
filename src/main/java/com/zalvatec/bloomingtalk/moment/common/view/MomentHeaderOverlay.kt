/*
 * Draws a header over a scrolling list whose white background fades in once the list has scrolled
 * past its first item. MomentHeaderOverlay turns the list position into an animated 0–1 progress
 * value. From that value it builds a HeaderIconStyle and hands the same style to the back icon and
 * to the caller's actions lambda, so every header icon changes colour and shadow together.
 * HeaderIcon draws each glyph centred in a fixed touch box, with an optional shadow copy behind
 * it.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

private val ICON_SIZE = 24.dp
private val ICON_HORIZONTAL_MARGIN = 29.dp
private val ICON_TOP_MARGIN = 2.dp
private val ICON_TOUCH_SIZE = 40.dp
/**
 * The background band uses this height, so it covers the whole icon row including its top margin:
 * 2 + 40 = 42dp below the status bar.
 */
private val HEADER_ROW_HEIGHT = ICON_TOP_MARGIN + ICON_TOUCH_SIZE
private const val BAND_FADE_MILLIS = 150
private const val SHADOW_ALPHA = 0.6f
private const val SHADOW_SCALE = 1.08f
private const val SHADOW_BLUR_PX = 10f
/**
 * Worked: 28 - (40 - 24) / 2 = 20dp. The 40dp touch box leaves 8dp of empty space on each side of
 * the 24dp glyph, so padding a trailing action by this value puts the visible glyph 28dp from the
 * edge.
 */
val HeaderActionEndPadding = 28.dp - (ICON_TOUCH_SIZE - ICON_SIZE) / 2

/**
 * Clicks are handled with no visual indication. The shadow copy is declared before the real icon,
 * so it is drawn beneath it.
 */
@Composable
fun RowScope.HeaderIcon(
    painter: Painter,
    contentDescription: String?,
    style: HeaderIconStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(ICON_TOUCH_SIZE)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Enlarged, blurred dark copy behind the icon acts as a soft shadow (blur only on API 31+).
        if (style.shadowAlpha > 0f) {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(ICON_SIZE)
                    .graphicsLayer {
                        scaleX = SHADOW_SCALE
                        scaleY = SHADOW_SCALE
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            renderEffect = BlurEffect(SHADOW_BLUR_PX, SHADOW_BLUR_PX)
                        }
                    },
                tint = Color.Black.copy(alpha = style.shadowAlpha),
            )
        }
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.size(ICON_SIZE),
            tint = style.tint,
        )
    }
}

@Composable
fun MomentHeaderOverlay(
    listState: LazyListState,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.(HeaderIconStyle) -> Unit = {},
) {
    // derivedStateOf triggers recomposition only when the boolean flips, not on every scroll
    // offset change. The index stays 0 while any part of the first item is still visible. Keying
    // on listState rebuilds the derivation if a new state object is passed.
    val shouldShow by remember(listState) {
        derivedStateOf {
            listState.firstVisibleItemIndex > 0
        }
    }
    // Example: halfway through the 150ms fade, progress is 0.5, so the band is half-opaque white
    // and the shadow alpha is 0.3.
    val progress by animateFloatAsState(
        targetValue = if (shouldShow) 1f else 0f,
        animationSpec = tween(BAND_FADE_MILLIS),
        label = "headerBackground",
    )
    // At progress 0 the icons are white with a 0.6 shadow. At progress 1 they take the grey tint
    // and the shadow alpha is 0, so HeaderIcon skips the shadow layer entirely.
    val style = HeaderIconStyle(
        tint = lerp(Color.White, AppColors2.coolGrey1500, progress),
        shadowAlpha = SHADOW_ALPHA * (1f - progress),
    )

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The background is applied before statusBarsPadding, so the white fill also covers the
        // status bar area above the 42dp band.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors2.white.copy(alpha = progress))
                .statusBarsPadding()
                .height(HEADER_ROW_HEIGHT),
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(top = ICON_TOP_MARGIN),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            HeaderIcon(
                painter = painterResource(DrawableResources.ic_chevron_white),
                contentDescription = "Back",
                style = style,
                onClick = onBack,
                modifier = Modifier.padding(start = ICON_HORIZONTAL_MARGIN - (ICON_TOUCH_SIZE - ICON_SIZE) / 2),
            )
            // This weighted spacer takes the leftover width, pushing any actions to the end of the
            // row.
            Box(modifier = Modifier.weight(1f))
            // Actions receive the same style, so they fade in step with the back icon.
            actions(style)
        }
    }
}
