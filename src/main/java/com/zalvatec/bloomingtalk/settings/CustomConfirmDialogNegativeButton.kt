/*
 * Draws the negative-button label of a custom confirm dialog as the text given at construction, at
 * 16sp, in the coolGrey1000 color resource resolved during composition.
 */
package com.zalvatec.bloomingtalk.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R

class CustomConfirmDialogNegativeButton(
    private val negativeButtonText: String
) {

    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Text(
            text = negativeButtonText,
            color = colorResource(id = R.color.coolGrey1000),
            fontSize = 16.sp
        )
    }
}
