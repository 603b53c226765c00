/*
 * Shows the localized Cancel label as a Text inside a Row, in the error color, using the Context
 * the caller passes in for the string lookup.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * CancelButtonContent
 *
 * Renders the "Cancel" button label.
 */
internal class CancelButtonContent(
    private val context: Context
) {

    /**
     * Because this is a RowScope extension, it can only be called from a Row's content.
     */
    @Composable
    fun RowScope.renderCancelOption() {
        // Uses the English literal when the lookup returns null.
        val cancelText = LocalizedStrings.t(context, "settings", "setting_popup_7_2") ?: "Cancel"

        // Copies the shared body style and overrides only the color and font size.
        Text(
            text = cancelText,
            modifier = Modifier.padding(vertical = 8.dp),
            style = AppTypography.body.copy(
                color = AppColors2.error,
                fontSize = 16.sp
            )
        )
    }
}
