package com.zalvatec.bloomingtalk.settings

// open the service info screen
internal class OpenServiceInfoAction(
    private val activity: SettingActivity
) : () -> Unit {
    /**
     * Passed to SettingLineItem as its tap handler; delegates to the activity.
     */
    override fun invoke() {
        activity.startServiceInfo()
    }
}
