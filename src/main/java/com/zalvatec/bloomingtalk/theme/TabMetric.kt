/*
 * Left offset, width and text width of a tab, each defaulting to 0.dp.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal data class TabMetric(
    val left: Dp = 0.dp,
    val width: Dp = 0.dp,
    val textWidth: Dp = 0.dp,
)
