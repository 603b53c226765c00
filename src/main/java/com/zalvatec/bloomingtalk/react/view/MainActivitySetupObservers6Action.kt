package com.zalvatec.bloomingtalk.react.view

import com.facebook.react.bridge.Arguments

/** Opens the Me tab in JS with the collection focused, then drops the pending reward code. */
internal class MainActivitySetupObservers6Action(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        val params = Arguments.createMap()
        params.putBoolean("focusCollection", true)
        // The millisecond timestamp gives each emit a different token, so repeated opens can be
        // told apart.
        params.putString("rewardRefreshToken", System.currentTimeMillis().toString())
        activity.emitToJs("open_me_tab", params)
        activity.clearPendingRewardCode()
    }
}
