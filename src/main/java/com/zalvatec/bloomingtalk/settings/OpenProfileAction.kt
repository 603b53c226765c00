/*
 * Forwards a no-argument click to the activity's startProfile call.
 */
package com.zalvatec.bloomingtalk.settings

class OpenProfileAction(
    private val activity: SettingActivity
) : () -> Unit {

    override fun invoke() {
        activity.startProfile()
    }
}
