package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** A text [AppPopover] with its tail at [tailPosition], [tailBias] of the way across. */
@Composable
fun AppPopoverText(
    text: String,
    modifier: Modifier = Modifier,
    tailPosition: ToolbarPosition = ToolbarPosition.Bottom,
    tailBias: Float = 0.5f,
    onClose: (() -> Unit)? = null,
) {
    AppPopover(text = text, modifier = modifier, position = tailPosition, bias = tailBias, onClose = onClose)
}

/** A text [AppPopover] placed by [tailAnchor]; a tap anywhere on it runs [onClick]. */
@Composable
fun AnchoredPopover(
    text: String,
    tailAnchor: PopoverTailAnchor,
    modifier: Modifier = Modifier,
    containerColor: Color = AppColors.white,
    contentColor: Color = AppColors.coolGrey1500,
    borderColor: Color = AppColors.primary200,
    textStyle: TextStyle = AppTypography.body.copy(fontSize = 13.sp),
    onClick: (() -> Unit)? = null,
) {
    AppPopover(
        text = text,
        tailAnchor = tailAnchor,
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
        backgroundColor = containerColor,
        contentColor = contentColor,
        borderColor = borderColor,
        textStyle = textStyle,
    )
}
