/*
 * Stores a playlist result in UI state: success uses its list, error clears it, and an empty
 * result returns before any update. When the preference says Spotify is connected and the list is
 * not empty, the list first goes through the Spotify use case's sortItems with the saved access
 * token, so the stored order comes from that call.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.MusicModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PlayListCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<List<MusicModel>>> {

    override suspend fun emit(value: ApiResponse<List<MusicModel>>) {
        val list = when (value) {
            is ApiResponse.SuccessResponse -> {
                var models = value.data ?: emptyList()
                // With Spotify connected, the playlist is resolved against the Spotify account
                if (viewModel.pref.getBoolean("IS_CONNECTED_SPOTIFY") && models.isNotEmpty()) {
                    val sp = viewModel.pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN") ?: ""
                    models = viewModel.resolvePlaylistSpotifyUseCase.sortItems(models, sp)
                }
                models
            }
            is ApiResponse.ErrorResponse -> emptyList()
            is ApiResponse.EmptyResponse -> return
        }
        viewModel.updateUiStateFromOuter { state ->
            state.copy(playList = list)
        }
    }
}
