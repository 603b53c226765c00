/*
 * Draws a small checkbox: a fixed-size box filled, and optionally outlined, as a circle or a
 * rounded square, with a tinted icon centered inside. The `checked` flag picks one of each
 * checked/unchecked color pair. Clicks toggle the box only when a change callback is given;
 * without one it only displays the state. The icon shows when checked, or in both states if
 * `iconWhenUnchecked` is set.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources

@Composable
fun AppCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    enabled: Boolean = true,
    shape: IconShape = IconShape.Circle,
    size: Dp = 24.dp,
    cornerRadius: Dp = 6.dp,
    iconWhenUnchecked: Boolean = false,
    checkedBackground: Color = AppColors.primary600,
    uncheckedBackground: Color = AppColors.coolGrey300,
    checkedIconTint: Color = AppColors.white,
    uncheckedIconTint: Color = AppColors.white,
    checkedBorder: Color = Color.Transparent,
    uncheckedBorder: Color = Color.Transparent,
    borderWidth: Dp = 0.dp,
    icon: Painter = painterResource(DrawableResources.ic_check),
    iconScale: Float = 0.65f
) {
    // No state is kept here: `toggleable` passes the negated `checked` to the callback, and the
    // caller must pass the new value back in as `checked` for the box to change.
    val toggleModifier = if (onCheckedChange != null) {
        Modifier.toggleable(
            value = checked,
            enabled = enabled,
            role = Role.Checkbox,
            onValueChange = onCheckedChange
        )
    } else {
        Modifier
    }

    val checkShape = when (shape) {
        // Half the side length rounds the box into a full circle, e.g. a 24.dp box gets a 12.dp
        // corner radius.
        IconShape.Circle -> RoundedCornerShape(size / 2)
        IconShape.Square -> RoundedCornerShape(cornerRadius)
    }

    val background = if (checked) checkedBackground else uncheckedBackground
    val borderColor = if (checked) checkedBorder else uncheckedBorder
    val iconTint = if (checked) checkedIconTint else uncheckedIconTint

    Box(
        modifier = modifier
            .then(toggleModifier)
            .size(size)
            .background(background, checkShape)
            .then(
                if (borderWidth > 0.dp) {
                    // The border is added only for widths above zero, so with the default 0.dp no
                    // border modifier is applied.
                    Modifier.border(borderWidth, borderColor, checkShape)
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        if (checked || iconWhenUnchecked) {
            // The icon scales with the box: 24.dp × 0.65 gives a 15.6.dp icon.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(size * iconScale),
                tint = iconTint
            )
        }
    }
}
