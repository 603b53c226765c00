/*
 * Holds the state of a call-artist search screen and turns user intents into state changes and
 * one-time effects. handleIntent sends each intent to a private handler. Loading and searching
 * write copies of CallSearchState into one StateFlow, while the outcome of starting a call goes
 * out through a Channel exposed as a flow. setQuery keeps at most one pending search job.
 * startCall either reuses an artist's channel name or requests one, and preparingArtistId blocks a
 * second request while one is in flight.
 */
package com.zalvatec.bloomingtalk.fancall.search.viewmodel

import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetCallArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.fancall.search.state.CallSearchState
import com.zalvatec.bloomingtalk.fancall.search.effect.CallSearchEffect as Effect
import com.zalvatec.bloomingtalk.fancall.search.intent.CallSearchIntent as Intent
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.model.CallArtistModel
import app.model.ContentItem
import app.result.ApiResponse

class CallSearchViewModel(
    private val getCallArtistsUseCase: GetCallArtistsUseCase,
    private val searchArtistsUseCase: SearchArtistsUseCase,
    private val createChatRoomUseCase: GetItemDetail,
    private val getArtistContentByIdUseCase: GetArtistContentByIdUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(CallSearchState())
    val state: StateFlow<CallSearchState> = _state.asStateFlow()
    /**
     * The default Channel has no buffer, so send suspends until a collector takes the effect, and
     * receiveAsFlow hands each effect to only one collector.
     */
    private val _effect = Channel<Effect>()
    val effect = _effect.receiveAsFlow()
    /**
     * Holds the latest debounced search so that a newer query can cancel it.
     */
    private var searchJob: Job? = null

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 500L
    }

    private fun loadCallArtists() {
        viewModelScope.launch {
            // The loading flag is raised only when no artists are cached, so a reload keeps the
            // current list on screen.
            if (_state.value.artists.isEmpty()) {
                _state.value = _state.value.copy(isLoading = true)
            }
            // An EmptyResponse changes nothing, so isLoading keeps whatever value was set above.
            getCallArtistsUseCase.getCallArtists().collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        _state.value = _state.value.copy(
                            artists = response.data.orEmpty(),
                            isLoading = false
                        )
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(isLoading = false)
                    }
                    is ApiResponse.EmptyResponse -> {}
                }
            }
        }
    }

    private fun setQuery(query: String) {
        // Cancelling first makes this a debounce. For example, typing "ab" and then "abc" 200 ms
        // later cancels the first delay, and only "abc" is searched, 500 ms after the last
        // keystroke.
        searchJob?.cancel()
        _state.value = _state.value.copy(query = query)

        if (query.isBlank()) {
            // Null rather than an empty list means there is no search result. The error branch
            // below also resets to null, while a successful search with no matches gives an empty
            // list.
            _state.value = _state.value.copy(searchedArtistIds = null)
            return
        }

        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            // The trimmed text is sent to the search, but the stale check below compares the
            // untrimmed query, because state stores the raw text.
            val trimmed = query.trim()
            searchArtistsUseCase.searchArtists(trimmed).collect { response ->
                // Results for a query that has since changed are dropped
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        if (_state.value.query == query) {
                            _state.value = _state.value.copy(
                                searchedArtistIds = response.data.orEmpty().map { it.id }
                            )
                        }
                    }
                    is ApiResponse.ErrorResponse -> {
                        if (_state.value.query == query) {
                            _state.value = _state.value.copy(searchedArtistIds = null)
                        }
                    }
                    is ApiResponse.EmptyResponse -> {}
                }
            }
        }
    }

    private fun startCall(artist: CallArtistModel, isVideoCall: Boolean) {
        // Calls to startCall are ignored while a chat room request for any artist is still
        // running.
        if (_state.value.preparingArtistId != null) return

        // Zero or negative remaining seconds send CallNotAvailable, carrying the artist's own
        // subscription flag.
        if (artist.remainCallSec <= 0) {
            viewModelScope.launch {
                _effect.send(Effect.CallNotAvailable(artist, artist.isSubscribeNeeded))
            }
            return
        }

        val existingChannelName = artist.channelName
        // An artist that already has a channel name starts the call at once, with no request.
        if (!existingChannelName.isNullOrBlank()) {
            viewModelScope.launch {
                _effect.send(
                    Effect.StartCall(
                        artist = artist,
                        channelName = existingChannelName,
                        isVideoCall = isVideoCall
                    )
                )
            }
            return
        }

        viewModelScope.launch {
            // Set before the request so that repeated taps return early at the guard above.
            _state.value = _state.value.copy(preparingArtistId = artist.id)
            createChatRoomUseCase.execute(artist.id).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // preparingArtistId is cleared in the success, error and empty branches
                        // alike.
                        _state.value = _state.value.copy(preparingArtistId = null)
                        val channelName = response.data?.channelName
                        if (!channelName.isNullOrBlank()) {
                            val updatedArtist = artist.copy(channelName = channelName)
                            // Storing the new channel name in the cached list lets the next call
                            // for this artist take the early path that needs no request.
                            _state.value = _state.value.copy(
                                artists = _state.value.artists.map {
                                    if (it.id == artist.id) it.copy(channelName = channelName) else it
                                },
                                hasCreatedChatRoom = true
                            )
                            _effect.send(
                                Effect.StartCall(
                                    artist = updatedArtist,
                                    channelName = channelName,
                                    isVideoCall = isVideoCall
                                )
                            )
                        } else {
                            // A success that carries no usable channel name sends NavigateBack
                            // instead of starting a call.
                            _effect.send(Effect.NavigateBack)
                        }
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(preparingArtistId = null)
                        // Unlike the zero-seconds case, an error always reports true for the
                        // subscription flag.
                        _effect.send(Effect.CallNotAvailable(artist, true))
                    }
                    is ApiResponse.EmptyResponse -> {
                        _state.value = _state.value.copy(preparingArtistId = null)
                    }
                }
            }
        }
    }

    /**
     * Passes back the first "collectbook" content item, or null on error. An EmptyResponse never
     * invokes onResult, so the caller may get no answer.
     */
    fun fetchCollectbookImage(artistId: Long, onResult: (ContentItem?) -> Unit) {
        viewModelScope.launch {
            getArtistContentByIdUseCase.getArtistContentById(artistId, "collectbook").collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        onResult(response.data?.contents?.firstOrNull())
                    }
                    is ApiResponse.ErrorResponse -> onResult(null)
                    is ApiResponse.EmptyResponse -> {}
                }
            }
        }
    }

    /**
     * The only public entry point for intents. A voice call and a video call differ only in the
     * isVideoCall flag.
     */
    fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.LoadCallArtists -> loadCallArtists()
            is Intent.SetQuery -> setQuery(intent.query)
            is Intent.StartCall -> startCall(intent.artist, false)
            is Intent.StartVideoCall -> startCall(intent.artist, true)
        }
    }

}
