/*
 * Builds the account block of the settings screen as Compose rows, and each click forwards to a
 * SettingActivity navigation method. The profile and notice rows always appear. The artist row
 * appears only when isArtist is true, and the minor-mode row only when isChinaPhoneNumber is true.
 * Both flags are fixed when the section is constructed, while isMinorMode is state owned by the
 * caller and read during composition.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalvatec.bloomingtalk.util.LocalizedStrings

internal class AccountSettingsSection(
    private val context: Context,
    private val activity: SettingActivity,
    private val isArtist: Boolean,
    private val isChinaPhoneNumber: Boolean,
    private val isMinorMode: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.AccountSectionContent() {
        SettingLineItem(
            text = LocalizedStrings.getLocalizedString(context, "settings", "setting_profile_1_title_1").orEmpty(),
            onClick = { onProfileClick(activity) }
        )
        SettingLineItem(
            text = LocalizedStrings.getLocalizedString(context, "settings", "setting_notice_title_1").orEmpty(),
            onClick = { onNoticeClick(activity) }
        )
        if (isArtist) {
            SettingLineItem(
                text = LocalizedStrings.getLocalizedString(context, "me_settings", "Me_3_label_3").orEmpty(),
                onClick = { onArtistLabelClick(activity) }
            )
        }
        if (isChinaPhoneNumber) {
            SettingLineItem(
                text = LocalizedStrings.getLocalizedString(context, "settings", "setting_1_label_20").orEmpty(),
                onClick = { onChinaPhoneClick(activity) },
                value = LocalizedStrings.getLocalizedString(
                    context,
                    "settings",
                    if (isMinorMode.value) "setting_1_label_20_status_2" else "setting_1_label_20_status_1"
                ).orEmpty()
            )
        }
    }

    private fun onProfileClick(activity: SettingActivity) {
        activity.openProfile()
    }

    private fun onNoticeClick(activity: SettingActivity) {
        activity.openNotices()
    }

    /**
     * The artist-only row opens the muted channels screen.
     */
    private fun onArtistLabelClick(activity: SettingActivity) {
        activity.openMutedChannels()
    }

    private fun onChinaPhoneClick(activity: SettingActivity) {
        activity.openMinorMode()
    }
}
