/*
 * Composes the account rows of the settings screen: a profile row that is always present, then
 * rows gated by the artist and Chinese-phone-number flags. Each row gets a translated title, empty
 * if the translation is missing, and a click action object wrapping the activity. The minor-mode
 * row also shows a status subtitle read from shared state.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalvatec.bloomingtalk.util.Common

class SettingScreenAccountSection(
    private val context: Context,
    private val isArtist: Boolean,
    private val isChinaPhoneNumber: Boolean,
    private val activity: SettingActivity,
    private val isMinorMode: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Profile
        SettingLineItem(
            title = Common.getFanTranslation(context, "settings", "setting_profile_1_title_1") ?: "",
            onClick = OpenProfileAction(activity)
        )
        // Muted list (artists only)
        if (isArtist) {
            SettingLineItem(
                title = Common.getFanTranslation(context, "settings", "Me_3_label_3") ?: "",
                onClick = OpenMutedListAction(activity)
            )
        }
        // Minor mode (only shown for Chinese phone numbers)
        if (isChinaPhoneNumber) {
            // Reading isMinorMode.value during composition makes the subtitle follow the state:
            // true picks status_2, false picks status_1.
            SettingLineItem(
                title = Common.getFanTranslation(context, "settings", "setting_1_label_20") ?: "",
                onClick = OpenMinorModeAction(activity),
                subTitle = Common.getFanTranslation(
                    context,
                    "settings",
                    if (isMinorMode.value) "setting_1_label_20_status_2" else "setting_1_label_20_status_1"
                ) ?: ""
            )
        }
    }
}
