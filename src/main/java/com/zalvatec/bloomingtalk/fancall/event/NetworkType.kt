/*
 * Network kinds for the start event's "network" field, with lowercase values.
 */
package com.zalvatec.bloomingtalk.fancall.event

enum class NetworkType(val value: String) {
    WIFI("wifi"),
    CELLULAR("cellular"),
    UNKNOWN("unknown"),
}
