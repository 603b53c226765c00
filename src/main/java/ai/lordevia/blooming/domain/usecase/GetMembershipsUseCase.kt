/*
 * Delegates without arguments to MembershipService.getMyMemberships and returns its Flow of
 * ApiResponse holding a list of MyMembership.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService
import app.model.MyMembership
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMembershipsUseCase(private val repository: MembershipService) {
    suspend fun getMyMemberships(): Flow<ApiResponse<List<MyMembership>>> = repository.getMyMemberships()
}
