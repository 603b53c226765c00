/*
 * Holds free-trial limits: maximum artist count, total message count and total days.
 */
package app.model

data class FreeTrialInfo(
    val freeTrialMaxArtistCount: Int,
    val freeTrialTotalMessageCount: Int,
    val freeTrialTotalDays: Int,
)
