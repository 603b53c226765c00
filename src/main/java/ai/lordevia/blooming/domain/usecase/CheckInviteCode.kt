/*
 * Forwards an invite code and its check type to InviteService.checkInviteCode and returns the
 * resulting flow of InviteCodeStatus responses.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.InviteService
import app.model.InviteCodeStatus
import app.result.ApiResponse

/**
 * UseCase for checking invitation code
 */
class CheckInviteCode(
    private val repository: InviteService
) {
    suspend fun execute(
        code: String,
        checkType: String
    ): Flow<ApiResponse<InviteCodeStatus>> {
        // Both strings go through unchanged; this method does not reject an empty code.
        return repository.checkInviteCode(code, checkType)
    }
}
