/*
 * Declares one call that logs a named, categorised event with an optional action, chat id and
 * parameter map.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.result.ApiResponse

interface EventApi {
    suspend fun logEvent(
        name: String,
        category: String,
        action: String?,
        chatId: Long?,
        parameters: Map<String, Any?>?
    ): Flow<ApiResponse<Unit>>
}
