package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.InviteService
import app.result.ApiResponse

class ValidateInput(
    private val repository: InviteService
) {
    /**
     * Sends the code straight to acceptInvite, with no local checks here.
     */
    suspend fun execute(
        code: String
    ): f_2<ApiResponse<Boolean>> {
        return repository.acceptInvite(code)
    }
}
