package com.zalvatec.bloomingtalk.fancall.history

import app.model.CallSessionModel

/**
 * isLoading defaults to true, so a freshly built state already reports loading.
 * savingSessions is kept apart from sessions, so a list reload never drops in-progress rows.
 */
data class CallHistoryState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val sessions: List<CallSessionModel> = emptyList(),
    val deleteTarget: CallSessionModel? = null,
    /** Sessions that are currently being saved. */
    val savingSessions: List<CallSessionModel> = emptyList(),
)
