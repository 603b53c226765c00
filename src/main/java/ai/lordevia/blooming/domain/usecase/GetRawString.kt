/*
 * Returns the String response flow from TokenProvider.fetchToken as is; the token is neither
 * stored nor inspected.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.TokenProvider
import app.result.ApiResponse

class GetRawString(
    private val repository: TokenProvider
) {
    suspend fun execute(): Flow<ApiResponse<String>> {
        return repository.fetchToken()
    }
}
