/*
 * Immutable value pairing a tint colour with a shadow alpha, compared by value.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.ui.graphics.Color

data class HeaderIconStyle(
    val tint: Color,
    val shadowAlpha: Float,
)
