package com.zalvatec.bloomingtalk.fancall.history

import app.model.CallSessionModel

/**
 * savingSessions is kept apart from sessions, so a list reload never drops in-progress rows.
 */
data class CallHistoryState(
  val isLoading: Boolean = false,
  val isLoadingMore: Boolean = false,
  val sessions: List<CallSessionModel> = emptyList(),
  val deleteTarget: CallSessionModel? = null,
  val savingSessions: List<CallSessionModel> = emptyList(),
)
