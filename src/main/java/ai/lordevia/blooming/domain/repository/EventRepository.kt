/*
 * Sends an event by tenant and type; subType and artistId are nullable, and success carries only
 * Unit.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow

interface EventRepository {

    suspend fun createEvent(
        tenant: String,
        eventType: String,
        subType: String?,
        artistId: Long?
    ): Flow<ApiState<Unit>>
}
