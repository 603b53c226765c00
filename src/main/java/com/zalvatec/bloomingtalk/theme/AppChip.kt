/*
 * Draws a pill-shaped selectable chip as a single Row: the three state colors are worked out
 * first, then applied through one modifier chain, with an optional leading icon before the label
 * and an optional close icon after it. The chip's onClick and the close icon's onRemove are
 * separate click targets, and the enabled flag switches both off together.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selectedBackground: Color = AppColors.Primary600,
    unselectedBackground: Color = AppColors.White,
    selectedContent: Color = AppColors.White,
    unselectedContent: Color = AppColors.CoolGrey1000,
    selectedBorder: Color = AppColors.Primary600,
    unselectedBorder: Color = AppColors.CoolGrey300,
    borderWidth: Dp = 1.dp,
    shape: Shape = RoundedCornerShape(50),
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    textStyle: TextStyle = AppTypography.Body.copy(fontSize = 14.sp),
    leadingIcon: (@Composable () -> Unit)? = null,
    onRemove: (() -> Unit)? = null
) {
    // Disabled is checked before selected, so a disabled chip shows the fixed grey palette even
    // when selected is true; the caller's color parameters only apply while the chip is enabled.
    val background = when {
        !enabled -> AppColors.CoolGrey100
        selected -> selectedBackground
        else -> unselectedBackground
    }
    
    val content = when {
        !enabled -> AppColors.CoolGrey600
        selected -> selectedContent
        else -> unselectedContent
    }
    
    val borderColor = when {
        !enabled -> AppColors.CoolGrey200
        selected -> selectedBorder
        else -> unselectedBorder
    }

    // The clip comes before background and clickable so the fill and ripple follow the shape, and
    // padding comes last so the whole padded area, not just the text, is tappable and inside the
    // border.
    Row(
        modifier = modifier
            .clip(shape)
            .background(background)
            .border(borderWidth, borderColor, shape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 4 dp gap is added inside the let, so a chip without a leading icon has no extra
        // space before its label.
        leadingIcon?.let {
            it()
            Spacer(Modifier.width(4.dp))
        }
        Text(
            text = text,
            style = textStyle.copy(color = content)
        )
        // The close icon gets its own 16 dp clickable and uses the content color as its tint, so
        // it follows the same disabled and selected coloring as the label.
        if (onRemove != null) {
            Spacer(Modifier.width(4.dp))
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Remove",
                modifier = Modifier
                    .size(16.dp)
                    .clip(RoundedCornerShape(50))
                    .clickable(enabled = enabled, role = Role.Button, onClick = onRemove),
                tint = content
            )
        }
    }
}
