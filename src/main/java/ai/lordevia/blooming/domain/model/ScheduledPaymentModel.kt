/*
 * Immutable entry linking an artist and a PlanModel to a renewDate stored as a Long.
 */
package ai.lordevia.blooming.domain.model

data class ScheduledPaymentModel(
    val artist: ArtistModel,
    val renewDate: Long,
    val plan: PlanModel
)
