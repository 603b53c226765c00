/*
 * Forwards a no-argument click to the activity's startMinorMode call.
 */
package com.zalvatec.bloomingtalk.settings

class OpenMinorModeAction(
    private val activity: SettingActivity
) : () -> Unit {

    override fun invoke() {
        activity.startMinorMode()
    }
}
