/*
 * Subscription outcome with a success flag, a collect book open flag and a membership id.
 */
package app.model

data class SubscribeResult(
    val success: Boolean,
    val collectBookOpen: Boolean,
    val membershipId: Int,
)
