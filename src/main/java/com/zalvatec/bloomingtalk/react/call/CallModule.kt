/*
 * Exposes three React Native methods, registered as CallModule, that forward to the current
 * MainActivity. These methods run its upload check with a callback, start recording for a channel,
 * artist and language, and stop recording. Each one does nothing when the current activity is not
 * a MainActivity.
 */
package com.zalvatec.bloomingtalk.react.call

import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class CallModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "CallModule"

    @ReactMethod
    fun enterCall(callback: Callback) {
        val activity = currentActivity as? MainActivity
        activity?.checkUpload { isUploaded ->
            callback.invoke(isUploaded)
        }
    }

    @ReactMethod
    fun startCall(channel: String, artistId: Double, languageCode: String) {
        val activity = currentActivity as? MainActivity
        // JavaScript numbers arrive as Double, so the artist id is truncated to a Long.
        activity?.startRecord(channel, artistId.toLong(), languageCode)
    }

    @ReactMethod
    fun stopCall() {
        val activity = currentActivity as? MainActivity
        activity?.stopRecord()
    }
}
