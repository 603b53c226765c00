/*
 * Forwards a room id, a sentAt string and an ActionType unchanged to ChatApi.updateChatSettings.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.model.ActionType

class BlockUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(roomId: String, sentAt: String, type: ActionType) =
        repository.updateChatSettings(roomId, sentAt, type)
}
