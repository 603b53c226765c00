/*
 * Runs a screen listing direct-message rooms. Every intent enters through onIntent, which changes
 * one state flow and sends one-shot navigation through a buffered channel. load fetches the first
 * page for the current sort, stores a paging cursor and, when the companion has no last message,
 * fills in a greeting as a fallback; loadMore appends later pages for the Recommended sort only.
 * search is debounced and writes to searchResults, never to rooms. Loads share loadJob and
 * searches share searchJob, and each new call cancels the job before it.
 */
package com.zalvatec.bloomingtalk.artistdm

import ai.lordevia.blooming.domain.usecase.FetchDetailUseCase
import ai.lordevia.blooming.domain.usecase.FindByKeyUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMeUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ArtistDmRoom
import app.model.DmLastMessage
import app.model.mergeAndShuffle
import app.model.SortOption
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.base.awaitResult
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

internal class ArtistDmViewModel(
    private val getRooms: FetchDetailUseCase,
    private val searchRooms: FindByKeyUseCase,
    private val getArtistMe: GetArtistMeUseCase,
    private val myUserId: () -> Long,
    private val language: () -> String,
    private val now: () -> Long,
) : ViewModel() {
    /**
     * nowMs starts from the injected clock and is refreshed on every load and on every Returned
     * intent.
     */
    private val _state = MutableStateFlow(ArtistDmState(nowMs = now()))
    val state = _state.asStateFlow()
    /**
     * Each navigation goes to one collector of effect and waits in the buffer until something
     * collects it.
     */
    private val _effect = Channel<ArtistDmNavigation>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()
    private var loadJob: Job? = null
    private var searchJob: Job? = null
    /**
     * A null cursor means there are no more pages, and loadMore then returns at once.
     */
    private var cursor: ArtistDmRoom? = null
    /**
     * Only a click on the companion sets this, so only coming back from the companion chat
     * triggers a refresh.
     */
    private var shouldReloadOnReturn = false

    fun onIntent(intent: ArtistDmEvent) {
        when (intent) {
            ArtistDmEvent.Shown -> load()
            ArtistDmEvent.Returned -> reloadIfReturned()
            ArtistDmEvent.Refresh -> load(refreshing = true)
            ArtistDmEvent.ReachEnd -> loadMore()
            is ArtistDmEvent.ClickRoom -> {
                // The unread badge is cleared locally before navigating, and every room with a
                // matching channelName is reset.
                _state.update { state ->
                    state.copy(
                        rooms = state.rooms.map { room ->
                            if (room.channelName == intent.room.channelName) room.copy(unreadCount = 0) else room
                        },
                    )
                }
                emit(ArtistDmNavigation.OpenChat(intent.room.channelName))
            }
            ArtistDmEvent.ClickCompanion -> {
                shouldReloadOnReturn = true
                emit(ArtistDmNavigation.OpenCompanionChat)
            }
            ArtistDmEvent.OpenSearch -> _state.update { it.copy(isSearchMode = true, isSortOpen = false) }
            ArtistDmEvent.CloseSearch -> {
                searchJob?.cancel()
                _state.update { it.copy(isSearchMode = false, query = "", searchResults = emptyList(), isLoading = false) }
            }
            is ArtistDmEvent.ChangeQuery -> search(intent.query)
            ArtistDmEvent.OpenSort -> _state.update { it.copy(isSortOpen = true) }
            ArtistDmEvent.CloseSort -> _state.update { it.copy(isSortOpen = false) }
            is ArtistDmEvent.SelectSort -> changeTab(intent.sort)
        }
    }

    private fun load(refreshing: Boolean = false) {
        // This also cancels a running loadMore, because loadMore stores its job in loadJob too.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val sort = _state.value.sort
            _state.update {
                it.copy(
                    isLoading = if (it.isSearchMode) it.isLoading else !refreshing,
                    isRefreshing = refreshing,
                    isLoadingMore = false,
                    nowMs = now(),
                )
            }
            val response = getRooms.fetchDetail(sort).awaitResult()
            val page = (response as? ApiResponse.SuccessResponse)?.data
            if (page == null) {
                // On failure the current rooms are kept. isLoading stays true only if a search in
                // search mode was already loading.
                _state.update { it.copy(isLoading = it.isSearchMode && it.isLoading, isRefreshing = false) }
                return@launch
            }
            val rooms = mergeAndShuffle(page)
            // An empty page ends paging.
            cursor = if (rooms.isEmpty()) null else page.firstRoom
            var fallback: DmLastMessage? = null
            // A companion without any message yet shows the artist's greeting instead
            if (page.companion != null && page.companion?.lastMessage == null) {
                // This suspends for a second request before any state is published, so the rooms
                // and the fallback appear together.
                fallback = companionFallback()
            }
            _state.update {
                it.copy(
                    isLoading = it.isSearchMode && it.isLoading,
                    isRefreshing = false,
                    rooms = rooms,
                    companion = page.companion,
                    companionFallback = fallback ?: it.companionFallback,
                )
            }
        }
    }

    private fun loadMore() {
        val current = _state.value
        val next = cursor ?: return
        // Paging needs the Recommended sort, no search mode and no other load or refresh already
        // running.
        if (current.sort != SortOption.Recommended || current.isSearchMode ||
            current.isLoading || current.isLoadingMore || current.isRefreshing
        ) return
        _state.update { it.copy(isLoadingMore = true) }
        loadJob = viewModelScope.launch {
            val response = getRooms.fetchDetail(current.sort, next).awaitResult()
            val page = (response as? ApiResponse.SuccessResponse)?.data
            if (page == null) {
                _state.update { it.copy(isLoadingMore = false) }
                return@launch
            }
            // Rooms are deduplicated by channelName. For example, if the list has {a, b} and the
            // page brings {b, c}, only c is appended. If every room is a duplicate, cursor becomes
            // null and paging stops.
            val existing = _state.value.rooms.mapTo(mutableSetOf()) { it.channelName }
            val loaded = mergeAndShuffle(page)
                .filterNot { it.channelName in existing }
            cursor = if (loaded.isEmpty()) null else page.firstRoom
            _state.update { it.copy(isLoadingMore = false, rooms = it.rooms + loaded) }
        }
    }

    private suspend fun companionFallback(): DmLastMessage {
        // The greeting is the one whose code equals language(). If the request fails or no code
        // matches, the text is empty.
        val me = getArtistMe.getArtistMe(myUserId()).awaitResult().let {
            (it as? ApiResponse.SuccessResponse)?.data
        }
        return DmLastMessage(
            contentType = 1,
            text = me?.greetings.orEmpty().firstOrNull { it.code == language() }?.value.orEmpty(),
            datetime = Instant.ofEpochMilli(now()).toString(),
            isDeleted = false,
        )
    }

    private fun reloadIfReturned() {
        _state.update { it.copy(nowMs = now()) }
        // nowMs is refreshed on every return, but the list reloads at most once per companion
        // visit.
        if (!shouldReloadOnReturn) return
        shouldReloadOnReturn = false
        load(refreshing = true)
    }

    private fun search(query: String) {
        // Each change cancels the previous job, so only a query left unchanged for 500 ms reaches
        // findByKey. The query text in state updates at once.
        searchJob?.cancel()
        _state.update { it.copy(query = query) }
        searchJob = viewModelScope.launch {
            // Debounce typing before querying
            delay(500L)
            if (query.isEmpty()) {
                _state.update { it.copy(isLoading = false, searchResults = emptyList()) }
                return@launch
            }
            _state.update { it.copy(isLoading = true) }
            val response = searchRooms.findByKey(query).awaitResult()
            val results = (response as? ApiResponse.SuccessResponse)?.data
            // A failed search keeps the earlier results.
            _state.update { it.copy(isLoading = false, searchResults = results ?: it.searchResults) }
        }
    }

    private fun changeTab(sort: SortOption) {
        // Picking the sort that is already active only closes the sort sheet, with no reload.
        if (_state.value.sort == sort) {
            _state.update { it.copy(isSortOpen = false) }
            return
        }
        // Rooms are cleared so the old sort's list is not shown while load fetches the new one.
        _state.update { it.copy(sort = sort, isSortOpen = false, rooms = emptyList()) }
        load()
    }

    private fun emit(value: ArtistDmNavigation) {
        // The send runs in its own coroutine so that onIntent never suspends.
        viewModelScope.launch { _effect.send(value) }
    }
}
