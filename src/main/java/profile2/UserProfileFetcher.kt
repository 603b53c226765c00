/*
 * Thin wrapper that returns the profile Flow from UserProfileService unchanged, adding no caching,
 * mapping or error handling.
 */
package profile2

import api.UserProfileService
import app.result.ApiResponse
import profile.UserProfileModel
import kotlinx.coroutines.flow.Flow

class UserProfileFetcher(
    private val repository: UserProfileService
) {
    suspend fun fetchUserProfile(): Flow<ApiResponse<UserProfileModel>> {
        return repository.getUserProfile()
    }
}
