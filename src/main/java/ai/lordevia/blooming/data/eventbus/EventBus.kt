/*
 * In-process event channel with no replay or buffer: publish suspends until every current
 * subscriber takes the event.
 */
package ai.lordevia.blooming.data.eventbus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter

class EventBus {
    val events = MutableSharedFlow<BusEvent>()

    suspend fun publish(event: BusEvent) {
        events.emit(event)
    }

    /**
     * Never returns on its own, so cancel the calling coroutine to unsubscribe.
     */
    suspend fun subscribeEvent(event: BusEvent, onEvent: () -> Unit) {
        events.filter { it == event }
            .collect {
                onEvent()
            }
    }
}
