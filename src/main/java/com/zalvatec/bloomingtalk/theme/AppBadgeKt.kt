/*
 * Draws two kinds of small colored badge: a count badge that caps large numbers with a plus
 * suffix, and a text label badge. The count badge sizes its pill by hand in a layout block, while
 * the label badge relies on a fixed corner radius and padding.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppCountBadge(
    count: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.error,
    textColor: Color = AppColors.white,
    maxCount: Int = 99,
    minHeight: Dp = 16.dp,
    fontSize: TextUnit = 11.sp,
    horizontalPadding: Dp = 4.dp,
) {
    // With the default maxCount of 99, a count of 150 shows "99+" and a count of 99 shows "99".
    // Negative counts are shown as written.
    val text = if (count > maxCount) "$maxCount+" else count.toString()
    Text(
        text = text,
        color = textColor,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = fontSize,
        maxLines = 1,
        softWrap = false,
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(backgroundColor)
            // Text is measured without a width limit and centered in a pill at least as wide as it is tall.
            .layout { measurable, constraints ->
                val horizontalInset = horizontalPadding.roundToPx() * 2
                // Only the width bounds are loosened, and the height bounds from the parent stay
                // in force.
                val textPlaceable = measurable.measure(
                    constraints.copy(
                        minWidth = 0,
                        maxWidth = Constraints.Infinity,
                    )
                )
                // At density 1, text 13px tall with minHeight 16dp gives a height of 16.
                val height = maxOf(textPlaceable.height, minHeight.roundToPx())
                // At density 1 with the default 4dp padding, a digit 7px wide gives 7 + 8 = 15,
                // which is raised to 16, so the badge is a circle. "99+" at 20px wide gives a 28px
                // pill, and RoundedCornerShape(50) makes its ends semicircles.
                val width = maxOf(textPlaceable.width + horizontalInset, height)
                layout(width, height) {
                    // Integer division drops any odd pixel, so the extra space falls to the right
                    // or bottom.
                    textPlaceable.place(
                        x = (width - textPlaceable.width) / 2,
                        y = (height - textPlaceable.height) / 2,
                    )
                }
            },
    )
}

@Composable
fun AppLabelBadge(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.primary600,
    textColor: Color = AppColors.white,
    cornerRadius: Dp = 8.dp,
    horizontalPadding: Dp = 8.dp,
    verticalPadding: Dp = 2.dp,
    style: TextStyle = AppTypography.subtext,
) {
    // Clip and background come before padding, so the padding is filled with the badge color. The
    // textColor argument replaces the style's own color.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        style = style.copy(color = textColor),
    )
}
