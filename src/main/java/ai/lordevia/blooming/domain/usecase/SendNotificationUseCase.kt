/*
 * Forwards an event name, an automatic event name and optional params, value and item map to
 * EventApi.logEvent, returning its Unit response flow.
 */
package ai.lordevia.blooming.domain.usecase

import api.EventApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class SendNotificationUseCase(private val repository: EventApi) {
    /**
     * The last three arguments default to null, so callers may pass only the two names.
     */
    suspend fun sendNotification(eventName: String, automaticEventName: String, eventParams: String? = null, eventValue: Long? = null, items: Map<String, Any>? = null): Flow<ApiResponse<Unit>> =
        repository.logEvent(eventName, automaticEventName, eventParams, eventValue, items)
}
