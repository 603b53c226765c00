/*
 * Draws the Female option text in the blue500 colour with vertical padding; invoke is a RowScope
 * extension, so it can only be called where a Row receiver is in scope.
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

internal class GenderFemaleLabel(private val context: Context) {
    @Composable
    operator fun RowScope.invoke() {
        // Falls back to "Female" when the signup translation lookup returns null; copying
        // LocalTextStyle keeps the surrounding style apart from the colour.
        Text(
            text = Common.getFanTranslation(context, "signup", "signup_3_gender_female") ?: "Female",
            modifier = Modifier.padding(vertical = 8.dp),
            style = LocalTextStyle.current.copy(color = colorResource(id = R.color.blue500)),
            fontSize = 16.sp,
        )
    }
}
