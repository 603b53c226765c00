/*
 * Holds seconds per message for voice and video calls, with a default of 6 and 3.
 */
package app.model

data class CallConfigModel(
    val voiceSecondsPerMessage: Int,
    val videoSecondsPerMessage: Int
) {
    fun getSecondsPerMessage(video: Boolean): Int =
        if (video) videoSecondsPerMessage else voiceSecondsPerMessage

    companion object {
        val DEFAULT = CallConfigModel(
            voiceSecondsPerMessage = 6,
            videoSecondsPerMessage = 3
        )
    }
}
