/*
 * Converts notice API responses into screen models, replacing a null id with 0 and null text with
 * an empty string, and passing each scheduledAt through parseDateTime. The page mapper reuses the
 * list-item mapper for every notice.
 */
package app.mapper

import app.dto.parseDateTime
import app.dto.NoticeDetailData
import app.dto.NoticeListData
import app.dto.NoticePopupItem
import app.model.NoticeDetail
import app.model.NoticeItem
import app.model.NoticePage
import app.model.NoticePopup

/**
 * 공지 상세 응답을 화면용 모델로 변환한다.
 */
fun NoticeDetailData.toArtistModel(): NoticeDetail = NoticeDetail(
    id = id ?: 0,
    title = title.orEmpty(),
    scheduledAt = parseDateTime(scheduledAt),
    bodyContent = bodyContent.orEmpty()
)

/**
 * 공지 목록 항목을 화면용 모델로 변환한다.
 */
fun app.dto.NoticeItem.toGenreModel(): NoticeItem = NoticeItem(
    id = id ?: 0,
    title = title.orEmpty(),
    scheduledAt = parseDateTime(scheduledAt)
)

/**
 * A null notices list yields an empty page, while the paging cursor fields lastScheduledAt and
 * lastId are copied unchanged and may stay null.
 */
fun NoticeListData.toAlbumDetail(): NoticePage = NoticePage(
    notices = notices.orEmpty().map { it.toGenreModel() },
    lastScheduledAt = lastScheduledAt,
    lastId = lastId
)

/**
 * 공지 팝업 응답을 화면용 모델로 변환한다.
 */
fun NoticePopupItem.toLabelModel(): NoticePopup = NoticePopup(
    noticeId = id ?: 0,
    title = title.orEmpty(),
    popupContent = popupContent.orEmpty(),
    scheduledAt = parseDateTime(scheduledAt)
)
