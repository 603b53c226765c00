/*
 * Drives a music search sheet: intents update one MusicSearchState flow, searches stream results
 * from SearchMusicUseCase, and a MediaPlayer previews one track at a time. One-off events go
 * through a channel exposed as a flow. stopPreview keeps the player and playingKey in step, and is
 * called first when a search starts, the query is cleared, a track is sent or the ViewModel is
 * destroyed.
 */
package com.zalvatec.bloomingtalk.music.sheet

import ai.lordevia.blooming.domain.usecase.SearchMusicUseCase
import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.MusicSearchItemModel
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MusicSearchViewModel(
    private val searchMusicUseCase: SearchMusicUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(MusicSearchState())
    val state: StateFlow<MusicSearchState> = _state.asStateFlow()

    /**
     * The default channel is a rendezvous channel, so send suspends until a collector receives,
     * and each event reaches one collector once instead of being replayed like state.
     */
    private val _effect = Channel<UiEvent>()
    val effect: Flow<UiEvent> = _effect.receiveAsFlow()

    private var searchJob: Job? = null
    private var previewPlayer: MediaPlayer? = null

    fun handleIntent(intent: MusicSearchIntent) {
        when (intent) {
            is MusicSearchIntent.QueryChanged -> {
                val text = intent.text
                // A blank query resets loading, results and hasSearched and cancels any running
                // search, so a late response cannot refill the list; otherwise only the text
                // changes, and old results stay until the next Search.
                val isEmpty = text.isBlank()
                if (isEmpty) {
                    stopPreview()
                    searchJob?.cancel()
                }
                _state.value = _state.value.copy(
                    query = text,
                    isLoading = if (isEmpty) false else _state.value.isLoading,
                    hasSearched = if (isEmpty) false else _state.value.hasSearched,
                    results = if (isEmpty) emptyList() else _state.value.results,
                )
            }
            is MusicSearchIntent.Search -> search()
            is MusicSearchIntent.PreviewClicked -> playPreview(intent.music)
            is MusicSearchIntent.MusicSendClicked -> {
                stopPreview()
                viewModelScope.launch { _effect.send(UiEvent.SendMusic(intent.music)) }
            }
        }
    }

    private fun search() {
        val query = _state.value.query.trim()
        if (query.isEmpty()) return

        stopPreview()
        // Cancelling the previous job stops a slower, older response from overwriting the results
        // for the newer query.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, results = emptyList())
            // Only success and error responses end loading; other response kinds are ignored, and
            // a null success payload shows as an empty list.
            searchMusicUseCase.searchMusic(query, LocalizedStrings.currentLanguage())
                .collect { response ->
                    when (response) {
                        is ApiResponse.SuccessResponse -> {
                            _state.value = _state.value.copy(
                                isLoading = false,
                                hasSearched = true,
                                results = response.data ?: emptyList(),
                            )
                        }
                        is ApiResponse.ErrorResponse -> {
                            _state.value = _state.value.copy(isLoading = false, hasSearched = true)
                        }
                        else -> {}
                    }
                }
        }
    }

    private fun playPreview(music: MusicSearchItemModel) {
        val key = musicKey(music)

        // 이미 재생 중인 곡 → 중단 (토글)
        if (_state.value.playingKey == key) {
            stopPreview()
            return
        }

        stopPreview()

        val previewUrl = music.applePreviewUrl
        if (previewUrl.isNullOrEmpty()) return

        // playingKey is set before preparation finishes, so the row shows as playing at once;
        // playback itself starts later, in the prepared callback.
        _state.value = _state.value.copy(playingKey = key)

        val player = MediaPlayer()
        player.setOnPreparedListener { startPlayback(it) }
        player.setOnCompletionListener { stopPreview() }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener { _, _, _ -> stopPreview(); true }
        player.setDataSource(previewUrl)
        player.prepareAsync()
        previewPlayer = player
    }

    private fun startPlayback(player: MediaPlayer) {
        player.start()
    }

    private fun stopPreview() {
        // stop() throws IllegalStateException when the player was never prepared, so the exception
        // is swallowed and release still runs.
        try {
            previewPlayer?.stop()
        } catch (_: Exception) {}
        previewPlayer?.release()
        previewPlayer = null

        if (_state.value.playingKey != null) {
            _state.value = _state.value.copy(playingKey = null)
        }
    }

    override fun onCleared() {
        stopPreview()
        super.onCleared()
    }
}
