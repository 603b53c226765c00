/*
 * Turns MemoryAction intents into updates of one MemoryState flow, plus one-off events sent
 * through a buffered channel. Loading, paging and search share one cursor (lastId, lastTimestamp,
 * lastSignificance), which applyPage sets from the last item of each page. resetPaging clears that
 * cursor and cancels any page request in flight before each fresh load or search. load cancels a
 * pending search, and the debounced search cancels a running load, so a reload and a search do not
 * both write the lists. Save and delete call their use cases, then patch both lists and the total,
 * public and private counters in place instead of reloading.
 */
package com.zalvatec.bloomingtalk.memory.viewmodel

import ai.lordevia.blooming.domain.usecase.DeleteMemoryUseCase
import ai.lordevia.blooming.domain.usecase.GetMemoriesUseCase
import ai.lordevia.blooming.domain.usecase.SendUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.MemoryModel
import app.model.MemoryPageModel
import app.result.ApiResponse
import memory.MemoryDetailEvent
import memoryui.MemoryAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import ui.memory.MemoryState

class MemoryViewModel(
    private val getMemoriesUseCase: GetMemoriesUseCase,
    private val updateMemoryUseCase: SendUseCase,
    private val deleteMemoryUseCase: DeleteMemoryUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(MemoryState())
    val state: StateFlow<MemoryState> = _state.asStateFlow()

    /**
     * With a buffered channel, an event sent while nothing collects is held until a collector
     * arrives, and receiveAsFlow hands each event to a single collector.
     */
    private val _effect = Channel<MemoryDetailEvent>(Channel.BUFFERED)
    val effect: Flow<MemoryDetailEvent> = _effect.receiveAsFlow()

    private var loadJob: Job? = null
    private var loadMoreJob: Job? = null
    private var searchJob: Job? = null

    /**
     * These three hold the cursor for the next page; when lastId is null, loadMore does nothing.
     */
    private var lastId: Long? = null
    private var lastTimestamp: String? = null
    private var lastSignificance: Double? = null

    fun handleIntent(intent: MemoryAction) {
        when (intent) {
            is MemoryAction.Load -> load()
            is MemoryAction.LoadMore -> loadMore()
            is MemoryAction.SetFilterType -> _state.value = _state.value.copy(filterType = intent.type)
            is MemoryAction.SetSortType -> {
                _state.value = _state.value.copy(sortType = intent.sortType, isSortPopoverOpen = false)
                // In search mode the screen shows searchMemories, so only the main list is
                // reloaded; the current search results keep the old order until the search text
                // changes.
                if (!_state.value.isSearchMode) load()
            }

            is MemoryAction.SetSortPopoverOpen -> _state.value =
                _state.value.copy(isSortPopoverOpen = intent.open)

            is MemoryAction.SetSearchMode -> {
                val enabled = intent.enabled
                // Leaving search mode clears the text and the results, then reloads the main list,
                // because the cursor may still point into search results.
                _state.value = _state.value.copy(
                    isSearchMode = enabled,
                    searchText = if (enabled) _state.value.searchText else "",
                    searchMemories = if (enabled) _state.value.searchMemories else emptyList(),
                )
                if (!enabled) load()
            }

            is MemoryAction.SetSearchText -> setSearchText(intent.text)
            is MemoryAction.ClickMemory -> _state.value =
                _state.value.copy(selectedMemory = intent.memory)

            is MemoryAction.DismissSheet -> _state.value = _state.value.copy(selectedMemory = null)
            is MemoryAction.SaveMemory -> saveMemory(intent.content, intent.isPrivate)
            is MemoryAction.RequestDelete -> _state.value = _state.value.copy(deleteTargetId = intent.id)
            is MemoryAction.DismissDelete -> _state.value = _state.value.copy(deleteTargetId = null)
            is MemoryAction.ConfirmDelete -> confirmDelete()
            is MemoryAction.ClickTip -> viewModelScope.launch {
                _effect.send(MemoryDetailEvent.OpenMemoryDetail)
            }
        }
    }

    private fun load() {
        loadJob?.cancel()
        searchJob?.cancel()
        resetPaging()
        loadJob = viewModelScope.launch {
            // The full-screen loading flag is set only when no memories are shown yet, so a
            // refresh keeps the existing items visible.
            _state.value = _state.value.copy(isLoading = _state.value.memories.isEmpty())
            getMemoriesUseCase(_state.value.sortType.value).collect { result ->
                if (result is ApiResponse.SuccessResponse) {
                    result.data?.let { applyPage(it, replace = true, isSearching = false) }
                    _state.value = _state.value.copy(isLoading = false)
                } else if (result is ApiResponse.ErrorResponse) {
                    _state.value = _state.value.copy(isLoading = false)
                }
            }
        }
    }

    private fun loadMore() {
        // There is no cursor before the first page loads, or after a page came back empty, so
        // there is no next page to request.
        val cursorId = lastId ?: return
        if (_state.value.isLoadingMore) return
        // Search mode with blank text pages the main list, matching what setSearchText shows for
        // blank input.
        val isSearching = _state.value.isSearchMode && !_state.value.searchText.isBlank()
        loadMoreJob = viewModelScope.launch {
            _state.value = _state.value.copy(isLoadingMore = true)
            getMemoriesUseCase(
                _state.value.sortType.value,
                if (isSearching) _state.value.searchText else null,
                cursorId,
                lastTimestamp,
                lastSignificance,
            ).collect { result ->
                if (result is ApiResponse.SuccessResponse) {
                    result.data?.let { applyPage(it, replace = false, isSearching = isSearching) }
                    _state.value = _state.value.copy(isLoadingMore = false)
                } else if (result is ApiResponse.ErrorResponse) {
                    _state.value = _state.value.copy(isLoadingMore = false)
                }
            }
        }
    }

    /**
     * replace starts the list over and append adds to it; isSearching picks searchMemories or
     * memories. The counters are taken only from a replacing first page, because later pages would
     * repeat them.
     */
    private fun applyPage(page: MemoryPageModel, replace: Boolean, isSearching: Boolean) {
        if (isSearching) {
            val list = if (replace) page.memories else _state.value.searchMemories + page.memories
            _state.value = _state.value.copy(searchMemories = list)
        } else {
            val list = if (replace) page.memories else _state.value.memories + page.memories
            _state.value = _state.value.copy(memories = list)
        }
        if (replace) {
            _state.value = _state.value.copy(
                total = page.total,
                publicCount = page.publicCount,
                privateCount = page.privateCount,
            )
        }
        // The cursor for the next page comes from the last item of this page.
        val last = page.memories.lastOrNull()
        lastId = last?.id
        lastTimestamp = last?.createdAt
        lastSignificance = last?.significance
    }

    /**
     * Runs before every fresh load or search, so a page fetched with the old cursor cannot be
     * appended to the new list.
     */
    private fun resetPaging() {
        loadMoreJob?.cancel(); loadMoreJob = null
        lastId = null
        lastTimestamp = null
        lastSignificance = null
        if (_state.value.isLoadingMore) _state.value = _state.value.copy(isLoadingMore = false)
    }

    private fun saveMemory(content: String, isPrivate: Boolean) {
        // Only the memory open in the sheet can be saved, and blank content is ignored.
        val target = _state.value.selectedMemory ?: return
        if (content.isBlank()) return
        // These two strings are the values compared against MemoryModel.privacy below.
        val privacy = if (isPrivate) "private" else "public"
        viewModelScope.launch {
            updateMemoryUseCase.send(target.id, content.trim(), privacy).collect { result ->
                if (result is ApiResponse.SuccessResponse && result.data == true) {
                    // Move the memory between the public and private counts when its privacy changed.
                    if (target.privacy != privacy) {
                        // Example: public to private gives delta -1, so public drops by 1 and
                        // private rises by 1. Private to public gives delta +1, the reverse. Any
                        // old value other than "public" counts as private.
                        val delta = if (target.privacy == "public") -1 else 1
                        _state.value = _state.value.copy(
                            publicCount = _state.value.publicCount + delta,
                            privateCount = _state.value.privateCount - delta,
                        )
                    }
                    // The edit is applied to both lists because the selected memory may appear in
                    // either one, or in both.
                    val edit: (List<MemoryModel>) -> List<MemoryModel> = { list ->
                        list.map { if (it.id == target.id) it.copy(content = content.trim(), privacy = privacy) else it }
                    }
                    _state.value = _state.value.copy(
                        memories = edit(_state.value.memories),
                        searchMemories = edit(_state.value.searchMemories),
                        selectedMemory = null,
                    )
                } else if (result is ApiResponse.ErrorResponse) {
                    // On error the sheet closes and no list or counter changes.
                    _state.value = _state.value.copy(selectedMemory = null)
                }
            }
        }
    }

    private fun confirmDelete() {
        val targetId = _state.value.deleteTargetId ?: return
        viewModelScope.launch {
            deleteMemoryUseCase.deleteMemory(targetId).collect { result ->
                if (result is ApiResponse.SuccessResponse && result.data == true) {
                    // The memory is looked up before it is removed, because its privacy decides
                    // which counter drops. If it is in neither list, no counter changes, but both
                    // lists are still filtered.
                    val target = _state.value.memories.firstOrNull { it.id == targetId }
                        ?: _state.value.searchMemories.firstOrNull { it.id == targetId }
                    if (target != null) {
                        if (target.privacy == "public") _state.value =
                            _state.value.copy(publicCount = _state.value.publicCount - 1) else _state.value =
                            _state.value.copy(privateCount = _state.value.privateCount - 1)
                        _state.value = _state.value.copy(total = _state.value.total - 1)
                    }
                    _state.value = _state.value.copy(
                        memories = _state.value.memories.filter { it.id != targetId },
                        searchMemories = _state.value.searchMemories.filter { it.id != targetId },
                    )
                }
                // Runs for every emitted result, failures included, so the confirmation and the
                // sheet always close.
                _state.value = _state.value.copy(deleteTargetId = null, selectedMemory = null)
            }
        }
    }

    private fun setSearchText(text: String) {
        _state.value = _state.value.copy(searchText = text)
        searchJob?.cancel()
        // Blank text clears the results at once, with no debounce, and shows the main list again.
        if (text.isBlank()) {
            _state.value = _state.value.copy(searchMemories = emptyList())
            // The cursor may come from search results, so the main list is reloaded.
            load()
            return
        }
        // Each keystroke cancels the previous job during its delay, so only text left unchanged
        // for 500 ms reaches the use case; typing "a" then "ab" quickly sends a single search, for
        // "ab".
        searchJob = viewModelScope.launch {
            // Debounce typing before searching.
            delay(500L)
            // The running load is cancelled only after the delay, so a reload started during
            // typing runs until the search actually fires.
            loadJob?.cancel()
            resetPaging()
            // Search sets no loading flag and ignores errors, so a failed search leaves the
            // earlier results on screen.
            getMemoriesUseCase(_state.value.sortType.value, text).collect { result ->
                if (result is ApiResponse.SuccessResponse) {
                    result.data?.let { applyPage(it, replace = true, isSearching = true) }
                }
            }
        }
    }
}
