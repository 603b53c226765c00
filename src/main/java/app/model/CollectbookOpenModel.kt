/*
 * Holds an optional open type, subscription period and video call seconds; openType is a plain
 * nullable String, so the companion constants do not limit its value.
 */
package app.model

data class CollectbookOpen(
    val openType: String?,
    val subscriptionPeriod: Int?,
    val videoCallSeconds: Int?,
) {
    companion object {
        const val FIRST_SUBSCRIBE = "first_subscribe"
        const val CONTINUOUS_SUBSCRIPTION = "continuous_subscription"
        const val HEART_LEVEL_UP = "heart_level_up"
        const val VIDEO_CALL = "video_call"
    }
}
