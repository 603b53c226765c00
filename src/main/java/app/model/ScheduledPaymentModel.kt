package app.model

/**
 * renewDate is a raw Long, unlike the ZonedDateTime dates in other models.
 */
data class ScheduledPaymentModel(
    val artist: ArtistModel,
    val renewDate: Long,
    val plan: PlanModel,
)
