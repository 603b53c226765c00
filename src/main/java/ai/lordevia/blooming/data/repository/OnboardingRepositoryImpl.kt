package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.OnboardingAPI
import api.InviteService
import app.mapper.isEnabled
import app.mapper.toPreferenceModel
import app.mapper.toTagModel
import app.model.InviteCodeStatus
import app.model.OnboardingArtistList
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * The onboarding calls of the sign-up screens: whether the tenant asks for an invitation code, the
 * artists to pick from, and the check of an entered code.
 */
class OnboardingRepositoryImpl(
    private val api: OnboardingAPI,
) : InviteService {

    // Whether the tenant requires an invitation code (its whitelist check).
    override suspend fun acceptInvite(code: String): Flow<ApiResponse<Boolean>> =
        apiCall(request = { api.getTenant(code) }, map = { it.isEnabled() })

    override suspend fun createInviteCode(str: String, type: String): Flow<ApiResponse<OnboardingArtistList>> =
        apiCall(request = { api.getArtists(API_KEY, str, type) }, map = { it.toTagModel() })

    override suspend fun checkInviteCode(typeId: String, code: String): Flow<ApiResponse<InviteCodeStatus>> =
        apiCall(request = { api.checkInviteCode(typeId, code) }, map = { it.toPreferenceModel() })

    companion object {
        // Sent as the api_key header of the onboarding artist list.
        private const val API_KEY = "YOUR_ONBOARDING_API_KEY"
    }
}
