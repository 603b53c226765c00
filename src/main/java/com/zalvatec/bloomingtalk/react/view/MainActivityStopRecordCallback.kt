/*
 * Given a recording url, builds a React Native map and sends it through the activity as a type 2
 * event.
 */
package com.zalvatec.bloomingtalk.react.view

import com.facebook.react.bridge.Arguments

class MainActivityStopRecordCallback(activity: MainActivity, duration: Double): (String) -> Unit {
    private val activity: MainActivity = activity
    private val duration: Double = duration
    override fun invoke(url: String) {
        val metaDataMap = Arguments.createMap()
        // Uses half the duration, truncated, so 7.0 gives 3.
        metaDataMap.putInt("timeStamp", (duration / 2).toInt())
        metaDataMap.putString("url", url)
        metaDataMap.putInt("type", 2)
        activity.sendEvent(metaDataMap)
    }
}
