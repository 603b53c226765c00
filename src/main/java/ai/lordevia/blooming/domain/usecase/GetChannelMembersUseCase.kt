package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChannelMembersUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(chatId: Long?) = repository.getChatMembers(chatId)
}
