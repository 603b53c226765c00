/*
 * Links an artist to a plan, with the renewal date held as a Long.
 */
package app.model

import ai.lordevia.blooming.domain.model.PlanModel

data class ScheduledPayment(
    val artist: ArtistModel,
    val renewDate: Long,
    val plan: PlanModel,
)
