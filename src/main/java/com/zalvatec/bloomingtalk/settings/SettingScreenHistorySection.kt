/*
 * Composes the history rows of the settings screen: a purchase-history row and a policy row, both
 * always shown, each titled with a translated label that falls back to empty text.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.util.Common

class SettingScreenHistorySection(
    private val context: Context,
    private val activity: SettingActivity,
    private val isChina: Boolean
) {

    /**
     * The policy row uses the same label key that OpenPolicyAction passes as its web-view title.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Payment history
        SettingLineItem(
            title = Common.getFanTranslation(context, "settings", "setting_history_title_1") ?: "",
            onClick = OpenPurchaseHistoryAction(activity)
        )
        // Policies
        SettingLineItem(
            title = Common.getFanTranslation(context, "settings", "setting_1_label_7") ?: "",
            onClick = OpenPolicyAction(isChina, activity, context)
        )
    }
}
