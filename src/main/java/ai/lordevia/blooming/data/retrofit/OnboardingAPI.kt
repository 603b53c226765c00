/*
 * Declares onboarding lookups keyed by a tenant name: tenant details, an invitation-code check for
 * that tenant, and its onboarding artist list.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.InviteCodeResponse
import app.dto.OnboardingArtistsResponse
import app.dto.TenantResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface OnboardingAPI {

    /**
     * Only this call takes an api_key header, and the caller passes it on each call rather than
     * the annotation fixing it. Tenant and language are required query values.
     */
    @GET("api/users/artists/onboarding")
    suspend fun getArtists(
        @Header("api_key") apiKey: String,
        @Query("tenant_name") tenantName: String,
        @Query("language") language: String
    ): Response<BaseResponse<OnboardingArtistsResponse>>

    @GET("api/utils/tenants")
    suspend fun getTenant(
        @Query("tenant_name") tenantName: String
    ): Response<BaseResponse<TenantResponse>>

    /**
     * Both code and tenant_name are non-null, so a code is always sent together with a tenant.
     */
    @GET("api/utils/check/invitation-code")
    suspend fun checkInviteCode(
        @Query("code") code: String,
        @Query("tenant_name") tenantName: String
    ): Response<BaseResponse<InviteCodeResponse>>
}
