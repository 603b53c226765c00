package com.zalvatec.bloomingtalk.fancall.tab.state

import app.model.CallArtistModel

/**
 * The call tab: the artists one can call and the one whose call is being set up ([selectedId]);
 * while it is set, no other call starts.
 */
data class CallTabUiState(
    val isLoading: Boolean = false,
    val artists: List<CallArtistModel> = emptyList(),
    val selectedId: Long? = null,
)
