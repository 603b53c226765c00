/*
 * Exposes a React Native bridge module that passes event type and subtype pairs from JavaScript to
 * the hosting MainActivity. Calls are dropped when the current activity is missing or is not a
 * MainActivity, and a tab_open event also records its subtype as the current tab in Common.
 */
package com.zalvatec.bloomingtalk.event

import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.zalvatec.bloomingtalk.util.Common
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class EventLogModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "EventLogModule"
    }

    @ReactMethod
    fun sendEvent(type: String, subType: String) {
        (currentActivity as? MainActivity)?.sendEvent(type, subType)
        // This runs even when no MainActivity is present, because it sits outside the safe cast.
        if (type == "tab_open") Common.currentTab = subType
    }

    /**
     * The Int artist id is widened to Long for MainActivity's three-argument sendEvent.
     */
    @ReactMethod
    fun sendArtistEvent(type: String, subType: String, artistId: Int) {
        (currentActivity as? MainActivity)?.sendEvent(
            type, subType, artistId.toLong()
        )
    }
}
