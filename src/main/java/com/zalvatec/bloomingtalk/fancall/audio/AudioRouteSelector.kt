/*
 * Picks the route by priority: Bluetooth, then wired, otherwise speaker.
 */
package com.zalvatec.bloomingtalk.fancall.audio

fun select(bluetooth: Boolean, wired: Boolean): AudioRoute = when {
    bluetooth -> AudioRoute.Bluetooth
    wired -> AudioRoute.Wired
    else -> AudioRoute.Speaker
}
