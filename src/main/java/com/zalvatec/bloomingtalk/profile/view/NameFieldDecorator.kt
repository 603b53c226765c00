/*
 * Decoration box for the name text field: it draws a grey translated placeholder, or "Name" when
 * the lookup returns null, while the observed name state is empty.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.util.Common

// Decoration of the name field: shows a placeholder while the name is empty.
private class NameFieldDecorator(
    private val context: Context,
    private val name: State<String>
) {
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        // Reading name.value here subscribes to the state, so the placeholder hides on the first
        // typed character and returns when the field is cleared.
        if (name.value.isEmpty()) {
            Text(
                text = Common.getFanTranslation(context, "settings", "setting_profile_1_label_1") ?: "Name",
                color = colorResource(R.color.coolGrey600),
                fontSize = 16.sp
            )
        }
        // innerTextField is called on every pass so the editable text is always drawn.
        innerTextField()
    }
}
