package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Design-system text button.
 *
 * Centralizes variant styling, pill shape, loading state, foreground-only disabled
 * colors, and a height floor via [minHeight].
 *
 * [leadingContent], when non-null, is drawn before the text, separated by a 6dp spacer.
 */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Default,
    isPill: Boolean = true,
    enabled: Boolean = true,
    loading: Boolean = false,
    textStyle: TextStyle = AppTypography.heading5.copy(fontWeight = AppTypography.localizedFontWeight),
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 14.dp),
    minHeight: Dp = 0.dp,
    leadingContent: (@Composable () -> Unit)? = null,
) {
    AppButton(
        onClick = onClick,
        modifier = modifier,
        variant = variant,
        isPill = isPill,
        enabled = enabled,
        loading = loading,
        contentPadding = contentPadding,
        minHeight = minHeight,
    ) { content ->
        // Spacer between the leading content and the text.
        if (leadingContent != null) {
            leadingContent()
            Spacer(Modifier.width(6.dp))
        }
        // The text color comes from the shell, not from textStyle, so disabled and variant colors
        // override any color in the style.
        Text(text = text, color = content, style = textStyle)
    }
}

/**
 * Shared colored button shell for design-system buttons whose content differs per
 * caller. Handles variant colors, rounded/pill shape, enabled/loading semantics,
 * height floor, and loading spinner -- callers supply only the content via [content],
 * which receives the content color.
 */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Default,
    isPill: Boolean = true,
    enabled: Boolean = true,
    loading: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 14.dp),
    minHeight: Dp = 0.dp,
    content: @Composable RowScope.(Color) -> Unit,
) {
    // RoundedCornerShape(50) is 50 percent of each side, giving fully round ends at any height.
    val shape = if (isPill) RoundedCornerShape(50) else RoundedCornerShape(8.dp)

    // Disabled: use the disabled background and foreground colors and no border,
    // regardless of the variant. The spinner below uses the same contentColor.
    val (background, contentColor, borderColor) = if (!enabled) {
        Triple(AppColors.coolGrey100, AppColors.coolGrey600, null)
    } else {
        when (variant) {
            ButtonVariant.Primary -> Triple(AppColors.primary600, AppColors.white, null)
            ButtonVariant.Secondary -> Triple(AppColors.white, AppColors.primary600, null)
            ButtonVariant.Default -> Triple(AppColors.primary100, AppColors.primary600, null)
            ButtonVariant.Grey -> Triple(AppColors.white, AppColors.coolGrey1000, AppColors.coolGrey400)
            ButtonVariant.Danger -> Triple(AppColors.error, AppColors.white, null)
            ButtonVariant.Transparent -> Triple(Color.Transparent, AppColors.white, null)
            // Same colors as the !enabled branch, but clickability depends only on enabled and
            // loading, not on the variant.
            ButtonVariant.Disabled -> Triple(AppColors.coolGrey100, AppColors.coolGrey600, null)
        }
    }

    // Only Grey supplies a border color, so every other variant and the disabled state get no
    // border.
    val borderModifier = if (borderColor != null) Modifier.border(1.dp, borderColor, shape) else Modifier

    // Order matters: clip comes before background and clickable so both the fill and the ripple
    // follow the shape, and padding comes last so the whole padded area stays clickable. Clicks
    // are off while loading, even when enabled.
    Row(
        modifier = modifier
            .clip(shape)
            .background(background)
            .then(borderModifier)
            .clickable(
                enabled = enabled && !loading,
                role = Role.Button,
                onClick = onClick,
            )
            .then(if (minHeight > 0.dp) Modifier.heightIn(min = minHeight) else Modifier)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner replaces the content, so unless the caller fixes the width, the button
        // shrinks to the 20dp spinner plus padding while loading.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = contentColor,
                strokeWidth = 2.dp,
            )
        } else {
            // Content gets the resolved color, so custom content also turns grey when disabled.
            content(contentColor)
        }
    }
}

// Minimum height of AppCtaButton.
private val CTA_BUTTON_HEIGHT = 52.dp

/**
 * Call-to-action button: Primary variant, at least [CTA_BUTTON_HEIGHT] tall, with bold
 * 16sp body text and no content padding. Width comes from the caller's [modifier].
 */
@Composable
fun AppCtaButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The 52dp floor is set on the modifier rather than through minHeight. With zero padding, the
    // text is centred vertically within that height.
    AppButton(
        text = text,
        onClick = onClick,
        modifier = modifier.heightIn(min = CTA_BUTTON_HEIGHT),
        variant = ButtonVariant.Primary,
        enabled = enabled,
        textStyle = AppTypography.body.copy(fontWeight = AppTypography.localizedFontWeight, fontSize = 16.sp),
        contentPadding = PaddingValues(0.dp),
    )
}
