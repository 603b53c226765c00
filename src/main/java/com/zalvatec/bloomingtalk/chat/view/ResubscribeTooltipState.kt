package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.ui.unit.Dp

/**
 * Holds the visibility, header height and dismiss callback, matching ResubscribeTooltip's
 * parameters of the same names.
 */
data class ResubscribeTooltipState(
    val visible: Boolean,
    val headerHeight: Dp,
    val onDismiss: () -> Unit,
)
