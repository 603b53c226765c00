/*
 * An action whose only job is to clear the activity's pending reward code.
 */
package com.zalvatec.bloomingtalk.react.view

internal class MainActivitySetupObservers5Action2(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.clearPendingRewardCode()
    }
}
