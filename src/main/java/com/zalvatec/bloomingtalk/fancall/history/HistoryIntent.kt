package com.zalvatec.bloomingtalk.fancall.history

import app.model.CallSessionModel

sealed interface HistoryIntent {
    data object Load : HistoryIntent
    data object LoadMore : HistoryIntent
    data class ClickItem(val session: CallSessionModel) : HistoryIntent
    /**
     * Carries no session; CallHistoryState.deleteTarget is the field that holds one.
     */
    data object ConfirmDelete : HistoryIntent
    data object DismissDelete : HistoryIntent
}
