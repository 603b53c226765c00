/*
 * Sealed, so an exhaustive when over DmPreview must handle every case, and adding a case breaks
 * such a when until it does. Text is the only case carrying data.
 */
package com.zalvatec.bloomingtalk.dmlist

/**
 * 리스트 1행 프리뷰. 본문이 비어 있으면 contentType 으로 대체 문구.
 */
sealed interface DmPreview {
    data class Text(val text: String) : DmPreview
    data object Photo : DmPreview
    data object Video : DmPreview
    data object Voice : DmPreview
    data object Music : DmPreview          // 음악 카드 콘텐츠용 대체 문구.
    data object Deleted : DmPreview        // 삭제된 메시지.
    data object Hidden : DmPreview         // open_at ≠ null && now ≤ open_at → 누출 없이 플레이스홀더.
}
