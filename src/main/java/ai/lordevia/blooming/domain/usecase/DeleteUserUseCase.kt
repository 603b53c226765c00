/*
 * Forwards a user id to ArtistApi.deleteUser and returns its Boolean response flow without
 * changes.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class DeleteUserUseCase(private val repository: ArtistApi) {
    suspend fun deleteUser(userId: Long): Flow<ApiResponse<Boolean>> = repository.deleteUser(userId)
}
