package app.call2

/**
 * 表示可用的音频设备
 */
data class CallAudioDevice(
    val id: String,
    val name: String,
    val type: String
)
