/*
 * A flag for showing a nudge, paired with an integer target count.
 */
package app.model

data class NudgeStatus(
    val showNudge: Boolean,
    val targetCount: Int
)
