/*
 * Three invite-code calls, each suspending and returning a Flow of ApiResponse; createInviteCode
 * yields an OnboardingArtistList rather than a code.
 */
package api

import app.model.InviteCodeStatus
import app.model.OnboardingArtistList
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface InviteService {
    suspend fun acceptInvite(code: String): Flow<ApiResponse<Boolean>>
    suspend fun createInviteCode(str: String, type: String): Flow<ApiResponse<OnboardingArtistList>>
    suspend fun checkInviteCode(typeId: String, code: String): Flow<ApiResponse<InviteCodeStatus>>
}
