package com.zalvatec.bloomingtalk.fancall.history

import app.model.CallSessionModel

/**
 * Loading is rejected only through view model state; intents carry no validation.
 */
sealed interface HistoryIntent {
    /** 목록 로드 및 녹화 중 콜 구독 개시. */
    data object Load : HistoryIntent
    /**
     * 추가 로드. 리스트 끝 도달 시 호출.
     * VM에서 PAGINATION_ENABLED=false인 동안은 무동작.
     */
    data object LoadMore : HistoryIntent
    /** 행 탭. 재생 정보(url·길이)가 없으면 삭제 다이얼로그로 fallback. */
    data class ClickItem(val session: CallSessionModel) : HistoryIntent
    /**
     * Carries no session; CallHistoryState.deleteTarget is the field that holds one.
     * Deletes the current deleteTarget and does nothing when it is null.
     */
    data object ConfirmDelete : HistoryIntent
    /**
     * Clears deleteTarget without any request.
     */
    data object DismissDelete : HistoryIntent
}
