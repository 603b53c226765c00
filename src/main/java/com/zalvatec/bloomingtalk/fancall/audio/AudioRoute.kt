/*
 * Output paths for call audio, listed in the selector's priority order.
 */
package com.zalvatec.bloomingtalk.fancall.audio

enum class AudioRoute {
    Bluetooth,
    Wired,
    Speaker,
}
