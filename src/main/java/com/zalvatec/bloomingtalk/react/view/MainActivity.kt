package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.domain.model.ChatNotiItemModel
import ai.lordevia.blooming.domain.usecase.LogEventUseCase
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder
import androidx.lifecycle.lifecycleScope
import app.call2.CallAudioDevice
import com.facebook.react.ReactActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.zalvatec.bloomingtalk.util.Common
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The React Native host screen. Its ReactNativeHost comes from the application (MainReactHost
 * registers MyAppPackage); the native modules reach the members below through currentActivity.
 */
class MainActivity : ReactActivity() {

    private val logEventUseCase: LogEventUseCase by inject()
    private val audioManager get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStartedAt = 0L

    var notiSubscriptionJob: Job? = null

    override fun getMainComponentName(): String = "BloomingTalk"

    /** Closes the chat screen a view manager put on the back stack. */
    fun closeChatFragment() {
        supportFragmentManager.popBackStack()
    }

    /** Hands the next chat notification to onMessage, once. */
    fun subscribeNotiItem(onMessage: (ChatNotiItemModel) -> Unit) {
        notiSubscriptionJob?.cancel()
        notiSubscriptionJob = lifecycleScope.launch { collectNotiItem(onMessage, this@MainActivity) }
    }

    /** Sends the map to JS as the "MainEvent" device event. */
    fun sendEvent(params: WritableMap) {
        Common.reactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit("MainEvent", params)
    }

    /** Reports a payment or membership state to JS (type 1). */
    fun sendEvent(
        isSubscribe: Boolean = false,
        isFirstSubscribe: Boolean = false,
        membershipId: Long? = null,
        status: String? = null,
        message: String? = null,
    ) {
        sendEvent(Arguments.createMap().apply {
            putInt("type", 1)
            putBoolean("isSubscribe", isSubscribe)
            putBoolean("isFirstSubscribe", isFirstSubscribe)
            membershipId?.let { putDouble("membershipId", it.toDouble()) }
            status?.let { putString("status", it) }
            message?.let { putString("message", it) }
        })
    }

    /** Logs a usage event; artist accounts log nothing. */
    fun sendEvent(type: String, subType: String, artistId: Long? = null) {
        if (Common.isArtist == true) return
        lifecycleScope.launch {
            logEventUseCase("blooming", type, subType, artistId).collect {}
        }
    }

    /** True when no call recording is running, so the last one is finished. */
    fun checkUpload(onResult: (Boolean) -> Unit) {
        onResult(recorder == null)
    }

    fun startRecord(channel: String, artistId: Long, languageCode: String) {
        stopRecord()
        val file = File(cacheDir, "call_${channel}_${artistId}_$languageCode.m4a")
        @Suppress("DEPRECATION")
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
        recordFile = file
        recordStartedAt = System.currentTimeMillis()
    }

    /** Stops the recording and hands its file and length to JS (type 2). */
    fun stopRecord() {
        val current = recorder ?: return
        recorder = null
        current.stop()
        current.release()
        val duration = (System.currentTimeMillis() - recordStartedAt) / 1000.0
        MainActivityStopRecordCallback(this, duration)(recordFile!!.toURI().toString())
    }

    fun setSpeakerMode(enabled: Boolean) {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = enabled
    }

    fun isBluetoothAudioConnected(): Boolean =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }

    fun getAudioDevices(): List<CallAudioDevice> =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map {
            CallAudioDevice(it.id.toString(), it.productName.toString(), deviceType(it.type))
        }

    /** Routes call audio to the output with this id; false when there is none. */
    fun setAudioOutput(deviceId: String): Boolean {
        val device = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .firstOrNull { it.id.toString() == deviceId } ?: return false
        setSpeakerMode(device.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
        return true
    }

    private fun deviceType(type: Int): String = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "speaker"
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "earpiece"
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "bluetooth"
        AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "wired"
        else -> "other"
    }
}
