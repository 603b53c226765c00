/*
 * Builds the app's centered top bar in Compose. The string-title overload turns an optional back
 * callback into a back button and a one-line, ellipsized title, then hands off to the slot
 * overload. The slot overload wraps the Material3 CenterAlignedTopAppBar and sets its container
 * color. When a navigation icon is present but no actions are given, it pads the actions side with
 * a spacer as wide as the navigation icon so the title stays visually centered.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources

/**
 * Width of the spacer that balances a navigation icon on the actions side. It is internal, so only
 * this module can read it.
 */
internal val navigationIconWidth = 48.dp

/**
 * The tint defaults to the surrounding content color, so the icon follows the bar's colors unless
 * the caller overrides it.
 */
@Composable
fun AppBackButton(
    onClick: () -> Unit,
    painter: Painter = painterResource(DrawableResources.ic_back_button),
    contentDescription: String = "Back",
    tint: Color = LocalContentColor.current
) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}

@Composable
fun AppTopBar(
    titleText: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    containerColor: Color = AppColors.white,
    expandedHeight: Dp = 48.dp,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets
) {
    // A navigation slot is built only when onBack is non-null. A null slot makes the slot overload
    // skip both the back button and the balancing spacer.
    val navigation: (@Composable () -> Unit)? = onBack?.let {
        @Composable {
            AppBackButton(
                onClick = onBack
            )
        }
    }
    AppTopBar(
        modifier = modifier,
        navigation = navigation,
        actions = actions,
        containerColor = containerColor,
        expandedHeight = expandedHeight,
        windowInsets = windowInsets,
        title = {
            Text(
                text = titleText,
                style = AppTopBarTitleStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    )
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    modifier: Modifier = Modifier,
    navigation: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    containerColor: Color = AppColors.white,
    expandedHeight: Dp = 48.dp,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    title: @Composable () -> Unit,
) {
    CenterAlignedTopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = { navigation?.invoke() },
        actions = {
            if (actions != null) {
                actions()
            } else if (navigation != null) {
                // With a back button and no actions, a 48.dp spacer on the right mirrors the left
                // icon. When actions are given, no spacer is added, and with neither, no side is
                // padded.
                Spacer(Modifier.width(navigationIconWidth))
            }
        },
        expandedHeight = expandedHeight,
        windowInsets = windowInsets,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = containerColor
        )
    )
}


/**
 * Takes heading5, forces the size to 18.sp and uses the weight from localizedFontWeight. Its
 * composable getter recomputes the style on every read during composition.
 */
val AppTopBarTitleStyle: TextStyle
    @Composable
    get() = AppTypography.heading5.copy(
        fontSize = 18.sp,
        fontWeight = AppTypography.localizedFontWeight,
    )
