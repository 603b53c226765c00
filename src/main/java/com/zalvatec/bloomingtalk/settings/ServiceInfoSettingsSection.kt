/*
 * Builds the service-information block of the settings screen: two fixed rows whose clicks forward
 * to SettingActivity.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.util.LocalizedStrings

internal class ServiceInfoSettingsSection(
    private val context: Context,
    private val activity: SettingActivity
) {
    @Composable
    fun ColumnScope.ServiceInfoSectionContent() {
        SettingLineItem(
            text = LocalizedStrings.getLocalizedString(context, "settings", "setting_serviceinfo_1_label_3").orEmpty(),
            onClick = { onServiceInfoClick(activity) }
        )
        SettingLineItem(
            text = LocalizedStrings.getLocalizedString(context, "settings", "setting_1_label_18").orEmpty(),
            onClick = { onServiceTermsClick(activity) }
        )
    }

    private fun onServiceInfoClick(activity: SettingActivity) {
        // The row labelled from setting_serviceinfo_1_label_3 opens the report screen through
        // openReport.
        activity.openReport()
    }

    private fun onServiceTermsClick(activity: SettingActivity) {
        // The row labelled from setting_1_label_18 goes to openServiceInfo.
        activity.openServiceInfo()
    }
}
