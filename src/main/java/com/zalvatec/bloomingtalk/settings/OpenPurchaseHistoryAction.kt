/*
 * Forwards a no-argument click to the activity's startPurchaseHistory call.
 */
package com.zalvatec.bloomingtalk.settings

class OpenPurchaseHistoryAction(
    private val activity: SettingActivity
) : () -> Unit {

    override fun invoke() {
        activity.startPurchaseHistory()
    }
}
