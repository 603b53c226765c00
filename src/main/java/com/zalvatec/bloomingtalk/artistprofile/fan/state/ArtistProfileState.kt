package com.zalvatec.bloomingtalk.artistprofile.fan.state

import app.model.ArtistProfileModel

/**
 * The fan-side artist profile: the loaded profile, and whether a chat room is being created for
 * it ([isStartingChat]); the screen blocks input while that runs.
 */
data class ArtistProfileState(
    val isLoading: Boolean = false,
    val profile: ArtistProfileModel? = null,
    val isStartingChat: Boolean = false,
) {
    val isBusy: Boolean get() = isStartingChat
}
