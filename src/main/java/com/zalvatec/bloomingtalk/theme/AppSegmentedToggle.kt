/*
 * Draws a pill-shaped row of equally wide segments, one per item, highlighting the one whose
 * position equals selectedIndex and reporting taps through onSelect with that position. Selection
 * is not stored here: the caller must pass the new index back in, or the highlight stays where it
 * was. Selected labels take their weight from AppTypography.localizedFontWeight, so emphasis
 * follows the current language. Items with a positive badgeCount get a count badge after the
 * label.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppSegmentedToggle(
    items: List<SegmentItem>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 36.dp,
    backgroundColor: Color = AppColors.coolGrey100,
    selectedBackgroundColor: Color = AppColors.white,
    selectedTextColor: Color = AppColors.primary600,
    unselectedTextColor: Color = AppColors.coolGrey900,
    badgeColor: Color = AppColors.error,
    badgeContentColor: Color = AppColors.white,
    badgeMaxCount: Int = 99,
    badgeMinWidth: Dp = 16.dp,
    contentPadding: Dp = 4.dp,
    cornerRadius: Dp = 24.dp,
    itemCornerRadius: Dp = 20.dp,
    textStyle: TextStyle = AppTypography.body.copy(fontSize = 13.sp)
) {
    Row(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            .padding(contentPadding)
    ) {
        // An out-of-range selectedIndex, such as -1, leaves every segment unhighlighted, and an
        // empty list draws only the outer pill.
        items.forEachIndexed { index, item ->
            val selected = index == selectedIndex
            // weight(1f) splits the width evenly whatever the label length. clip comes before
            // background and clickable so both the fill and the touch ripple stay inside the
            // rounded segment.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(itemCornerRadius))
                    .background(if (selected) selectedBackgroundColor else Color.Transparent)
                    .clickable { onSelect(index) }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = item.label,
                    style = textStyle.copy(
                        color = if (selected) selectedTextColor else unselectedTextColor,
                        fontWeight = if (selected) AppTypography.localizedFontWeight else FontWeight.Normal
                    )
                )
                // Zero or negative counts show no badge. When a badge is shown, the gap to the
                // label is the 4dp spacer plus the badge's 4dp start padding, 8dp in total.
                if (item.badgeCount > 0) {
                    Spacer(Modifier.width(4.dp))
                    AppCountBadge(
                        count = item.badgeCount,
                        backgroundColor = badgeColor,
                        textColor = badgeContentColor,
                        maxCount = badgeMaxCount,
                        minHeight = badgeMinWidth,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
            }
        }
    }
}
