/*
 * Shows a tappable popover just below a header, pinned to the top-end corner, that dismisses after
 * three seconds or on tap. Both paths only call onDismiss, so the caller must then pass visible =
 * false to remove it.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.theme.AnchoredPopover
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.PopoverTailAnchor
import kotlinx.coroutines.delay

/**
 * The time before onDismiss fires; it starts again whenever the text changes while the popover is
 * shown.
 */
private const val AUTO_DISMISS_MILLIS = 3_000L

/**
 * This is negative, so the popover's top sits 8dp above the header's bottom edge.
 */
private val HEADER_Y_OFFSET = (-8).dp
private val END_MARGIN = 48.dp
private val MAX_WIDTH = 280.dp

private val DarkSurface = Color(0xFF474B55)
private val DarkBorder = Color(0xFF6B7180)

private val TooltipTextStyle: TextStyle = AppTypography.body.copy(
    fontSize = 13.sp,
    letterSpacing = 0.sp,
    lineHeight = TextUnit.Unspecified,
)

@Composable
fun ResubscribeTooltip(
    visible: Boolean,
    text: String,
    isDark: Boolean,
    headerHeight: Dp,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning early takes the effect out of composition and cancels any pending timer, so
    // showing it again starts a fresh three seconds.
    if (!visible) return

    // The effect is keyed on text only, so new text restarts the timer but changes to other
    // parameters do not.
    LaunchedEffect(text) {
        delay(AUTO_DISMISS_MILLIS)
        onDismiss()
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val containerColor = if (isDark) DarkSurface else AppColors.white
        val contentColor = if (isDark) AppColors.white else AppColors.coolGrey1500
        val borderColor = if (isDark) DarkBorder else AppColors.primary200

        AnchoredPopover(
            text = text,
            tailAnchor = PopoverTailAnchor.TopEnd,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(y = headerHeight + HEADER_Y_OFFSET)
                .padding(end = END_MARGIN)
                .widthIn(max = MAX_WIDTH),
            containerColor = containerColor,
            contentColor = contentColor,
            borderColor = borderColor,
            textStyle = TooltipTextStyle,
            onClick = onDismiss,
        )
    }
}
