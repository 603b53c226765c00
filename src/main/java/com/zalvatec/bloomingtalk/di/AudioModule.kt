/*
 * Bridges JavaScript audio-routing calls to the hosting MainActivity, which does the speaker,
 * Bluetooth and output-device work. currentActivity can be null or another activity type. In those
 * cases the query methods resolve a default (false or an empty array) so the promise still
 * settles, while setSpeakerMode does nothing.
 */
package com.zalvatec.bloomingtalk.di

import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap

class AudioModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    
    override fun getName(): String {
        return "AudioModule"
    }

    @ReactMethod
    fun setSpeakerMode(enabled: Boolean) {
        // There is no promise here, so the caller gets no signal when no MainActivity is active.
        currentActivity?.let { activity ->
            if (activity is MainActivity) {
                activity.setSpeakerMode(enabled)
            }
        }
    }

    @ReactMethod
    fun isBluetoothAudioConnected(promise: Promise) {
        currentActivity?.let { activity ->
            if (activity is MainActivity) {
                promise.resolve(activity.isBluetoothAudioConnected())
            } else {
                promise.resolve(false)
            }
        } ?: promise.resolve(false)
    }

    @ReactMethod
    fun getAudioDevices(promise: Promise) {
        currentActivity?.let { activity ->
            if (activity is MainActivity) {
                val devices = activity.getAudioDevices()
                // Each device becomes a map with the string keys id, name and type, pushed in the
                // order that getAudioDevices returns them.
                val audioDeviceArray = WritableNativeArray()
                for (device in devices) {
                    val audioDeviceMap = WritableNativeMap()
                    audioDeviceMap.putString("id", device.id)
                    audioDeviceMap.putString("name", device.name)
                    audioDeviceMap.putString("type", device.type)
                    audioDeviceArray.pushMap(audioDeviceMap)
                }
                promise.resolve(audioDeviceArray)
            } else {
                promise.resolve(WritableNativeArray())
            }
        } ?: promise.resolve(WritableNativeArray())
    }

    @ReactMethod
    fun setAudioOutput(deviceId: String, promise: Promise) {
        currentActivity?.let { activity ->
            if (activity is MainActivity) {
                // Whatever setAudioOutput returns is passed to JavaScript unchanged.
                val result = activity.setAudioOutput(deviceId)
                promise.resolve(result)
            } else {
                promise.resolve(false)
            }
        } ?: promise.resolve(false)
    }
}
