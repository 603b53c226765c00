/*
 * Immutable snapshot of a playlist sheet's UI; the defaults describe a sheet that is loading,
 * lists no tracks, is not editing and plays nothing.
 */
package com.zalvatec.bloomingtalk.playlist

import app.model.MusicModel

data class PlayListSheetState(
  val isLoading: Boolean = true,
  val musics: List<MusicModel> = emptyList(),
  val isEditMode: Boolean = false,
  val isPreview: Boolean = false,
  val isSpotifyUnavailable: Boolean = false,
  val deleteTarget: MusicModel? = null,
  val currentMusicTitle: String? = null,
  val currentArtistName: String? = null,
  val currentSpotifyId: String? = null,
  val currentAppleId: String? = null,
  val isPlaying: Boolean = false,
)
