package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.model.ExperienceMessage
import app.result.ApiResponse

class GetItemById(
    private val repository: ChatApi
) {
    /**
     * messageId is passed to getChatPolicy, and the response holds an ExperienceMessage.
     */
    suspend fun execute(
        messageId: String
    ): f_2<ApiResponse<ExperienceMessage>> {
        return repository.getChatPolicy(messageId)
    }
}
