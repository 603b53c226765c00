/*
 * One suspend call whose Flow emits a token String wrapped in ApiResponse.
 */
package api

import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface TokenProvider {
    suspend fun fetchToken(): Flow<ApiResponse<String>>
}
