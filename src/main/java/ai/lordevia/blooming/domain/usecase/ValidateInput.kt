/*
 * Sends one code to InviteService.acceptInvite and returns its Boolean response flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.InviteService
import app.result.ApiResponse

class ValidateInput(
    private val repository: InviteService
) {
    suspend fun execute(
        code: String
    ): Flow<ApiResponse<Boolean>> {
        return repository.acceptInvite(code)
    }
}
