/*
 * Sends an event map with type 4 to the activity's listeners, but only when the activity reports
 * that it is not ready.
 */
package com.zalvatec.bloomingtalk.react.view

import com.facebook.react.bridge.Arguments

internal class ListenerNotReadyCallback(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        if (!activity.isReady()) {
            activity.sendEvent(
                Arguments.createMap().apply {
                    putInt("type", 4)
                },
            )
        }
    }
}
