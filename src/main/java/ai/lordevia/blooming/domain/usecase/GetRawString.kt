package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.TokenProvider
import app.result.ApiResponse

class GetRawString(
    private val repository: TokenProvider
) {
    /**
     * Takes no arguments and returns the fetchToken result as a String response.
     */
    suspend fun execute(): f_2<ApiResponse<String>> {
        return repository.fetchToken()
    }
}
