/*
 * Builds the history block of the settings screen. One row opens purchase history, and the other
 * opens a web view of the page whose address WebPages.url() returns.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import web.WebPages

internal class HistorySettingsSection(
    private val context: Context,
    private val activity: SettingActivity
) {
    @Composable
    fun ColumnScope.HistorySectionContent() {
        SettingLineItem(
            text = LocalizedStrings.getLocalizedString(context, "settings", "setting_history_title_1").orEmpty(),
            onClick = { onHistoryClick(activity) }
        )
        SettingLineItem(
            text = LocalizedStrings.getLocalizedString(context, "settings", "setting_1_label_7").orEmpty(),
            onClick = { onPrivacyClick(activity, context) }
        )
    }

    private fun onHistoryClick(activity: SettingActivity) {
        activity.openPurchaseHistory()
    }

    private fun onPrivacyClick(activity: SettingActivity, context: Context) {
        val url = WebPages.url()
        // Uses the same key as the row's label, so the web view title matches the text the user
        // tapped, and a missing string gives an empty title rather than null.
        val title = LocalizedStrings.getLocalizedString(context, "settings", "setting_1_label_7")
        activity.openWebView(title.orEmpty(), url, "html")
    }
}
