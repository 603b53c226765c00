/*
 * Supplies shared button content: a RowScope lambda that draws one translated call-to-action
 * label.
 */
package com.zalvatec.bloomingtalk.minormode

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.AppTypography

object ButtonComposables {
    /**
     * The caller's Color goes straight to textColor; the body style is kept but forced to 16sp.
     */
    val buttonContentLambda: @Composable RowScope.(Color) -> Unit = { color ->
        TranslationText(
            file = "settings",
            key = "setting_minor_3_cta",
            style = AppTypography.body.copy(fontSize = 16.sp),
            textColor = color
        )
    }
}
