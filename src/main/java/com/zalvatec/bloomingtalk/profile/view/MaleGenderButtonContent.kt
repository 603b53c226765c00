/*
 * Shows the localized Male gender label as a Text inside a Row, in blue500, using the caller's
 * Context for the string lookup.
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
 * MaleGenderButtonContent
 *
 * Renders the "Male" gender option label.
 */
internal class MaleGenderButtonContent(
    private val context: Context
) {

    /**
     * This is a RowScope extension, so it can only be called from a Row's content.
     */
    @Composable
    fun RowScope.renderMaleOption() {
        // Uses the English word when the lookup returns null.
        val maleText = LocalizedStrings.t(context, "signup", "signup_3_gender_male") ?: "Male"

        // Copies the body style and overrides only the color and font size.
        Text(
            text = maleText,
            modifier = Modifier.padding(vertical = 8.dp),
            style = AppTypography.body.copy(
                color = AppColors2.blue500,
                fontSize = 16.sp
            )
        )
    }
}
