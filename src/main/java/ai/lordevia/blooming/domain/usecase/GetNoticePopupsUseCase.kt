/*
 * Fetches notice popups by delegating to NoticeService.getNoticePopups and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.NoticeService

class GetNoticePopupsUseCase(private val repository: NoticeService) {
     suspend fun getNoticePopups() = repository.getNoticePopups()
}
