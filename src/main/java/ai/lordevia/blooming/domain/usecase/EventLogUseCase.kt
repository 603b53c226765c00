/*
 * Forwards tenant and event type, plus optional subType and artistId, to the event repository's
 * createEvent and returns an ApiState flow of Unit.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.EventRepository

import kotlinx.coroutines.flow.Flow

class EventLogUseCase(val repository: EventRepository) {
    /**
     * Optional fields the caller omits are sent as null.
     */
    suspend operator fun invoke(
        tenant: String,
        eventType: String,
        subType: String? = null,
        artistId: Long? = null
    ): Flow<ApiState<Unit>> = repository.createEvent(
        tenant = tenant,
        eventType = eventType,
        subType = subType,
        artistId = artistId
    )
}
