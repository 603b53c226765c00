/*
 * Exposes a React Native native module that blanks the screen while something is near the
 * proximity sensor. Construction looks up the sensor and creates a proximity screen-off wake lock.
 * startProximitySensor registers this object for readings, and each reading acquires or releases
 * that lock. stopProximitySensor unregisters and drops any held lock, so it must be called to
 * leave the screen-off state.
 */
package com.zalvatec.bloomingtalk.di

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ProximityModule(reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext), SensorEventListener {

    private var sensorManager: SensorManager? =
            reactContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var proximitySensor: Sensor? =
            sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

    private var wakeLock: PowerManager.WakeLock? = null

    init {
        val powerManager =
                reactContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock =
                powerManager.newWakeLock(
                        PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        "MyApp::ProximityScreenOff"
                )
    }

    override fun getName(): String {
        // JavaScript looks the module up under this string.
        return "ProximityModule"
    }

    @ReactMethod
    fun startProximitySensor() {
        // On a device without a proximity sensor this does nothing, and no readings arrive.
        proximitySensor?.let {
            sensorManager?.registerListener(
                    this,
                    it,
                    SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    @ReactMethod
    fun stopProximitySensor() {
        sensorManager?.unregisterListener(this)
        // The isHeld check matters because releasing a wake lock that isn't held throws.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.sensor?.let {
            if (it.type == Sensor.TYPE_PROXIMITY) {
                // A reading below maximumRange counts as near; with a 5 cm range, 0 means near and
                // 5 means far.
                if (event.values[0] < proximitySensor?.maximumRange ?: 0F) {
                    // 근접 상태: 화면을 끔
                    if (wakeLock?.isHeld == false) {
                        // The timed acquire makes the lock expire by itself even if no far reading
                        // arrives.
                        wakeLock?.acquire(600 * 1000L /*10 minutes*/)
                    }
                } else {
                    // 멀어진 상태: 화면을 켬
                    if (wakeLock?.isHeld == true) {
                        wakeLock?.release()
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // 사용하지 않음
    }

}
