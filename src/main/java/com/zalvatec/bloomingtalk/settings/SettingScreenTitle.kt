/*
 * Shows the settings screen title as plain text from the settings translation table, falling back
 * to empty text when the key has no translation.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.util.Common

class SettingScreenTitle(
    private val context: Context
) {

    @Composable
    operator fun invoke() {
        Text(
            text = Common.getFanTranslation(context, "settings", "setting_1_title_1") ?: ""
        )
    }
}
