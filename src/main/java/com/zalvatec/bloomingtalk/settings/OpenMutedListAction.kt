/*
 * Forwards a no-argument click to the activity's startMutedList call.
 */
package com.zalvatec.bloomingtalk.settings

class OpenMutedListAction(
    private val activity: SettingActivity
) : () -> Unit {

    override fun invoke() {
        activity.startMutedList()
    }
}
