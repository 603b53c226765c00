/*
 * Decides what a Spotify toggle does from the shared access state: when access is true, the
 * Spotify dialog flag is raised; otherwise the activity starts connecting.
 */
package com.zalvatec.bloomingtalk.settings

import androidx.compose.runtime.MutableState

class SpotifyConnectAction(
    private val activity: SettingActivity,
    private val canAccessSpotify: MutableState<Boolean>,
    private val showSpotifyDialog: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (canAccessSpotify.value) {
            showSpotifyDialog.value = true
        } else {
            activity.connectSpotify()
        }
    }
}
