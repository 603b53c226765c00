/*
 * Reads the current call-audio route from an AudioManager and returns either a label or a yes/no
 * answer. On API 31 and up every function looks at communicationDevice's type; on older releases
 * it falls back to the deprecated speakerphone, SCO and wired-headset flags. The shared wired
 * device list is used only in the API 31 path.
 */
package com.zalvatec.bloomingtalk.fancall.audio

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

/*
 * Audio route helpers.
 *
 * On Android S (API 31+) the route is read from the communication device,
 * replacing the deprecated `isSpeakerphoneOn` / `isBluetoothScoOn`. Pre-S keeps
 * the deprecated properties behind `@Suppress("DEPRECATION")`.
 */

/**
 * Device types that count as "wired" for [getCommunicationRouteName]:
 * wired headset/headphones and USB headset/device/accessory.
 */
private val WIRED_AUDIO_DEVICE_TYPES = intArrayOf(
    AudioDeviceInfo.TYPE_WIRED_HEADSET,
    AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
    AudioDeviceInfo.TYPE_USB_HEADSET,
    AudioDeviceInfo.TYPE_USB_DEVICE,
    AudioDeviceInfo.TYPE_USB_ACCESSORY,
)

/**
 * Returns the same array instance that the route checks use, not a copy.
 */
val wiredAudioDeviceTypes: IntArray
    get() = WIRED_AUDIO_DEVICE_TYPES

fun AudioManager.getCommunicationRouteName(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // A null communication device has a null type, which matches no branch and gives
        // "unknown".
        val type = communicationDevice?.type
        when {
            type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "speaker"
            type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "earpiece"
            type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                    type == AudioDeviceInfo.TYPE_BLE_HEADSET -> "bluetooth"
            // The type is checked for null before the membership test, so a missing device never
            // counts as wired.
            type != null && type in WIRED_AUDIO_DEVICE_TYPES -> "wired"
            else                                        -> "unknown"
        }
    } else {
        @Suppress("DEPRECATION")
        when {
            // The order sets precedence on old releases: speaker beats bluetooth, which beats
            // wired, and the fallback is always "earpiece", never "unknown".
            isSpeakerphoneOn -> "speaker"
            isBluetoothScoOn -> "bluetooth"
            isWiredHeadsetOn -> "wired"
            else -> "earpiece"
        }
    }
}

fun AudioManager.isBluetoothRouteActive(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val type = communicationDevice?.type
        // BLE headsets count as bluetooth here, just as they do in getCommunicationRouteName.
        type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                type == AudioDeviceInfo.TYPE_BLE_HEADSET
    } else {
        @Suppress("DEPRECATION")
        isBluetoothScoOn
    }
}

fun AudioManager.isSpeakerRouteActive(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        communicationDevice?.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
    } else {
        @Suppress("DEPRECATION")
        isSpeakerphoneOn
    }
}
