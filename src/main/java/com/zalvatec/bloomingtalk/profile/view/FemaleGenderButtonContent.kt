/*
 * Shows the localized Female gender label as a Text inside a Row, in blue500, using the Context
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
 * FemaleGenderButtonContent
 *
 * Renders the "Female" gender option label.
 */
internal class FemaleGenderButtonContent(
    private val context: Context
) {

    /**
     * Because this is a RowScope extension, it can only be called from within a Row's content
     * lambda.
     */
    @Composable
    fun RowScope.renderFemaleOption() {
        // Uses the English word when the lookup yields null.
        val femaleText = LocalizedStrings.t(context, "signup", "signup_3_gender_female") ?: "Female"

        // Copies the body style and changes only the color and font size.
        Text(
            text = femaleText,
            modifier = Modifier.padding(vertical = 8.dp),
            style = AppTypography.body.copy(
                color = AppColors2.blue500,
                fontSize = 16.sp
            )
        )
    }
}
