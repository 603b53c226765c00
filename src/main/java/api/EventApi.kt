package api

import kotlinx.coroutines.flow.Flow as f_2
import kotlin.Unit as I_2
import app.result.ApiResponse

interface EventApi {
    /**
     * chatId and parameters may be null, and individual parameter values may be null too.
     */
    suspend fun logEvent(
        name: String,
        category: String,
        action: String?,
        chatId: Long?,
        parameters: Map<String, Any?>?
    ): f_2<ApiResponse<I_2>>
}
