/*
 * Drives the artist membership list screen by routing UI events from handleIntent to three
 * actions: loading membership suggestions, running a debounced artist search, or emitting a
 * one-shot subscribe effect. All screen data sits in one StateFlow that is replaced through copy.
 * Effects go through a Channel, so each one is received by a single collector. A search stores
 * only the matched artist ids, next to the suggested artists, query text and loading flag.
 */
package com.zalvatec.bloomingtalk.membershiplist.viewmodel

import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.membershiplist.state.ArtistMembershipListState
import com.zalvatec.bloomingtalk.membershiplist.effect.ArtistMembershipListEffect as UiEffect
import events.UiEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ArtistMembershipListViewModel(
    private val getMembershipSuggestionsUseCase: GetMembershipSuggestionsUseCase,
    private val searchArtistsUseCase: SearchArtistsUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(ArtistMembershipListState())
    val state: StateFlow<ArtistMembershipListState> = _state.asStateFlow()

    /**
     * A Channel created with no arguments is a rendezvous channel, so send suspends until a
     * collector takes the effect.
     */
    private val _effect = Channel<UiEffect>()
    val effect: Flow<UiEffect> = _effect.receiveAsFlow()

    /**
     * Keeps the pending search so that a newer query can cancel it, even during its debounce
     * delay.
     */
    private var searchJob: Job? = null

    private fun load() {
        viewModelScope.launch {
            // The loading flag is set only when no artists are shown yet, so a reload keeps the
            // old list visible until the response arrives.
            if (_state.value.artists.isEmpty()) {
                _state.value = _state.value.copy(isLoading = true)
            }
            getMembershipSuggestionsUseCase.getMembershipSuggestions().collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        _state.value = _state.value.copy(
                            artists = response.data ?: emptyList(),
                            isLoading = false
                        )
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(isLoading = false)
                    }
                    is ApiResponse.EmptyResponse -> Unit
                }
            }
        }
    }

    /** 디바운스(500ms) 후 artist search 호출. filteredArtists 는 매칭된 artist id 목록. */
    private fun setQuery(query: String) {
        // Cancelling first means that typing "a" and then "ab" within 500 ms sends only one
        // request, for "ab".
        searchJob?.cancel()
        _state.value = _state.value.copy(query = query)
        // A blank query resets the ids to null, the same value set after a search error. A
        // successful search with no hits gives an empty list instead.
        if (query.isBlank()) {
            _state.value = _state.value.copy(searchedArtistIds = null)
            return
        }
        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            searchArtistsUseCase.searchArtists(query.trim()).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // Drops a stale response, for example results for "ab" arriving after the
                        // query became "abc". The comparison uses the untrimmed query, while the
                        // request used the trimmed one.
                        if (_state.value.query != query) return@collect
                        val matchedIds = response.data?.map { it.id } ?: emptyList()
                        _state.value = _state.value.copy(searchedArtistIds = matchedIds)
                    }
                    is ApiResponse.ErrorResponse -> {
                        if (_state.value.query != query) return@collect
                        _state.value = _state.value.copy(searchedArtistIds = null)
                    }
                    is ApiResponse.EmptyResponse -> Unit
                }
            }
        }
    }

    fun handleIntent(intent: UiEvent) {
        when (intent) {
            is UiEvent.Load -> load()
            is UiEvent.SetQuery -> setQuery(intent.query)
            is UiEvent.ClickSubscribe -> viewModelScope.launch { _effect.send(UiEffect.SubscribeArtist(intent.artist)) }
        }
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 500L
    }
}
