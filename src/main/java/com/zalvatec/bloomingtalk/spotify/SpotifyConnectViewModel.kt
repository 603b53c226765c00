package com.zalvatec.bloomingtalk.spotify

import android.content.Context
import androidx.lifecycle.ViewModel
import org.koin.java.KoinJavaComponent
import prefs.PreferenceStore
import profile2.UserProfileFetcher

/**
 * SpotifyConnectActivity's state: the access token the Spotify redirect brings back and whether the
 * account counts as connected, kept in the user's preferences. The Spotify profile (GET me) is
 * fetched through [profileFetcher] with that token.
 */
class SpotifyConnectViewModel(
    private val userPrefs: PreferenceStore,
    val profileFetcher: UserProfileFetcher,
) : ViewModel() {

    /** The redirect's token marks the account connected. */
    fun onAuthorized(token: String) {
        userPrefs.putString(token, "SPOTIFY_ACCESS_TOKEN")
        onConnectResult(true)
    }

    fun onConnectResult(connected: Boolean) {
        userPrefs.putBoolean(connected, "IS_CONNECTED_SPOTIFY")
    }

    companion object {
        fun create(context: Context, userPrefs: PreferenceStore): SpotifyConnectViewModel =
            SpotifyConnectViewModel(userPrefs, KoinJavaComponent.get(UserProfileFetcher::class.java))
    }
}
