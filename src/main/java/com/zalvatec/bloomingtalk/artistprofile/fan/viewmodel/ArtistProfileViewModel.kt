/*
 * Runs the state and one-shot effects of an artist profile screen, driven by intents passed to
 * dispatchIntent, which sends each one to a private handler. Each handler launches a coroutine in
 * viewModelScope that collects a use case flow of ApiResponse values. It then puts the results
 * into the state flow by copying the state, and sends navigation or error actions through a
 * channel that is read as a flow. initialize must run before Load or StartChat, because both use
 * the stored artistId and channel name. A channel name returned by a successful room creation is
 * kept, so later StartChat intents reopen that room.
 */
package com.zalvatec.bloomingtalk.artistprofile.fan.viewmodel

import ai.lordevia.blooming.domain.usecase.GetArtistProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.artistprofile.view.getLocaleFallbackName
import app.chat.action.ChatAction
import moment.intent.MomentAction
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.artistprofile.fan.state.ArtistProfileState

class ArtistProfileViewModel(
    private val getArtistProfileUseCase: GetArtistProfileUseCase,
    private val createChatRoomUseCase: GetItemDetail,
    private val getMembershipSuggestionsUseCase: GetMembershipSuggestionsUseCase,
) : ViewModel() {

    /**
     * Every update replaces the state with a copy, so collectors of state see each change as a new
     * value.
     */
    private val _state = MutableStateFlow(ArtistProfileState())
    val state = _state.asStateFlow()

    /**
     * A Channel built with no capacity is a rendezvous channel: send suspends until a collector
     * receives, and receiveAsFlow hands each action to one collector only.
     */
    private val _effect = Channel<ChatAction>()
    internal val effect = _effect.receiveAsFlow()

    /**
     * Stays 0 until initialize is called.
     */
    private var artistId: Long = 0
    private var channelName: String? = null
    fun initialize(artistId: Long, channelName: String?) {
        this.artistId = artistId
        // A blank name is stored as null, so startChat creates a room instead of reopening a blank
        // channel.
        this.channelName = if (channelName.isNullOrBlank()) null else channelName
    }

    private fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true)
            getArtistProfileUseCase.getArtistProfile(artistId).collect { value ->
                when (value) {
                    is ApiResponse.SuccessResponse -> {
                        _state.value = _state.value.copy(isLoading = false, profile = value.data)
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(isLoading = false)
                        _effect.send(ChatAction.ShowError)
                    }
                    is ApiResponse.EmptyResponse -> {
                        _state.value = _state.value.copy(isLoading = false)
                    }
                }
            }
        }
    }


    private fun openMembership() {
        viewModelScope.launch {
            getMembershipSuggestionsUseCase.getMembershipSuggestions().collect { value ->
                when (value) {
                    is ApiResponse.SuccessResponse -> {
                        // Picks the suggestion whose id equals artistId. A null list, or a list
                        // with no match, leads to ShowError instead of the membership screen.
                        val artist = value.data.orEmpty().firstOrNull { suggestion -> suggestion.id == artistId }
                        if (artist != null) _effect.send(ChatAction.OpenMembership(artist)) else _effect.send(ChatAction.ShowError)
                    }
                    is ApiResponse.ErrorResponse -> _effect.send(ChatAction.ShowError)
                    is ApiResponse.EmptyResponse -> Unit
                }
            }
        }
    }


    private fun startChat() {
        // While a creation request is in flight, further StartChat intents are ignored.
        if (_state.value.isStartingChat) return
        // An already known channel is reopened without creating a new chat room
        channelName?.let { existing ->
            viewModelScope.launch {
                _effect.send(ChatAction.OpenChat(channelName = existing, isNewRoom = false, isFirstChat = false))
            }
            // Leaves startChat, so no room creation request is made for a channel that is already
            // known.
            return
        }
        viewModelScope.launch {
            _state.value = _state.value.copy(isStartingChat = true)
            createChatRoomUseCase.execute(artistId).collect { value ->
                when (value) {
                    is ApiResponse.SuccessResponse -> {
                        _state.value = _state.value.copy(isStartingChat = false)
                        val chatChannel = value.data?.channelName
                        if (chatChannel.isNullOrBlank()) {
                            _effect.send(ChatAction.ShowError)
                        } else {
                            // Keeping the new channel sends later StartChat intents down the
                            // reopen path above.
                            channelName = chatChannel
                            _effect.send(
                                ChatAction.OpenChat(
                                    channelName = chatChannel,
                                    isNewRoom = true,
                                    isFirstChat = value.data?.isOnboarding == true,
                                )
                            )
                        }
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(isStartingChat = false)
                        // Error code 402 leads to the membership offer instead of an error
                        if (value.code == 402) openMembership() else _effect.send(ChatAction.ShowError)
                    }
                    is ApiResponse.EmptyResponse -> {
                        _state.value = _state.value.copy(isStartingChat = false)
                    }
                }
            }
        }
    }

    private fun playMusic() {
        // Does nothing until a profile has loaded, or when the loaded profile has no music.
        val profile = _state.value.profile ?: return
        val music = profile.music ?: return
        viewModelScope.launch {
            _effect.send(
                ChatAction.PlayMusic(
                    music = music,
                    artistName = profile.name.getLocaleFallbackName(),
                )
            )
        }
    }

    /**
     * The handlers return at once and do their work in viewModelScope coroutines, so any resulting
     * actions arrive later on effect.
     */
    internal fun dispatchIntent(intent: MomentAction) {
        when (intent) {
            is MomentAction.Load -> load()
            is MomentAction.StartChat -> startChat()
            is MomentAction.PlayMusic -> playMusic()
        }
    }
}
