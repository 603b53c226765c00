/*
 * Turns the screen off while something is close to the proximity sensor, holding a proximity
 * screen-off wake lock only during near readings; startSensing registers for events and
 * stopSensing unregisters and drops any lock still held.
 */
package com.zalvatec.bloomingtalk.fancall.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager

/**
 * Proximity sensor based screen-off handler.
 */
class ProximitySensorController(context: Context) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private val wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
        PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
        "CallActivity::ProximityScreenOff"
    )
    private var started = false

    fun startSensing() {
        if (started || proximitySensor == null) return
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        started = true
    }

    fun stopSensing() {
        // Returns early only when nothing is registered and no lock is held, so repeated calls are
        // harmless.
        if (!started && !wakeLock.isHeld) return
        sensorManager.unregisterListener(this)
        started = false
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type != Sensor.TYPE_PROXIMITY) return
        val distance = event.values[0]
        // A reading below the sensor's maximum range counts as near; a far reading releases the
        // lock and lets the screen turn back on.
        if (distance < (proximitySensor?.maximumRange ?: 0f)) {
            if (!wakeLock.isHeld) {
                // The 600,000 ms timeout frees the lock after ten minutes even if no far reading
                // arrives.
                wakeLock.acquire(10 * 60 * 1000L)
            }
        } else {
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
