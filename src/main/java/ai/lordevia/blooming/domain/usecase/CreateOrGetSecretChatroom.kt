/*
 * Requests the SecretChatroom for one artist id through ChatApi and returns the response flow
 * without inspecting or caching it.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.model.SecretChatroom
import app.result.ApiResponse

/**
 * UseCase for creating or retrieving secret chatroom
 */
class CreateOrGetSecretChatroom(
    private val repository: ChatApi
) {
    suspend fun execute(
        artistId: Long
    ): Flow<ApiResponse<SecretChatroom>> {
        // This class has no create-or-reuse logic of its own; the single repository call carries
        // all of it.
        return repository.createOrGetSecretChatroom(artistId)
    }
}
