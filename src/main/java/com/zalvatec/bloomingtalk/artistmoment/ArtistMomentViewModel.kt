/*
 * Drives a screen that lists moments, opens a per-moment menu, confirms and performs deletions,
 * and requests navigation. The UI sends intents to onIntent, reads snapshots from state and
 * consumes one-shot navigation or result messages from effect. Full loads and next-page loads
 * share one job slot and the hasMore flag, so a full load cancels any paging in flight and resets
 * paging. Deleting runs in two steps: ClickDelete moves the menu's moment into deletingMomentId,
 * then ConfirmDelete consumes it.
 */
package com.zalvatec.bloomingtalk.artistmoment

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.DeleteMomentUseCase
import ai.lordevia.blooming.domain.usecase.GetFeedPageUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.base.isTrueResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.result.ApiResponse

/**
 * 아티스트 모먼트 화면 ViewModel.
 */
class ArtistMomentViewModel(
    private val getMoments: GetFeedPageUseCase,
    private val deleteMoment: DeleteMomentUseCase,
    private val eventBus: EventBus,
    private val now: () -> Long,
) : ViewModel() {

    /**
     * The clock is read once here, and each full load refreshes nowMs.
     */
    private val _state = MutableStateFlow(
        ArtistMomentState(
            nowMs = now(),
        ),
    )

    val state: StateFlow<ArtistMomentState> = _state.asStateFlow()

    /**
     * Buffered effects wait until the UI collects them; receiveAsFlow hands each effect to only
     * one collector.
     */
    private val _effect = Channel<ArtistMomentEffect>(Channel.BUFFERED)
    val effect: Flow<ArtistMomentEffect> = _effect.receiveAsFlow()

    /**
     * Holds whichever load ran last; loadMoments cancels it, while loadMore overwrites it without
     * cancelling.
     */
    private var loadJob: Job? = null
    /**
     * Gates loadMore; only loads that succeed change it.
     */
    private var hasMore: Boolean = true

    init {
        loadMoments(refresh = false)
        // Any MomentChanged bus event triggers a refresh for as long as the view model lives.
        viewModelScope.launch {
            eventBus.events.collect { event ->
                when (event) {
                    is BusEvent.MomentChanged -> loadMoments(refresh = true)
                    else -> Unit
                }
            }
        }
    }

    fun onIntent(intent: ArtistMomentIntent) {
        when (intent) {
            ArtistMomentIntent.Refresh -> loadMoments(refresh = true)
            ArtistMomentIntent.Retry -> loadMoments(refresh = false)
            ArtistMomentIntent.ReachEnd -> loadMore()

            is ArtistMomentIntent.ClickMoment ->
                emitEffect(ArtistMomentEffect.OpenDetail(intent.moment.id))

            is ArtistMomentIntent.ClickMenu ->
                _state.update { it.copy(menuMomentId = intent.moment.id) }

            ArtistMomentIntent.CloseMenu ->
                _state.update { it.copy(menuMomentId = null) }

            // If no menu is open, deletingMomentId becomes null and the later ConfirmDelete does
            // nothing.
            ArtistMomentIntent.ClickDelete ->
                _state.update {
                    it.copy(
                        menuMomentId = null,
                        deletingMomentId = it.menuMomentId,
                    )
                }

            ArtistMomentIntent.ConfirmDelete -> deleteSelectedMoment()

            ArtistMomentIntent.CancelDelete ->
                _state.update { it.copy(deletingMomentId = null) }

            ArtistMomentIntent.ClickAdd ->
                emitEffect(ArtistMomentEffect.OpenPost)
        }
    }

    private fun deleteSelectedMoment() {
        // Clearing the id before launching makes a repeated ConfirmDelete return here instead of
        // deleting twice.
        val momentId = _state.value.deletingMomentId ?: return
        _state.update { it.copy(deletingMomentId = null) }
        viewModelScope.launch {
            val response = deleteMoment.deleteMoment(momentId).awaitResult()
            val success = response.isTrueResult()

            // A result is reported for both outcomes, but the list reloads only after a successful
            // delete.
            emitEffect(ArtistMomentEffect.ShowDeleteResult(success))
            if (success) {
                loadMoments(refresh = true)
            }
        }
    }

    private fun emitEffect(effect: ArtistMomentEffect) {
        viewModelScope.launch { _effect.send(effect) }
    }

    /**
     * 첫 페이지를 다시 불러온다. 진행 중인 로딩은 취소된다.
     */
    private fun loadMoments(refresh: Boolean) {
        // Cancelling first means only the newest load writes state, and a cancelled loadMore's
        // isLoadingMore flag is reset below.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A refresh sets only isRefreshing, and a first load or retry sets only isLoading.
            _state.update {
                it.copy(
                    isLoading = !refresh,
                    isRefreshing = refresh,
                    isLoadingMore = false,
                    isError = false,
                    nowMs = now(),
                )
            }

            val response = getMoments.getFeedPage().awaitResult()
            // Any response other than SuccessResponse counts as failure.
            val list = (response as? ApiResponse.SuccessResponse)?.data

            // Reset on every successful full load, so an empty first page stops paging until the next
            // refresh.
            if (list != null) hasMore = list.isNotEmpty()

            _state.update { current ->
                if (list == null) {
                    // Existing moments are kept; a failed refresh stays silent, while a failed
                    // first load or retry shows the error.
                    current.copy(
                        isLoading = false,
                        isRefreshing = false,
                        isError = !refresh,
                    )
                } else {
                    current.copy(
                        isLoading = false,
                        isRefreshing = false,
                        moments = list.distinctBy { it.id },
                    )
                }
            }
        }
    }

    /**
     * 마지막 모먼트 이후 페이지를 이어서 불러온다. 빈 페이지를 받으면 더 불러오지 않는다.
     */
    private fun loadMore() {
        val snapshot = _state.value
        val base = snapshot.moments.lastOrNull() ?: return
        // A page is requested only after a non-empty list exists and while no other load is
        // running.
        if (!hasMore || snapshot.isLoading || snapshot.isRefreshing || snapshot.isLoadingMore) return

        _state.update { it.copy(isLoadingMore = true) }
        // Stored so that a later full load can cancel this page request.
        loadJob = viewModelScope.launch {
            val response = getMoments.getFeedPage(lastMomentId = base.id, geohash = base.createdAt)
                .awaitResult()
            val list = (response as? ApiResponse.SuccessResponse)?.data
            // A failed page leaves hasMore unchanged, so reaching the end again retries it.
            if (list != null && list.isEmpty()) hasMore = false

            // For example, current [A, B] plus page [B, C] gives [A, B, C], because distinctBy
            // keeps the first copy.
            _state.update { current ->
                val merged = current.moments + list.orEmpty()
                current.copy(
                    isLoadingMore = false,
                    moments = merged.distinctBy { it.id },
                )
            }
        }
    }
}
