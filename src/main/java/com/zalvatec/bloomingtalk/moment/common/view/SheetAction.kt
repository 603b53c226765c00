package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.ui.graphics.Color

/**
 * Represents a single action item in an action sheet.
 *
 * @param label Display text for the action
 * @param color Color for the action's text
 * @param onClick Lambda to execute when action is selected
 */
data class SheetAction(
    val label: String,
    val color: Color,
    val onClick: () -> Unit
)
