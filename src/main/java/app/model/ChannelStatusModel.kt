/*
 * Immutable holder for a channel's chat availability, remaining free trials and status string.
 */
package app.model

data class ChannelStatusModel(
    val dailyFreeChatAvailable: Boolean,
    val freeTrialRemaining: Int,
    val status: String,
    val chatAvailable: Boolean,
)
