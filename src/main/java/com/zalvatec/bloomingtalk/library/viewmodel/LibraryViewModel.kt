/*
 * Keeps a paged list of image, video and audio items for one channel, and turns UI intents into
 * state changes and one-off download requests. handleIntent routes each intent: load fetches the
 * first page and resets the paging flags, loadMore appends the next page, and the selection
 * methods edit selectedIds. Every change replaces the single _state value through copy, while
 * download requests leave through the _effect channel. setChannelName must run before any Load or
 * LoadMore, because both read the lateinit channelName.
 */
package com.zalvatec.bloomingtalk.library.viewmodel

import ai.lordevia.blooming.domain.usecase.QueryItemsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.MediaLibraryItemModel
import app.model.MediaType
import app.result.ApiResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.zalvatec.bloomingtalk.library.effect.DownloadEffect
import com.zalvatec.bloomingtalk.library.intent.LibraryIntent
import com.zalvatec.bloomingtalk.library.state.LibraryUiState

class LibraryViewModel(
    private val getMediaLibraryUseCase: QueryItemsUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(LibraryUiState())
    val state = _state.asStateFlow()

    /**
     * The channel hands each effect to one collector once, and unlike the state flow it does not
     * replay; send can suspend, so callers launch a coroutine for it.
     */
    private val _effect = Channel<DownloadEffect>()
    val effect = _effect.receiveAsFlow()

    private lateinit var channelName: String
    private var loadJob: Job? = null
    private var loadMoreJob: Job? = null

    fun setChannelName(channelName: String) {
        // Only the first call takes effect, so the queried channel stays fixed for the life of
        // this ViewModel.
        if (this::channelName.isInitialized) return
        this.channelName = channelName
    }

    fun handleIntent(intent: LibraryIntent) {
        when (intent) {
            is LibraryIntent.Load -> load()
            is LibraryIntent.LoadMore -> loadMore()
            is LibraryIntent.SetSelectionMode -> setSelectionMode(intent.enabled)
            is LibraryIntent.ToggleItem -> toggleSelection(intent.item)
            is LibraryIntent.Refresh -> saveSelected()
            is LibraryIntent.Move -> {
                _state.value = _state.value.copy(focusedIndex = null)
            }

            is LibraryIntent.SelectItem -> {
                _state.value = _state.value.copy(focusedIndex = intent.index)
                // Prefetch next page as the user nears the end of the loaded list.
                if (intent.index >= _state.value.items.lastIndex - VIEWER_PREFETCH) {
                    // With 30 items lastIndex is 29, so selecting index 24 or higher asks for
                    // more; loadMore's own guards drop the call while a load is already running.
                    loadMore()
                }
            }

            is LibraryIntent.Delete -> downloadCurrent()
            is LibraryIntent.ToggleIndex -> {
                _state.value = _state.value.copy(focusedIndex = intent.index)
            }
        }
    }

    private fun downloadCurrent() {
        val current = _state.value.currentItem ?: return
        // Like saveSelected, the request is dropped while isBusy is set.
        if (_state.value.isBusy) return
        viewModelScope.launch { _effect.send(DownloadEffect.DownloadRequest(listOf(current))) }
    }

    private fun load() {
        // Both jobs are cancelled so that a late response from an older query cannot overwrite the
        // fresh first page.
        loadJob?.cancel()
        loadMoreJob?.cancel()
        _state.value = _state.value.copy(
            isLoading = true,
            isError = false,
            endReached = false,
            isLoadingMore = false,
        )
        loadJob = viewModelScope.launch {
            getMediaLibraryUseCase.query(
                types = DETAIL_TYPES,
                musicShare = PAGE_SIZE,
                unreadOnly = true,
                query = channelName,
            ).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // Missing data is treated as an empty page.
                        val items = response.data?.items ?: emptyList()
                        // totalCount falls back to the number loaded, and a short page ends
                        // paging: 12 items is below 30, so endReached becomes true.
                        _state.value = _state.value.copy(
                            isLoading = false,
                            items = items,
                            totalCount = response.data?.totalSize ?: items.size,
                            endReached = items.size < PAGE_SIZE,
                        )
                    }

                    is ApiResponse.ErrorResponse ->
                        _state.value = _state.value.copy(isLoading = false, isError = true)

                    is ApiResponse.EmptyResponse -> Unit
                }
            }
        }
    }

    private fun loadMore() {
        val s = _state.value
        // No paging during the first load, after a failed first load, or while another page is
        // loading.
        if (s.isLoading || s.isError || s.isLoadingMore) return
        // An empty list has no last item to use as the cursor, so there is nothing to page from.
        val lastItem = s.items.lastOrNull() ?: return
        loadMoreJob?.cancel()
        // A failed page only clears isLoadingMore and leaves isError unset, so a later scroll
        // retries.
        loadMoreJob = viewModelScope.launch {
            _state.value = _state.value.copy(isLoadingMore = true)
            getMediaLibraryUseCase.query(
                types = DETAIL_TYPES,
                musicShare = PAGE_SIZE,
                chatId = lastItem.id,
                cursor = lastItem.sentAt,
                query = channelName,
            ).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        val newItems = response.data?.items ?: emptyList()
                        // Skip items that are already loaded, matched by id.
                        val known = _state.value.items.map { it.id }.toSet()
                        // For example, if the list holds ids 1 to 30 and the page returns ids 30
                        // to 59, only ids 31 to 59 are appended.
                        val deduped = newItems.filterNot { it.id in known }
                        // endReached is judged on the page size before deduplication, so a full
                        // page of duplicates does not end paging.
                        _state.value = _state.value.copy(
                            isLoadingMore = false,
                            items = _state.value.items + deduped,
                            endReached = newItems.size < PAGE_SIZE,
                        )
                    }

                    is ApiResponse.ErrorResponse ->
                        _state.value = _state.value.copy(isLoadingMore = false)

                    is ApiResponse.EmptyResponse -> Unit
                }
            }
        }
    }

    private fun saveSelected() {
        val picked = _state.value.selectedItems
        if (picked.isEmpty() || _state.value.isBusy) return
        viewModelScope.launch { _effect.send(DownloadEffect.DownloadRequest(picked)) }
    }

    private fun setSelectionMode(enabled: Boolean) {
        // Turning selection off discards the picked ids, while turning it on keeps any that exist.
        _state.value = _state.value.copy(
            selectionMode = enabled,
            selectedIds = if (enabled) _state.value.selectedIds else emptyList(),
        )
    }

    private fun toggleSelection(item: MediaLibraryItemModel) {
        val current = _state.value.selectedIds
        // Adds the id if absent and removes it if present.
        _state.value = _state.value.copy(
            selectedIds = if (item.id in current) current - item.id else current + item.id,
        )
    }

    /**
     * Leaves selection mode, drops the picked ids and clears the refreshing flag in one update.
     */
    fun clearSelection() {
        _state.value = _state.value.copy(
            selectionMode = false,
            selectedIds = emptyList(),
            isRefreshing = false,
        )
    }

    fun setRefreshing(refreshing: Boolean) {
        _state.value = _state.value.copy(isRefreshing = refreshing)
    }

    companion object {
        private const val PAGE_SIZE = 30
        private const val VIEWER_PREFETCH = 5
        private val DETAIL_TYPES = listOf(MediaType.IMAGE, MediaType.VIDEO, MediaType.AUDIO)
    }
}
