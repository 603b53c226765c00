/*
 * Backs a playlist sheet: UI intents enter through handleIntent, which either edits the single
 * state flow directly or launches coroutines that load a playlist, delete a track or send one-shot
 * events on a channel. Loading stores the playlist id that deletion later reuses, so Load must run
 * before ConfirmDelete for the delete to reach the right playlist. A polling loop started at
 * construction runs alongside and copies the floating player's track into the same state, so each
 * writer replaces the state with a copy instead of mutating it.
 */
package com.zalvatec.bloomingtalk.playlist

import ai.lordevia.blooming.domain.usecase.DeleteMusicUseCase
import ai.lordevia.blooming.domain.usecase.GetPlayListUseCase
import ai.lordevia.blooming.domain.usecase.SortItemsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.RegionChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import prefs.PreferenceStore

class PlaylistViewModel(
    private val getPlayListUseCase: GetPlayListUseCase,
    private val deletePlayListMusicUseCase: DeleteMusicUseCase,
    private val resolvePlaylistSpotifyUseCase: SortItemsUseCase,
    private val pref: PreferenceStore,
    private val chineseDeviceChecker: RegionChecker,
) : ViewModel()
{
    private val mutableState = MutableStateFlow(PlayListSheetState())
    val state: StateFlow<PlayListSheetState> = mutableState.asStateFlow()

    /**
     * Events go through a channel rather than state so each one is taken once; send suspends until
     * a collector receives it, which is why senders run inside launch.
     */
    private val mutableEffect = Channel<PlayListEvent>()
    val effect: Flow<PlayListEvent> = mutableEffect.receiveAsFlow()

    /**
     * -1 means no playlist; load treats it as an empty list, and confirmDelete uses whatever id
     * the last load set.
     */
    private var playListId: Long = -1L

    /**
     * Holds the running load so a newer Load cancels it and its late results cannot overwrite the
     * newer playlist.
     */
    private var loadJob: Job? = null

    init {
        observePlayback()
    }

    fun handleIntent(intent: PlayListSheetEvent) {
        when (intent) {
            is PlayListSheetEvent.Load           -> load(intent.playListId)
            is PlayListSheetEvent.ToggleEdit     -> mutableState.value = mutableState.value.copy(
                isEditMode = !mutableState.value.isEditMode
            )
            is PlayListSheetEvent.MusicClicked   -> viewModelScope.launch {
                // With Spotify connected, a track lacking a Spotify URI gets PlayError instead of
                // PlayMusic; without Spotify every track goes straight to PlayMusic.
                if (pref.getBoolean("IS_CONNECTED_SPOTIFY", false)) {
                    if (intent.music.spotifyUri.isNullOrEmpty()) {
                        mutableEffect.send(PlayListEvent.PlayError)
                        return@launch
                    }
                }
                mutableEffect.send(PlayListEvent.PlayMusic(intent.music))
            }
            is PlayListSheetEvent.DeleteClicked  -> mutableState.value = mutableState.value.copy(
                deleteTarget = intent.music
            )
            is PlayListSheetEvent.ConfirmDelete  -> confirmDelete()
            is PlayListSheetEvent.CancelDelete   -> mutableState.value = mutableState.value.copy(
                deleteTarget = null
            )
            is PlayListSheetEvent.ConnectSpotifyClicked -> viewModelScope.launch {
                mutableEffect.send(PlayListEvent.ConnectSpotify)
            }
        }
    }

    private fun load(playListId: Long) {
        this.playListId = playListId
        loadJob?.cancel()
        // The flag is read once, so the sort choice below keeps the connection state from load
        // time even if the flow emits again after it changes.
        val isSpotifyConnected = pref.getBoolean("IS_CONNECTED_SPOTIFY", false)
        mutableState.value = mutableState.value.copy(
            isLoading = true,
            isSpotifyUnavailable = !isSpotifyConnected,
            isPreview = chineseDeviceChecker.isDisabled(),
        )
        // -1 skips the fetch and shows an empty list, though isSpotifyUnavailable and isPreview
        // were still updated above.
        if (playListId == -1L) {
            mutableState.value = mutableState.value.copy(isLoading = false, musics = emptyList())
            return
        }
        loadJob = viewModelScope.launch {
            // The flow may emit several times and each success replaces the list; responses that
            // are neither success nor error leave isLoading unchanged.
            getPlayListUseCase.getPlayList(playListId).collect { response ->
                if (response is ApiResponse.SuccessResponse) {
                    // A null payload counts as an empty playlist.
                    var musics = response.data ?: emptyList()
                    if (isSpotifyConnected && musics.isNotEmpty()) {
                        musics = resolvePlaylistSpotifyUseCase.sortItems(musics, LocalizedStrings.currentLanguage())
                    }
                    mutableState.value = mutableState.value.copy(
                        isLoading = false,
                        musics = musics,
                    )
                } else if (response is ApiResponse.ErrorResponse) {
                    mutableState.value = mutableState.value.copy(
                        isLoading = false,
                        musics = emptyList(),
                    )
                }
            }
        }
    }

    private fun confirmDelete() {
        // Nothing happens without a pending target; a target whose id is null only closes the
        // dialog.
        val target = mutableState.value.deleteTarget ?: return
        val musicId = target.id ?: run {
            mutableState.value = mutableState.value.copy(deleteTarget = null)
            return
        }
        viewModelScope.launch {
            deletePlayListMusicUseCase.deleteMusic(playListId, musicId).collect { response ->
                if (response is ApiResponse.SuccessResponse && response.data == true) {
                    // The list is read at response time, so deleting id 7 from a list now holding
                    // [5, 7, 9] leaves [5, 9] along with any changes made meanwhile.
                    val updated = mutableState.value.musics
                        .filter { it.id != musicId }
                    mutableState.value = mutableState.value.copy(
                        musics = updated,
                        deleteTarget = null,
                    )
                } else {
                    mutableState.value = mutableState.value.copy(deleteTarget = null)
                }
            }
        }
    }

    // Polls the floating player every 500 ms and mirrors its playback info into the state.
    private fun observePlayback() {
        viewModelScope.launch {
            while (isActive) {
                val snapshot = FloatingService.Companion
                // With the player closed all track fields become null, but isPlaying still follows
                // playbackStatus.
                val title = if (snapshot.isOpen) snapshot.musicTitle else null
                val artist = if (snapshot.isOpen) snapshot.artistName else null
                val spotifyId = if (snapshot.isOpen) snapshot.currentSpotifyId else null
                val appleId = if (snapshot.isOpen) snapshot.currentAppleId else null
                val isPlaying = snapshot.playbackStatus == "play"
                // Copying only on a change avoids replacing the state every half second when
                // nothing moved.
                if (mutableState.value.currentMusicTitle != title
                    || mutableState.value.currentArtistName != artist
                    || mutableState.value.currentSpotifyId != spotifyId
                    || mutableState.value.currentAppleId != appleId
                    || mutableState.value.isPlaying != isPlaying) {
                    mutableState.value = mutableState.value.copy(
                        currentMusicTitle = title,
                        currentArtistName = artist,
                        currentSpotifyId = spotifyId,
                        currentAppleId = appleId,
                        isPlaying = isPlaying,
                    )
                }
                delay(500)
            }
        }
    }

}
