/*
 * Fetches the companion chat room from ChatApi, taking no arguments.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetCompanionChatRoomUseCase(private val repository: ChatApi) {
    suspend operator fun invoke() = repository.getCompanionChatRoom()
}
