/*
 * Keeps the state of a paged notice list and turns UI intents into loads or one-off navigation
 * effects. A full load resets the state and fetches the first page. Each further load asks for the
 * next page, starting from the cursor pair (lastScheduledAt, lastId) that the previous successful
 * page stored. Two collectors write the responses back into the shared state flow: one replaces
 * the list and one appends to it. A new full load cancels any load-more still running.
 */
package com.zalvatec.bloomingtalk.notice.viewmodel

import ai.lordevia.blooming.domain.usecase.GetPagedListUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.notice.effect.NoticeEffect
import com.zalvatec.bloomingtalk.notice.intent.NoticeIntent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.NoticePage
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.notice.state.NoticeListState

class NoticeViewModel(
    private val getNoticesUseCase: GetPagedListUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(NoticeListState())
    val state: StateFlow<NoticeListState> = _state.asStateFlow()

    /**
     * The default Channel has no buffer, so send waits until a collector takes the effect, and
     * receiveAsFlow hands each effect to just one collector.
     */
    private val _effect = Channel<NoticeEffect>()
    val effect: Flow<NoticeEffect> = _effect.receiveAsFlow()

    private var loadMoreJob: Job? = null

    fun handleIntent(intent: NoticeIntent) {
        when (intent) {
            is NoticeIntent.LoadNotices -> loadNotices()
            is NoticeIntent.LoadMore -> loadMore()
            is NoticeIntent.OpenNotice -> viewModelScope.launch { _effect.send(NoticeEffect.OpenNotice(intent.id)) }
        }
    }

    private fun loadNotices() {
        // Cancelling here stops an older load-more from appending its page to the list that this
        // refresh is about to replace.
        loadMoreJob?.cancel()
        loadMoreJob = null
        viewModelScope.launch {
            // Replaces the whole state with a fresh default, which drops the old notices, cursor
            // and error.
            _state.value = NoticeListState(isLoading = true)
            getNoticesUseCase.getPagedList(PAGE_SIZE, null, null)
                .collect(initialLoadCollector())
        }
    }

    private fun loadMore() {
        val current = _state.value
        // Prevents overlapping requests and stops paging once the last page has been seen.
        if (current.isLoading || current.isLoadingMore || current.isEndReached) return
        val scheduledAt = current.lastScheduledAt
        val id = current.lastId
        // Without both cursor values there is nothing to page from, for example before any first
        // page has loaded successfully.
        if (scheduledAt == null || id == null) return

        loadMoreJob = viewModelScope.launch {
            _state.value = _state.value.copy(isLoadingMore = true)
            getNoticesUseCase.getPagedList(PAGE_SIZE, scheduledAt, id)
                .collect(loadMoreCollector())
        }
    }

    private fun initialLoadCollector() = object : FlowCollector<ApiResponse<NoticePage>> {
        override suspend fun emit(value: ApiResponse<NoticePage>) = handleResult(value)

        private fun handleResult(response: ApiResponse<NoticePage>) {
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val page = response.data
                    val list = page?.notices ?: emptyList()
                    val current = _state.value
                    _state.value = current.copy(
                        isLoading = false,
                        notices = list,
                        errorMessage = null,
                        isEndReached = list.size < PAGE_SIZE || page?.lastId == null,
                        lastScheduledAt = page?.lastScheduledAt,
                        lastId = page?.lastId
                    )
                }

                is ApiResponse.ErrorResponse -> _state.value = _state.value.copy(
                    isLoading = false,
                    errorMessage = response.message
                )

                else -> Unit
            }
        }
    }

    private fun loadMoreCollector() = object : FlowCollector<ApiResponse<NoticePage>> {
        override suspend fun emit(value: ApiResponse<NoticePage>) = handleResult(value)

        private fun handleResult(response: ApiResponse<NoticePage>) {
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val page = response.data
                    val list = page?.notices ?: emptyList()
                    val current = _state.value
                    // distinctBy keeps the first copy, so a repeated id keeps its position in the
                    // existing list.
                    _state.value = current.copy(
                        isLoadingMore = false,
                        // Append the new page, skipping notices that are already listed
                        notices = (current.notices + list).distinctBy { it.id },
                        isEndReached = list.size < PAGE_SIZE || page?.lastId == null,
                        lastScheduledAt = page?.lastScheduledAt,
                        lastId = page?.lastId
                    )
                }

                is ApiResponse.ErrorResponse -> _state.value = _state.value.copy(isLoadingMore = false)

                else -> Unit
            }
        }
    }

    private companion object {
        /**
         * Used both as the requested page size and as the threshold below which a page counts as
         * the last.
         */
        const val PAGE_SIZE = 20
    }
}
