/*
 * Looks up one notice by passing the event id to NoticeService.getNoticeDetail and returns its
 * NoticeDetail response flow.
 */
package ai.lordevia.blooming.domain.usecase

import api.NoticeService
import app.model.NoticeDetail
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetNoticeDetailUseCase(private val repository: NoticeService) {
    suspend fun getNoticeDetail(eventId: Long): Flow<ApiResponse<NoticeDetail>> =
        repository.getNoticeDetail(eventId)
}
