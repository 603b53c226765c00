/*
 * Wraps each NoticeAPI call in a cold Flow that runs on the IO dispatcher and emits one
 * ApiResponse. Every method calls the API, maps the body's data, and emits SuccessResponse only
 * when the status is successful and the mapped data is non-null. Otherwise it emits ErrorResponse
 * with the error body text and HTTP code. Exceptions are turned into an ErrorResponse carrying
 * only the message. Nothing runs until the flow is collected, and no state is shared between
 * calls.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.NoticeAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.mapper.toAlbumDetail
import app.mapper.toArtistModel
import app.mapper.toLabelModel
import app.model.NoticeDetail
import app.model.NoticePage
import app.model.NoticePopup
import app.request.MarkNoticePopupsSeenRequest
import app.result.ApiResponse
import api.NoticeService

class NoticeRepositoryImpl(
    private val api: NoticeAPI
) : NoticeService {
    
    override suspend fun markNoticesRead(noticeIds: List<Long>): Flow<ApiResponse<Boolean>> = flow {
        try {
            // The success value is the server's flag, not the ids, so a 2xx reply whose flag is
            // false still arrives as SuccessResponse(false).
            val response = api.markNoticePopupsSeen(MarkNoticePopupsSeenRequest(noticeIds))
            val data = response.body()?.data
            if (response.isSuccessful && data != null) {
                emit(ApiResponse.SuccessResponse(data.success))
            } else {
                // A missing error body becomes an empty string; the code is the HTTP status, for
                // example 404.
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            // No HTTP code is passed here, and a null message becomes an empty string.
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
    
    override suspend fun getNoticeStatus(size: Int, lastScheduledAt: String?, lastId: Long?): Flow<ApiResponse<NoticePage>> = flow {
        try {
            // size and both cursor values go to getNotices unchanged, so null cursors are sent as
            // null.
            val response = api.getNotices(size, lastScheduledAt, lastId)
            val data = response.body()?.data?.toAlbumDetail()
            // A 2xx response with no body or no data takes the error branch, carrying the 2xx
            // code.
            if (response.isSuccessful && data != null) {
                emit(ApiResponse.SuccessResponse(data))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
    
    override suspend fun getNoticeDetail(noticeId: Long): Flow<ApiResponse<NoticeDetail>> = flow {
        try {
            val response = api.getNoticeDetail(noticeId)
            val data = response.body()?.data?.toArtistModel()
            if (response.isSuccessful && data != null) {
                emit(ApiResponse.SuccessResponse(data))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
    
    override suspend fun getNoticePopups(): Flow<ApiResponse<List<NoticePopup>>> = flow {
        try {
            val response = api.getNoticePopups()
            // A null popups list takes the error branch, while an empty list succeeds with an
            // empty list.
            val data = response.body()?.data?.popups?.map { it.toLabelModel() }
            if (response.isSuccessful && data != null) {
                emit(ApiResponse.SuccessResponse(data))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
}
