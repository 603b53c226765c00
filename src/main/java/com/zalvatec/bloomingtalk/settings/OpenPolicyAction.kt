/*
 * Opens the member policy page in the activity's web view, choosing between two fixed URLs by the
 * isChina flag and titling the view with a translated label.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import com.zalvatec.bloomingtalk.util.Common

class OpenPolicyAction(
    private val isChina: Boolean,
    private val activity: SettingActivity,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // True selects the first URL; false selects the one under the en path.
        val url = when (isChina) {
            true -> "https://www.fanapp.example/policy/member.html"
            else -> "https://www.fanapp.example/policy/en/member.html"
        }
        // The title falls back to empty text when the translation is missing.
        activity.startWebView(
            Common.getFanTranslation(context, "settings", "setting_1_label_7") ?: "",
            url,
            "html"
        )
    }
}
