/*
 * One suspend call whose Flow emits the UserProfileModel wrapped in ApiResponse.
 */
package api

import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow
import profile.UserProfileModel

interface UserProfileService {
    suspend fun getUserProfile(): Flow<ApiResponse<UserProfileModel>>
}
