/*
 * Vibrates the device once for each emitted Unit and looks up the system vibrator on every
 * emission.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

class VibrateCollector(
    private val activity: ChatActivity,
) : kotlinx.coroutines.flow.FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val vibrator =
            activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The timings are in milliseconds: wait 0, buzz 300, pause 100, buzz 300, about 700 ms in
        // all. Repeat index -1 plays the pattern once.
        vibrator.vibrate(
            VibrationEffect.createWaveform(
                longArrayOf(0, 300, 100, 300),
                -1, // no repeat
            ),
        )
    }
}
