/*
 * Draws a red Cancel text with vertical padding inside a Row, taking its wording from Common and
 * its colour from the error colour resource.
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

internal class CancelLabel(private val context: Context) {
    @Composable
    operator fun RowScope.invoke() {
        // The literal English word is shown when the lookup returns null, and fontSize set here
        // overrides any size in the copied style.
        Text(
            text = Common.getFanTranslation(context, "settings", "setting_popup_7_2") ?: "Cancel",
            modifier = Modifier.padding(vertical = 8.dp),
            style = LocalTextStyle.current.copy(color = colorResource(id = R.color.error)),
            fontSize = 16.sp,
        )
    }
}
