/*
 * Lets callers send an anniversary message to a channel by calling this object, returning the chat
 * repository's result flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class SendAnniversaryMessageUseCase(
    private val repository: ChatRepository
) {
    suspend operator fun invoke(
        channel: String
    ): Flow<ApiState<Boolean>> {
        // The channel is passed through as given, with no checks or mapping of the result here.
        return repository.sendAnniversaryMessage(channel)
    }
}
