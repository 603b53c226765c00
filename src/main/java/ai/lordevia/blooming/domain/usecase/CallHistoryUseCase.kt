/*
 * Forwards artist id, page size and cursor to ChatApi.getChatMessagesPage. cursorId defaults to
 * null.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class CallHistoryUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(artistId: String, size: Int, cursorId: Long? = null) =
        repository.getChatMessagesPage(artistId, size, cursorId)
}
