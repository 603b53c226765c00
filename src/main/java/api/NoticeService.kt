/*
 * Notice calls returning Flows of ApiResponse: a status page taking limit, an optional type and a
 * nullable cursor, popups, detail by id, and batch read marking by id list.
 */
package api

import app.model.NoticeDetail
import app.model.NoticePage
import app.model.NoticePopup
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface NoticeService {
    suspend fun getNoticeStatus(limit: Int, type: String?, cursor: Long?): Flow<ApiResponse<NoticePage>>
    suspend fun getNoticePopups(): Flow<ApiResponse<List<NoticePopup>>>
    suspend fun markNoticesRead(ids: List<Long>): Flow<ApiResponse<Boolean>>
    suspend fun getNoticeDetail(id: Long): Flow<ApiResponse<NoticeDetail>>
}
