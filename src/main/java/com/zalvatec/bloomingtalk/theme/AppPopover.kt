/*
 * Draws a speech-bubble popover: a rounded rectangle with an optional triangular tail on its top
 * or bottom edge, placed horizontally by a bias fraction. The tailAnchor overload unpacks position
 * and bias and hands off to the text overload, which fills the slot-based overload with a Text and
 * an optional close icon. The slot-based overload converts the Dp sizes to pixels and builds the
 * outline with createCalloutPopoverShape. It then uses that one shape both to clip the background
 * and to draw the border. A position other than Top or Bottom gives a plain rounded rectangle with
 * no tail.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppPopover(
    modifier: Modifier = Modifier,
    position: ToolbarPosition = ToolbarPosition.Bottom,
    bias: Float = 0.5f,
    backgroundColor: Color = AppColors.white,
    borderColor: Color = AppColors.primary200,
    borderWidth: Dp = 1.5.dp,
    cornerRadius: Dp = 16.dp,
    tailWidth: Dp = 12.dp,
    tailHeight: Dp = 10.dp,
    horizontalPadding: Dp = 14.dp,
    verticalPadding: Dp = 8.dp,
    content: @Composable RowScope.() -> Unit,
) {
    // The LocalDensity scope supplies toPx for the shape sizes. Because the density is also a
    // remember key, the cached shape is rebuilt when density changes.
    with(LocalDensity.current) {
        val isTailAtTop = position == ToolbarPosition.Top
        val isTailAtBottom = position == ToolbarPosition.Bottom
        val shape =
            remember(position, bias, cornerRadius, tailWidth, tailHeight, this) {
                createCalloutPopoverShape(
                    isTailAtTop = isTailAtTop,
                    isTailAtBottom = isTailAtBottom,
                    bias = bias,
                    cornerRadius = cornerRadius.toPx(),
                    tailWidth = tailWidth.toPx(),
                    tailHeight = tailHeight.toPx(),
                )
            }

        // The clip comes before background so the fill follows the bubble outline, and the border
        // reuses the same shape so the stroke traces the tail too. The extra tailHeight padding on
        // the tail side keeps content inside the body and out of the strip the tail occupies.
        Row(
            modifier =
                modifier
                    .clip(shape)
                    .background(backgroundColor)
                    .border(borderWidth, borderColor, shape)
                    .padding(
                        start = horizontalPadding,
                        top = verticalPadding + if (isTailAtTop) tailHeight else 0.dp,
                        end = horizontalPadding,
                        bottom = verticalPadding + if (isTailAtBottom) tailHeight else 0.dp,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

@Composable
fun AppPopover(
    text: String,
    modifier: Modifier = Modifier,
    position: ToolbarPosition = ToolbarPosition.Bottom,
    bias: Float = 0.5f,
    backgroundColor: Color = AppColors.white,
    contentColor: Color = AppColors.coolGrey1500,
    borderColor: Color = AppColors.primary200,
    borderWidth: Dp = 1.5.dp,
    cornerRadius: Dp = 16.dp,
    tailWidth: Dp = 12.dp,
    tailHeight: Dp = 10.dp,
    horizontalPadding: Dp = 14.dp,
    verticalPadding: Dp = 8.dp,
    textStyle: TextStyle = AppTypography.body.copy(fontSize = 13.sp),
    onClose: (() -> Unit)? = null,
) {
    // This overload only adds the text and close-icon content; all sizing and shape parameters
    // pass through unchanged.
    AppPopover(
        modifier = modifier,
        position = position,
        bias = bias,
        backgroundColor = backgroundColor,
        borderColor = borderColor,
        borderWidth = borderWidth,
        cornerRadius = cornerRadius,
        tailWidth = tailWidth,
        tailHeight = tailHeight,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
    ) {
        Text(
            text = text,
            style = textStyle.copy(color = contentColor),
        )

        // With no onClose callback, neither the close icon nor its 8dp gap is laid out, so the
        // text alone sets the width.
        if (onClose != null) {
            Spacer(Modifier.width(8.dp))
            PopoverCloseButton(
                color = contentColor,
                onClose = onClose,
            )
        }
    }
}

@Composable
fun AppPopover(
    text: String,
    tailAnchor: PopoverTailAnchor,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.white,
    contentColor: Color = AppColors.coolGrey1500,
    borderColor: Color = AppColors.primary200,
    borderWidth: Dp = 1.5.dp,
    cornerRadius: Dp = 16.dp,
    tailWidth: Dp = 12.dp,
    tailHeight: Dp = 10.dp,
    horizontalPadding: Dp = 14.dp,
    verticalPadding: Dp = 8.dp,
    textStyle: TextStyle = AppTypography.body.copy(fontSize = 13.sp),
    onClose: (() -> Unit)? = null,
) {
    // Anchor overload: position and bias both come from tailAnchor, so a caller cannot set them
    // apart from the anchor.
    AppPopover(
        text = text,
        modifier = modifier,
        position = tailAnchor.position,
        bias = tailAnchor.bias,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        borderColor = borderColor,
        borderWidth = borderWidth,
        cornerRadius = cornerRadius,
        tailWidth = tailWidth,
        tailHeight = tailHeight,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        textStyle = textStyle,
        onClose = onClose,
    )
}

@Composable
private fun PopoverCloseButton(
    color: Color,
    onClose: () -> Unit,
) {
    // The interaction source is remembered so it survives recomposition. The null indication means
    // a tap shows no ripple on the icon.
    val interactionSource = remember { MutableInteractionSource() }

    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        modifier =
            Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClose,
                ),
        tint = color,
    )
}

/**
 * Builds the outline as a single closed path, traced clockwise in screen coordinates. It runs from
 * the top-left corner to the top-right, bottom-right and bottom-left corners, then back up the
 * left side. The tail is inserted as a triangle on whichever edge is flagged.
 */
private fun createCalloutPopoverShape(
    isTailAtTop: Boolean,
    isTailAtBottom: Boolean,
    bias: Float,
    cornerRadius: Float,
    tailWidth: Float,
    tailHeight: Float,
): GenericShape =
    GenericShape { size, _ ->
        val width = size.width
        val height = size.height
        // The body runs from top to bottom, and the tailHeight strip beyond it on the tail side
        // holds only the triangle's tip.
        val top = if (isTailAtTop) tailHeight else 0f
        val bottom = if (isTailAtBottom) height - tailHeight else height
        // For example, with cornerRadius 32px, tailWidth 24px and width 200px, the tail centre may
        // range from 44 to 156. A bias of 0.5 gives 100, and a bias of 0.1 gives 20, which is
        // raised to 44. With a width of 80px the minimum of 44 exceeds the maximum of 36, so the
        // tail sits at 40.
        val minTailX = cornerRadius + tailWidth / 2f
        val maxTailX = width - cornerRadius - tailWidth / 2f
        // Keep the tail clear of the rounded corners; center it when there is no room.
        val tailX =
            if (minTailX > maxTailX) {
                width / 2f
            } else {
                (bias * width).coerceIn(minTailX, maxTailX)
            }

        moveTo(cornerRadius, top)

        // On the top edge the triangle rises to y = 0, the outer edge of the reserved strip, and
        // is traced left to right.
        if (isTailAtTop) {
            lineTo(tailX - tailWidth / 2f, top)
            lineTo(tailX, 0f)
            lineTo(tailX + tailWidth / 2f, top)
        }

        lineTo(width - cornerRadius, top)
        // Each corner arc sits in a square whose side is twice the corner radius. Angles are
        // measured with y pointing down, so a sweep from 270 to 360 degrees turns clockwise around
        // the top-right corner.
        arcTo(
            rect =
                Rect(
                    left = width - cornerRadius * 2,
                    top = top,
                    right = width,
                    bottom = top + cornerRadius * 2,
                ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        lineTo(width, bottom - cornerRadius)
        arcTo(
            rect =
                Rect(
                    left = width - cornerRadius * 2,
                    top = bottom - cornerRadius * 2,
                    right = width,
                    bottom = bottom,
                ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // The path now runs right to left along the bottom, so the triangle starts at its right
        // base point and drops to y = height.
        if (isTailAtBottom) {
            lineTo(tailX + tailWidth / 2f, bottom)
            lineTo(tailX, height)
            lineTo(tailX - tailWidth / 2f, bottom)
        }

        lineTo(cornerRadius, bottom)
        arcTo(
            rect =
                Rect(
                    left = 0f,
                    top = bottom - cornerRadius * 2,
                    right = cornerRadius * 2,
                    bottom = bottom,
                ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // The final arc, from 180 to 270 degrees, ends at (cornerRadius, top), the point where the
        // path began. close() then seals the outline for filling and stroking.
        lineTo(0f, top + cornerRadius)
        arcTo(
            rect =
                Rect(
                    left = 0f,
                    top = top,
                    right = cornerRadius * 2,
                    bottom = top + cornerRadius * 2,
                ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        close()
    }
