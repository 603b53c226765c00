/*
 * Sealed set of inputs a playlist sheet can receive, so an exhaustive when over it must handle
 * each case.
 */
package com.zalvatec.bloomingtalk.playlist

import app.model.MusicModel

sealed class PlayListSheetEvent {
  data class Load(val playListId: Long) : PlayListSheetEvent()
  data object ToggleEdit : PlayListSheetEvent()
  data class MusicClicked(val music: MusicModel) : PlayListSheetEvent()
  data class DeleteClicked(val music: MusicModel) : PlayListSheetEvent()
  /**
   * Carries no track, so it acts on one chosen earlier.
   */
  data object ConfirmDelete : PlayListSheetEvent()
  data object CancelDelete : PlayListSheetEvent()
  data object ConnectSpotifyClicked : PlayListSheetEvent()
}
