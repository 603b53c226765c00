/*
 * Draws the positive-button label of a custom confirm dialog as the text given at construction, at
 * 16sp in white; the color is fixed here rather than read from resources.
 */
package com.zalvatec.bloomingtalk.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class CustomConfirmDialogPositiveButton(
    private val positiveButtonText: String
) {

    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Text(
            text = positiveButtonText,
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
