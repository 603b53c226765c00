/*
 * Draws a home tab's header row, with a title that takes the leftover width followed by a 44dp
 * circular icon button. The row gets its side and bottom padding from applyHeaderPadding.
 * getHomeHeaderHeight exposes the same 44dp height to other code. homeTabTopPadding is a separate
 * modifier for spacing below the status bar, and HomeTabHeader does not apply it itself.
 */
package com.zalvatec.bloomingtalk.home.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography

/**
 * Serves as both the row's content height and the icon button's square size, so the button fills
 * the row vertically.
 */
private val HOME_HEADER_HEIGHT = 44.dp
/**
 * This is the smallest top padding homeTabTopPadding will give, and it wins when the status bar
 * inset is small.
 */
private val HEADER_TOP = 46.dp
private val HEADER_MIN_GAP_BELOW_STATUS_BAR = 4.dp

@Composable
fun HomeTabHeader(
    title: String,
    @DrawableRes icon: Int,
    onAction: () -> Unit,
) {
    // Padding comes before height, so 44dp is the content height and the row measures 57dp in
    // total (44 plus 13 bottom).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .applyHeaderPadding()
            .height(HOME_HEADER_HEIGHT),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppColors.coolGrey1500,
            style = AppTypography.heading4.copy(
                fontWeight = AppTypography.localizedFontWeight,
            ),
        )
        HomeHeaderIconButton(icon = icon, onClick = onAction)
    }
}

/**
 * Top padding stays at zero here, and homeTabTopPadding adds the top spacing separately.
 */
fun Modifier.applyHeaderPadding(): Modifier = padding(
    start = 13.dp,
    end = 13.dp,
    bottom = 13.dp,
)

fun getHomeHeaderHeight(): Dp = HOME_HEADER_HEIGHT

/** Keeps the header at least [HEADER_MIN_GAP_BELOW_STATUS_BAR] below the status bar. */
@Composable
fun Modifier.homeTabTopPadding(): Modifier {
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // For example, a 24dp inset gives 28dp, so 46dp is used. A 48dp inset gives 52dp, which beats
    // 46dp.
    return padding(top = maxOf(HEADER_TOP, statusBarTop + HEADER_MIN_GAP_BELOW_STATUS_BAR))
}

@Composable
fun HomeHeaderIconButton(
    @DrawableRes icon: Int,
    onClick: () -> Unit,
) {
    // Clipping before clickable keeps the touch ripple inside the circle.
    Box(
        modifier = Modifier
            .size(HOME_HEADER_HEIGHT)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The 24dp icon sits centred in the 44dp box, leaving 10dp on each side.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppColors.black,
        )
    }
}
