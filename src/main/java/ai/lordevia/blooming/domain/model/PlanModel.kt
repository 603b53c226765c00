/*
 * Immutable value pairing a plan id with its name; ScheduledPaymentModel embeds it.
 */
package ai.lordevia.blooming.domain.model

data class PlanModel(
    val id: Long,
    val name: String
)
