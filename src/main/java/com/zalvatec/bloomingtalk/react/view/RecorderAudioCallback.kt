/*
 * Processes each recorded microphone chunk. It applies a gain and packs the samples as
 * little-endian 16-bit PCM. When the activity is ready and no dial media player exists, the chunk
 * is appended to the user WAV file and streamed over the WebSocket. A zero-filled buffer of the
 * same length goes to the artist file, except while AudioDataManager reports playback.
 */
package com.zalvatec.bloomingtalk.react.view

import com.zalvatec.bloomingtalk.react.call.AudioDataManager
import com.zalvatec.bloomingtalk.react.call.VoiceRecorder
import com.zalvatec.bloomingtalk.util.appendToWavFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import okio.ByteString

/**
 * 录音音频回调类
 */
class RecorderAudioCallback(private val activity: MainActivity) : VoiceRecorder.AudioCallback {
    override fun onAudio(audioData: ShortArray) {
        // For example, 160 samples give a 320-byte buffer.
        val byteLength = audioData.size * 2 // 每个 Short 占 2 字节

        // 检查是否正在播放音频
        val isPlayingUserAudio = AudioDataManager.isPlaying()

        // VAD检查，结果未使用
        activity.vad.isSpeech(audioData)

        val recordedBuffer = ByteBuffer.allocate(byteLength).order(ByteOrder.LITTLE_ENDIAN)
        val artistBuffer = ByteBuffer.allocate(byteLength).order(ByteOrder.LITTLE_ENDIAN)

        // 应用麦克风增益
        val gain = if (isPlayingUserAudio) {
            1.0f
        } else {
            activity.microphoneGain
        }

        // 将ShortArray转换为ByteBuffer并应用增益
        for (sample in audioData) {
            // Scaling can overflow a Short, so the value is clamped: 20000 at gain 2.0 becomes
            // 40000, which is clamped to 32767.
            val adjustedSample = (sample * gain).toInt().coerceIn(
                Short.MIN_VALUE.toInt(),
                Short.MAX_VALUE.toInt()
            ).toShort()
            recordedBuffer.putShort(adjustedSample)
            artistBuffer.putShort(0)
        }
        // Rewinding lets the byte copies below read from the start of each buffer.
        recordedBuffer.rewind()
        artistBuffer.rewind()

        // 确保 buffer 只包含实际的音频数据
        val originalBytes = ByteArray(byteLength)
        val emptyBytes = ByteArray(byteLength)
        recordedBuffer.get(originalBytes)  // 从 buffer 中读取字节到 byteArray 中
        artistBuffer.get(emptyBytes)

        // Nothing is saved or sent unless the activity is ready and dialMediaPlayer is null.
        if (activity.isReady()) {
            if (activity.dialMediaPlayer == null) {
                // 只有在没有播放音频时才写入artist音频数据
                if (!AudioDataManager.isPlaying()) {
                    appendToWavFile(activity.artistAudioFile, artistBuffer)
                }

                // Both the user file and the WebSocket frame get the gain-adjusted samples, and no
                // frame is sent when webSocket is null.
                appendToWavFile(activity.userVoiceFile, recordedBuffer)
                val byteString = ByteString.of(*originalBytes)
                activity.webSocket?.send(byteString)
            }
        }
    }
}
