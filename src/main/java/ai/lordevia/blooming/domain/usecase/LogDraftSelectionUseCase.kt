/*
 * Forwards a channel, draft text and DraftAction to ChatRepository.logDraftSelection, returning
 * that ApiState<Boolean> flow as is.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.DraftAction
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class LogDraftSelectionUseCase(val repository: ChatRepository) {
    /**
     * As an operator, it runs with call syntax, as in useCase(channel, text, action).
     */
    suspend operator fun invoke(channel: String, draftText: String, action: DraftAction): Flow<ApiState<Boolean>> =
        repository.logDraftSelection(channel, draftText, action)
}
