/*
 * Chat host contract exposing its activity and timestamp, plus reload, sheet-hide and destroy
 * callbacks.
 */
package com.zalvatec.bloomingtalk.chat

import androidx.activity.ComponentActivity
import java.time.Instant

interface ChatHost {
    val activity: ComponentActivity
    val timestamp: Instant

    fun reload()
    fun hideSheet()
    fun onDestroyed()
}
