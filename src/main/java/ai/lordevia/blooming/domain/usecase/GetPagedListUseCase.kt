/*
 * Passes the limit, the optional type and the optional last notice id to
 * NoticeService.getNoticeStatus unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.NoticeService

class GetPagedListUseCase(private val repository: NoticeService) {
     suspend fun getPagedList(limit: Int, type: String?, lastNoticeId: Long?) = repository.getNoticeStatus(limit, type, lastNoticeId)
}
