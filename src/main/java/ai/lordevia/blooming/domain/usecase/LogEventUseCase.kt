/*
 * Forwards name, category and action to EventApi.logEvent. chatId and parameters default to null
 * and are passed through as given.
 */
package ai.lordevia.blooming.domain.usecase

import api.EventApi

class LogEventUseCase(private val repository: EventApi) {
    suspend operator fun invoke(
        name: String,
        category: String,
        action: String,
        chatId: Long? = null,
        parameters: Map<String, Any?>? = null
    ) = repository.logEvent(name, category, action, chatId, parameters)
}
