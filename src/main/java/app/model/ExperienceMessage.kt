package app.model

/**
 * Result of the fan-care experience message check; fancareId is null when nothing was sent.
 */
data class ExperienceMessage(
    val fancareId: Long?,
    val sent: Boolean,
)
