/*
 * Runs SpotifyConnectActivity twice against the app's Koin PreferenceStore. Without a redirect,
 * the activity finishes and stores not-connected. With a redirect intent carrying an access token
 * in its URI fragment, it stores the token and connected. Koin is stopped after the test so the
 * next one can start a fresh graph.
 */
package com.zalvatec.bloomingtalk.hosts

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

/**
 * SpotifyConnectActivity, through SpotifyConnectViewModel, marks the account not connected
 * when the Spotify app can't be reached, and connected with the token the chatapp://spotify redirect
 * brings back.
 */
@RunWith(RobolectricTestRunner::class)
class SpotifyConnectJobTest {
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theRedirectTokenConnectsTheAccount() {
        val app = RuntimeEnvironment.getApplication()
        // The same store instance is read after both launches, so the second launch's values
        // overwrite the first.
        val pref = GlobalContext.get().get<PreferenceStore>()

        val withoutSpotify = Robolectric.buildActivity(SpotifyConnectActivity::class.java).create().get()
        // Runs posted main-thread work before the first launch's state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(withoutSpotify.isFinishing)
        // The default is true, so the assertion only passes if false was actually written.
        assertEquals(false, pref.getBoolean("IS_CONNECTED_SPOTIFY", true))

        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("chatapp://spotify#access_token=token-1&token_type=Bearer"))
            .setClass(app, SpotifyConnectActivity::class.java)
        val activity = Robolectric.buildActivity(SpotifyConnectActivity::class.java, redirect).create().get()
        assertTrue(activity.isFinishing)
        assertEquals("token-1", pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN"))
        // Here the default is false, so true must have been stored by the redirect launch.
        assertEquals(true, pref.getBoolean("IS_CONNECTED_SPOTIFY", false))
    }
}
