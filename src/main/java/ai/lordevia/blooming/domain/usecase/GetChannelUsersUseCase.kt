/*
 * Fetches one page of chat messages through ChatApi.getChatMessagesPage; lastCreatedAt defaults to
 * null when the caller omits it.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChannelUsersUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(
        channel: String,
        pageSize: Int,
        lastCreatedAt: Long? = null
    ) =
        repository.getChatMessagesPage(channel, pageSize, lastCreatedAt)
}
