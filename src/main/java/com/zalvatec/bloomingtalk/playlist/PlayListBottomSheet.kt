/*
 * Shows one playlist's tracks in a bottom sheet drawn with Compose and passes every user action to
 * PlaylistViewModel as a PlayListSheetEvent intent. The view model's state flow drives what the
 * screen shows. Its effect flow carries one-off events, which are collected only while the view is
 * started and become a floating playlist, the Spotify connect screen or a toast. The playlist load
 * is requested in onViewCreated, after the effect collector is launched. The sheet registers
 * itself with MusicSheetRegistry each time it starts and unregisters when it is dismissed.
 */
package com.zalvatec.bloomingtalk.playlist

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.spotify.OverlayPermissionHelper
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import app.mapper.tracksToJson
import app.mapper.trackToJson
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlayListBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "PlayListBottomSheet"
        private const val ARG_PLAYLIST_ID = "playlist_id"
        private const val ARG_ARTIST_NAME = "artist_name"

        /**
         * Keeps the playlist id and artist name in the arguments bundle, where the getters below
         * read them back.
         */
        fun newInstance(playlistId: Long, artistName: String): PlayListBottomSheet =
            PlayListBottomSheet().apply {
                arguments = bundleOf(ARG_PLAYLIST_ID to playlistId, ARG_ARTIST_NAME to artistName)
            }
    }

    private val viewModel by viewModel<PlaylistViewModel>()

    /**
     * Yields -1 only when the fragment has no arguments bundle at all.
     */
    private val playlistId get() = arguments?.getLong(ARG_PLAYLIST_ID) ?: -1L
    /**
     * An empty name means the track was not started from a container (see isFromContainer in
     * addToPlaylist).
     */
    private val artistName get() = arguments?.getString(ARG_ARTIST_NAME) ?: ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view's lifecycle, so the UI is torn down when
        // the sheet's view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                // The screen recomposes each time the view model publishes a new state value.
                val state by viewModel.state.collectAsState()
                PlayListSheetScreen(
                    state = state,
                    artistName = artistName,
                    onMusicClick = { viewModel.handleIntent(PlayListSheetEvent.MusicClicked(it)) },
                    onToggleEdit = { viewModel.handleIntent(PlayListSheetEvent.ToggleEdit) },
                    onDeleteClick = { viewModel.handleIntent(PlayListSheetEvent.DeleteClicked(it)) },
                    onConfirmDelete = { viewModel.handleIntent(PlayListSheetEvent.ConfirmDelete) },
                    onCancelDelete = { viewModel.handleIntent(PlayListSheetEvent.CancelDelete) },
                    onConnectSpotify = { viewModel.handleIntent(PlayListSheetEvent.ConnectSpotifyClicked) },
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start,
            // so effects are not handled while the sheet is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { event ->
                    when (event) {
                        is PlayListEvent.PlayMusic   -> addToPlaylist(event)
                        is PlayListEvent.ConnectSpotify -> {
                            SpotifyConnectActivity.start(requireContext())
                            // Closes the sheet once the connect screen has been launched.
                            dismiss()
                        }
                        is PlayListEvent.PlayError -> {
                            // Looks up the message by key in the "music" group; a null result is
                            // shown as an empty toast.
                            val toast_4 = LocalizedStrings.t(requireContext(), "music", "music_toast_4")
                            Toast.makeText(requireContext(), toast_4.orEmpty(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // Asks the view model to load the tracks for the id taken from the arguments, each time a
        // view is created.
        viewModel.handleIntent(PlayListSheetEvent.Load(playlistId))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Removes the registry entry added in onStart before the base class dismisses the sheet.
        MusicSheetRegistry.unregister(TAG)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Registers under the fixed TAG on every start, and onDismiss removes that entry.
        MusicSheetRegistry.register(TAG, this)

        // Makes the Material container transparent and opens it fully expanded. Because the
        // collapsed state is skipped, a downward drag hides the sheet instead of stopping half
        // open.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(this)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    private fun addToPlaylist(event: PlayListEvent.PlayMusic) {
        // Takes the track list as it stands when the effect arrives and sends it with the tapped
        // track.
        val currentMusics = viewModel.state.value.musics

        OverlayPermissionHelper.showFloatingPlaylist(
            context = requireActivity(),
            playlistId = playlistId,
            musicListJson = currentMusics.tracksToJson(),
            trackJson = event.music.trackToJson(),
            containerName = artistName,
            isFromContainer = artistName.isNotEmpty(),
            isAll = false,
        )
    }
}
