package com.zalvatec.bloomingtalk.theme

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * [AppTopBar] with a free title row: back or other navigation at the start, [title] centred,
 * [actions] at the end.
 */
@Composable
fun AppTopBarLayout(
    modifier: Modifier = Modifier,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    containerColor: Color = AppColors.white,
    height: Dp = 48.dp,
    title: @Composable RowScope.() -> Unit = {},
) {
    AppTopBar(
        modifier = modifier,
        navigation = navigationIcon,
        actions = actions,
        containerColor = containerColor,
        expandedHeight = height,
        title = { Row(verticalAlignment = Alignment.CenterVertically, content = title) },
    )
}

/** [AppTopBar] with a text title and a back button. */
@Composable
fun AppTopBarWithTitle(
    title: String,
    onBack: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    AppTopBar(titleText = title, modifier = modifier, onBack = onBack)
}
