/*
 * Forwards limit, type and nullable cursor to NoticeService.getNoticeStatus and returns its
 * result.
 */
package ai.lordevia.blooming.domain.usecase

import api.NoticeService

class GetNoticesUseCase(private val repository: NoticeService) {
    suspend operator fun invoke(limit: Int, type: String, cursor: Long?) =
        repository.getNoticeStatus(limit, type, cursor)
}
