/*
 * Draws the Other option text in blue500 with vertical padding, styled the same as the Female
 * label and worded from the signup translations.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.util.Common

internal class GenderOtherLabel(private val context: Context) {
    @Composable
    operator fun RowScope.invoke() {
        // A null lookup result shows the literal "Other", and the explicit 16 sp size takes
        // precedence over any size in the copied text style.
        Text(
            text = Common.getFanTranslation(context, "signup", "signup_3_gender_other") ?: "Other",
            modifier = Modifier.padding(vertical = 8.dp),
            style = LocalTextStyle.current.copy(color = colorResource(id = R.color.blue500)),
            fontSize = 16.sp,
        )
    }
}
