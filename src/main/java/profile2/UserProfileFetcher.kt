package profile2

import api.UserProfileService
import app.result.ApiResponse
import profile.UserProfileModel
import I4.f_2

class UserProfileFetcher(
    private val repository: UserProfileService
) {
    /**
     * Delegates straight to the service; the result is returned unmapped.
     */
    suspend fun fetchUserProfile(): f_2<ApiResponse<UserProfileModel>> {
        return repository.getUserProfile()
    }
}
