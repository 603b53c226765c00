/*
 * Composable label for the male option in the gender selection dialog. It looks up a translated
 * string in the "signup" group and shows "Male" when the lookup returns null, using 8dp vertical
 * padding, 16sp text and the blue500 colour.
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

// "Male" button label in the gender selection dialog.
private class MaleGenderLabel(
    private val context: Context
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // copy keeps the surrounding LocalTextStyle and overrides only its colour, so other theme
        // text settings still apply.
        Text(
            text = Common.getFanTranslation(context, "signup", "signup_3_gender_male") ?: "Male",
            modifier = Modifier.padding(vertical = 8.dp),
            fontSize = 16.sp,
            style = LocalTextStyle.current.copy(color = colorResource(id = R.color.blue500))
        )
    }
}
