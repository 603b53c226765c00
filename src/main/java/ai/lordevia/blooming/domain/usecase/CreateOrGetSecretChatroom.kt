package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.model.SecretChatroom
import app.result.ApiResponse

/**
 * UseCase for creating or retrieving secret chatroom
 */
class CreateOrGetSecretChatroom(
    private val repository: ChatApi
) {
    /**
     * Whether a room is created or reused is never decided here, only in
     * createOrGetSecretChatroom.
     */
    suspend fun execute(
        artistId: Long
    ): f_2<ApiResponse<SecretChatroom>> {
        return repository.createOrGetSecretChatroom(artistId)
    }
}
