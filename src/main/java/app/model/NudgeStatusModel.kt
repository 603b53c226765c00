package app.model

/**
 * targetCount is an unconstrained Int; nothing ties it to showNudge.
 */
data class NudgeStatusModel(
    val showNudge: Boolean,
    val targetCount: Int
)
