/*
 * Turns notice-detail intents into one NoticeDetailState exposed as a read-only StateFlow. A load
 * intent marks loading, then collects the use case's flow and folds each response into the state
 * with copy, so fields a branch does not set keep their old values. An invalid intent only records
 * an error key.
 */
package com.zalvatec.bloomingtalk.notice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ai.lordevia.blooming.domain.usecase.GetNoticeDetailUseCase
import app.model.NoticeDetail
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.notice.intent.NoticeDetailIntent
import com.zalvatec.bloomingtalk.notice.state.NoticeDetailState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NoticeDetailViewModel(
    private val getNoticeDetailUseCase: GetNoticeDetailUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(NoticeDetailState())
    val state: StateFlow<NoticeDetailState> = _state.asStateFlow()

    fun handleIntent(intent: NoticeDetailIntent) {
        when (intent) {
            is NoticeDetailIntent.LoadDetail -> loadDetail(intent.noticeId)
            NoticeDetailIntent.Invalid -> {
                // The error is stored as a key, not display text.
                _state.value = _state.value.copy(isLoading = false, errorMessage = "invalid_notice")
            }
        }
    }

    private fun loadDetail(noticeId: Long) {
        viewModelScope.launch {
            // Clears errors from a previous attempt but keeps detail, so an earlier detail stays
            // in state during a reload.
            _state.value = _state.value.copy(isLoading = true, errorMessage = null, isNotFound = false)
            getNoticeDetailUseCase.getNoticeDetail(noticeId).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse<NoticeDetail> -> {
                        val data = response.data
                        _state.value = _state.value.copy(
                            isLoading = false,
                            detail = data,
                            errorMessage = if (data == null) "not_found" else null,
                        )
                    }
                    is ApiResponse.ErrorResponse<NoticeDetail> -> {
                        val code = response.code
                        _state.value = _state.value.copy(
                            isLoading = false,
                            isNotFound = code == 404,
                            errorMessage = response.message ?: "error",
                        )
                    }
                    else -> Unit
                }
            }
        }
    }
}
