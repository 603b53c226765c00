package com.zalvatec.bloomingtalk.chat.view

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.MusicPlaybackData
import com.zalvatec.bloomingtalk.playlist.MusicIntegrationBottomSheetFragment
import com.zalvatec.bloomingtalk.playlist.MusicSheetRegistry
import com.zalvatec.bloomingtalk.playlist.PlayListBottomSheet
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.RegionChecker
import app.mapper.trackToJson
import app.mapper.tracksToJson
import app.model.MusicModel
import prefs.PreferenceStore

/**
 * Handles the chat's music features: the playlist sheet, the Spotify connect prompt
 * and track playback.
 */
internal class MusicIntegrationController(
    private val viewModel: ChatViewModel,
    private val fragmentManager: FragmentManager,
    private val pref: PreferenceStore,
    private val activity: ChatActivity,
    private val chineseDeviceChecker: RegionChecker,
) {

    /**
     * Shows the playlist sheet once the artist info has loaded.
     */
    fun maybeShowPlaylist() {
        val state = viewModel.uiState.value
        // Returns without queuing anything when artist info hasn't loaded; nothing here retries
        // the call.
        if (!state.isArtistInfoLoaded) return
        showPlaylistSheet()
    }

    /** Asks once to connect Spotify; otherwise shows the playlist with a toast. */
    fun requestSpotifyConnect() {
        val alreadyRequested = pref.getBoolean("IS_REQUESTED_CONNECT_SPOTIFY")
        // The connect prompt needs the flag unset and the region check to allow it; otherwise the
        // playlist opens with a toast.
        if (!alreadyRequested && !chineseDeviceChecker.isDisabled()) {
            // Skip if a music sheet is already open.
            if (MusicSheetRegistry.hasOpenSheets()) return
            val sheet = MusicIntegrationBottomSheetFragment.newInstance()
            sheet.show(fragmentManager, "MusicIntegrationBottomSheet")
        } else {
            showPlaylistSheet()
            val toast = Toast.makeText(
                activity,
                LocalizedStrings.getString(activity, "music", "music_toast_1"),
                Toast.LENGTH_SHORT,
            )
            toast.show()
        }
        // Set on both branches, even when an open sheet skipped the prompt, so the prompt is
        // offered at most once.
        pref.putBoolean(true, "IS_REQUESTED_CONNECT_SPOTIFY")
    }

    /** Shows the playlist sheet unless a music sheet is already open. */
    fun showPlaylistSheet() {
        // Checked here so callers needn't, so a second sheet never stacks on an open one.
        if (MusicSheetRegistry.hasOpenSheets()) {
            return
        }
        val sheet = PlayListBottomSheet.newInstance(
            playlistId = viewModel.playListId,
            artistName = viewModel.uiState.value.roomName,
        )
        sheet.show(fragmentManager, "PlayListBottomSheet")
    }

    /**
     * Plays the given track, putting it at the front of the playlist when it isn't there
     * yet, and reloads the playlist.
     */
    fun addTrack(music: MusicModel) {
        val tracks = viewModel.uiState.value.playList

        // Matched by id: the track is already listed, so the current list plays unchanged with it
        // as current.
        if (tracks.any { it.id == music.id }) {
            activity.showFloatingPlaylist(
                viewModel.playListId,
                tracks.tracksToJson(),
                music.trackToJson(),
                viewModel.sender.name,
                true,
                false,
            )
            viewModel.loadPlayList(viewModel.playListId)
            return
        }

        // Prepends the track, e.g. [a, b] becomes [track, a, b]; the list in uiState is left as it
        // was.
        val newTracks = listOf(music) + tracks
        activity.showFloatingPlaylist(
            musicId = viewModel.playListId,
            playListData = newTracks.tracksToJson(),
            musicData = music.trackToJson(),
            artistName = viewModel.sender.name,
            autoPlay = true,
            fromChat = false,
        )
        viewModel.loadPlayList(viewModel.playListId)
    }

    /**
     * Plays the music card's track: from the playlist when it is already there,
     * otherwise on its own.
     */
    fun addMusicFromData(data: MusicPlaybackData) {
        val music = data.card

        val version: String = viewModel.uiState.value.roomName
        val tracks = viewModel.uiState.value.playList
        // Each id matches only when the card has it, so a null appleId or spotifyId never pairs
        // with a track's null id.
        val existing = tracks.firstOrNull { t ->
            (music.appleId != null && t.appleId == music.appleId) ||
                (music.spotifyId != null && t.spotifyUri == music.spotifyId)
        }
        if (existing != null) {
            activity.showFloatingPlaylist(
                musicId = viewModel.playListId,
                playListData = tracks.tracksToJson(),
                musicData = existing.trackToJson(),
                artistName = version,
                autoPlay = false,
                fromChat = false,
            )
            return
        }

        // A track that isn't in the playlist plays on its own, outside any saved playlist.
        val newTrack = MusicModel(
            id = music.musicId,
            spotifyUri = music.spotifyId ?: "",
            appleId = music.appleId,
            previewUrl = music.applePreviewUrl ?: "",
            artistName = music.songArtist,
            musicTitle = music.title,
            imageUrl = music.artworkUrl,
        )
        activity.showFloatingPlaylist(
            musicId = NO_PLAYLIST_ID,
            playListData = listOf(newTrack).tracksToJson(),
            musicData = newTrack.trackToJson(),
            artistName = version,
            autoPlay = false,
            fromChat = false,
        )
    }

    private companion object {
        /**
         * Passed as playlistId when a track plays outside every playlist.
         */
        const val NO_PLAYLIST_ID = -1L
    }
}
