/*
 * Immutable snapshot of chat availability flags, the remaining free trial count and a status
 * string.
 */
package ai.lordevia.blooming.domain.model

data class ChannelStatusModel(
    val dailyFreeChatAvailable: Boolean,
    val freeTrialRemaining: Int,
    val status: String,
    val chatAvailable: Boolean,
)
