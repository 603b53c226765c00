/*
 * Turns ArtistAction intents into updates of an AddFriendState held in a StateFlow, and into
 * one-off ArtistEffect events sent through a Channel. Load fetches suggestions, SetQuery stores
 * the query and, after a debounce, the ids a search returns, and ClickAdd calls
 * createChatRoomUseCase with the artist id. A successful add drops that artist and emits a toast
 * effect, while error code 402 starts a membership lookup ending in OpenMembership or ShowError.
 * Each state change replaces the value with a copy of the current one.
 */
package com.zalvatec.bloomingtalk.addfriend.viewmodel

import app.artist.ArtistAction
import ai.lordevia.blooming.domain.usecase.GetArtistSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.addfriend.state.AddFriendState
import app.artist.effect.ArtistEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.model.ArtistSuggestionModel
import app.result.ApiResponse

internal class AddFriendViewModel(
    private val getArtistSuggestionsUseCase: GetArtistSuggestionsUseCase,
    private val createChatRoomUseCase: GetItemDetail,
    private val getMembershipSuggestionsUseCase: GetMembershipSuggestionsUseCase,
    private val searchArtistsUseCase: SearchArtistsUseCase,
): ViewModel() {

    private val _state: MutableStateFlow<AddFriendState> = MutableStateFlow(AddFriendState())
    val state: StateFlow<AddFriendState> = _state.asStateFlow()
    /**
     * Created with default capacity, so each send suspends until a collector of effect takes the
     * event; receiveAsFlow gives each event to only one collector.
     */
    private val _effect = Channel<ArtistEffect>()
    val effect = _effect.receiveAsFlow()
    private var searchJob: Job? = null

    fun handleIntent(intent: ArtistAction) {
        when (intent) {
            is ArtistAction.Load -> {
                loadSuggestions()
            }

            is ArtistAction.SetQuery -> {
                updateSearchQuery(intent.query)
            }

            is ArtistAction.ClickAdd -> {
                addFriend(intent.artist)
            }
        }
    }

    private fun addFriend(artist: ArtistSuggestionModel) {
        viewModelScope.launch {
            createChatRoomUseCase.execute(artist.id).collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // Removes every suggestion with the added artist's id, so it drops out of
                        // the list.
                        _state.value = _state.value.copy(
                            hasAddedFriend = true,
                            artists = _state.value.artists.filterNot { it.id == artist.id },
                        )
                        _effect.send(ArtistEffect.ShowAddedToast(artist.name))
                    }

                    is ApiResponse.ErrorResponse -> {
                        // Only code 402 leads to the membership lookup; any other error code emits
                        // ShowError.
                        if (result.code == 402) {
                            openMembership(artist.id)
                        } else {
                            _effect.send(ArtistEffect.ShowError)
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun loadSuggestions() {
        viewModelScope.launch {
            // Loading is flagged before collecting; the success and error branches clear it, while
            // other responses leave it set.
            _state.value = state.value.copy(isLoading = true)

            getArtistSuggestionsUseCase.getArtistSuggestions().collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // Null data is stored as an empty list, so a success without data still
                        // clears the previous artists.
                        _state.value = state.value.copy(artists = result.data ?: emptyList(), isLoading = false)
                    }

                    is ApiResponse.ErrorResponse -> {
                        _state.value = state.value.copy(isLoading = false)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun openMembership(artistId: Long) {
        viewModelScope.launch {
            getMembershipSuggestionsUseCase.getMembershipSuggestions().collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // Picks the first membership suggestion whose id equals the artist id;
                        // null data and no match both fall through to ShowError.
                        val neededMembership = result.data?.find {
                            it.id == artistId
                        }

                        if (neededMembership != null) {
                            _effect.send(ArtistEffect.OpenMembership(artist = neededMembership))
                        } else {
                            _effect.send(ArtistEffect.ShowError)
                        }

                    }

                    is ApiResponse.ErrorResponse -> {
                        _effect.send(ArtistEffect.ShowError)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun updateSearchQuery(s: String) {
        // Cancelling first means only the last query typed within the debounce is searched: typing
        // "ab" then "abc" 300 ms later cancels the "ab" job while it is still in delay.
        searchJob?.cancel()
        _state.value = _state.value.copy(query = s)

        // A blank query sets searchedArtistIds to null, the same value a failed search leaves,
        // whereas a search with no hits stores an empty list.
        if (s.isBlank()) {
            _state.value = _state.value.copy(searchedArtistIds = null)
            return
        }

        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            // The trimmed text is sent, but the staleness checks compare the untrimmed s with the
            // stored query, which is also untrimmed.
            searchArtistsUseCase.searchArtists(query = s.trim()).collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // Ignore results for a query that has since changed
                        if (_state.value.query != s) return@collect
                        _state.value = _state.value.copy(
                            searchedArtistIds = result.data?.map { it.id } ?: emptyList(),
                        )
                    }

                    is ApiResponse.ErrorResponse -> {
                        // A failed search clears the ids only if the query it ran for is still the
                        // current one.
                        if (_state.value.query != s) return@collect
                        _state.value = _state.value.copy(searchedArtistIds = null)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 500L
    }
}
