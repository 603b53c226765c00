/*
 * ReactHostTestSetup.start builds a React host before each test; each test takes one of its
 * modules by type and checks the effect of a call. Effects are read through Robolectric shadows of
 * the sensor, power and audio services, through Common, or through host.jsEvents. tearDown stops
 * both the host and Koin so the next test can set them up again.
 */
package com.zalvatec.bloomingtalk.react

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.zalvatec.bloomingtalk.di.AudioModule
import com.zalvatec.bloomingtalk.di.ProximityModule
import com.zalvatec.bloomingtalk.event.EventLogModule
import com.zalvatec.bloomingtalk.react.call.CallModule
import com.zalvatec.bloomingtalk.util.Common
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import run.ReactHost
import run.ReactHostTestSetup

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReactModulesTest {
    private lateinit var host: ReactHost

    @Before fun setUp() { host = ReactHostTestSetup.start() }

    @After fun tearDown() {
        ReactHostTestSetup.stop()
        // Koin keeps one global context; stopping it lets the next setup start a new one.
        stopKoin()
    }

    @Test
    fun myAppPackageGivesJsItsModules() {
        // The order and count of the seven modules are exact, so adding, removing or reordering a
        // module fails here.
        assertEquals(listOf("APIUrlModule", "EventLogModule", "LocalModule", "ChatModule", "CallModule", "ProximityModule", "AudioModule"),
            host.modules.map { it.javaClass.simpleName })
    }

    @Test
    fun eventLogModuleRecordsTheOpenedTab() {
        host.module<EventLogModule>().sendEvent("tab_open", "moment_tab")
        host.module<EventLogModule>().sendArtistEvent("artist_open", "profile", 3)
        // Checked after both calls, so the artist event must leave the tab recorded by the tab
        // event.
        assertEquals("moment_tab", Common.currentTab)
    }

    @Test
    fun proximityModuleTurnsTheScreenOffWhenNear() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // With a maximum range of 5, a reading of 0 is below it and counts as near.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY).also { shadowOf(it).setMaximumRange(5f) }
        shadowOf(sensors).addSensor(sensor)
        val proximity = host.module<ProximityModule>()
        proximity.startProximitySensor()
        // The module registers itself as the sensor listener.
        assertTrue(shadowOf(sensors).hasListener(proximity))
        // The reading is fed straight to the module instead of through the sensor service.
        proximity.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f)).build())
        // Near takes the wake lock, and stopping the sensor must release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        proximity.stopProximitySensor()
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun audioModuleListsAndSwitchesOutputs() {
        val audioManager = host.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Two outputs: the built-in speaker and a Bluetooth A2DP device, in that order.
        shadowOf(audioManager).setOutputDevices(listOf(
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(),
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build(),
        ))
        val audio = host.module<AudioModule>()
        val devices = host.promised(audio::getAudioDevices) as ReadableArray
        // Each device comes back as a map whose "type" is "speaker" or "bluetooth", in the order
        // listed.
        assertEquals(listOf("speaker", "bluetooth"), (0 until devices.size()).map { devices.getMap(it)!!.getString("type") })
        assertEquals(true, host.promised(audio::isBluetoothAudioConnected))
        // The first device's id is the speaker's, so switching to it must succeed and turn the
        // speakerphone on.
        assertEquals(true, host.promised { audio.setAudioOutput(devices.getMap(0)!!.getString("id")!!, it) })
        @Suppress("DEPRECATION")
        assertTrue(audioManager.isSpeakerphoneOn)
    }

    @Test
    fun callModuleRecordsACallAndHandsItToJs() {
        val call = host.module<CallModule>()
        val entered = mutableListOf<Any?>()
        // The two enterCall answers, one before and one after stopCall, together must give false
        // then true.
        call.startCall("channel-1", 7.0, "ko")
        call.enterCall { entered.addAll(it) }
        call.stopCall()
        call.enterCall { entered.addAll(it) }
        assertEquals(listOf(false, true), entered)
        // Exactly one event reaches JS across these calls.
        val (name, params) = host.jsEvents.single()
        assertEquals("MainEvent", name)
        assertEquals(2, (params as ReadableMap).getInt("type"))
        // The file name is built from the channel, the duration written without its decimal part,
        // and the language.
        assertTrue(params.getString("url")!!.endsWith("call_channel-1_7_ko.m4a"))
    }
}
