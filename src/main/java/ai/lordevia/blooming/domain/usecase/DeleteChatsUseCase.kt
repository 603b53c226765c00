/*
 * Passes a list of Long ids to NoticeService.markNoticesRead and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.NoticeService

class DeleteChatsUseCase(private val repository: NoticeService) {
    suspend operator fun invoke(paths: List<Long>) =
        repository.markNoticesRead(paths)
}
