/*
 * Exercises the floating music player. With overlays allowed, tapping a song in the playlist
 * bottom sheet starts FloatingService; the test builds that service from the captured start intent
 * and checks playback through its companion fields. Without overlay permission, the helper opens
 * the overlay settings screen and starts no service. Both tests share the signed-in home, which is
 * stopped after each one.
 */
package com.zalvatec.bloomingtalk.hosts

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import com.zalvatec.bloomingtalk.playlist.PlayListBottomSheet
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.spotify.OverlayPermissionHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource

/** The playlist sheet lists the artist's songs, and a tap plays one in the floating player. */
@RunWith(RobolectricTestRunner::class)
class MusicJobTest {
    private val home = SignedInHome()

    @After
    fun tearDown() = home.stop()

    /**
     * Drains the app's queue of started services, skipping the others, and returns the first
     * intent aimed at FloatingService, or null once the queue runs empty; each call consumes
     * whatever it reads.
     */
    private fun nextService(): Intent? = generateSequence { shadowOf(home.app).nextStartedService }
        .firstOrNull { it.component?.className == FloatingService::class.java.name }

    @Test
    fun playlistSongPlaysInTheFloatingPlayer() {
        home.post("api/chats/chatrooms", "artist_id" to 1)
        // Grants overlay permission in the shadow settings, the opposite of the second test's
        // setup.
        ShadowSettings.setCanDrawOverlays(true)
        PlayListBottomSheet.newInstance(601L, "Haneul").show((home.driver.activity as FragmentActivity).supportFragmentManager, PlayListBottomSheet.TAG)
        home.driver.awaitText("2")
        val sheet = (home.driver.activity as FragmentActivity).supportFragmentManager.findFragmentByTag(PlayListBottomSheet.TAG)!!
        // Robolectric never draws a dialog's window; one draw lets Compose measure the sheet's list.
        sheet.requireView().rootView.draw(Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)))
        home.driver.awaitText("Night Walk")
        home.driver.click("Night Walk")
        // start keeps the first FloatingService intent found, because nextService consumes the
        // queue and a later poll could return null.
        var start: Intent? = null
        home.driver.await("the floating player started") { start = start ?: nextService(); start != null }

        // Registers a 30,000 ms duration with zero preparation delay for the song's URL, so the
        // shadow MediaPlayer has media info for that data source when the service prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/music/502.m4a"), ShadowMediaPlayer.MediaInfo(30_000, 0))
        // Builds the service from the captured intent; startCommand(0, 1) passes flags 0 and start
        // id 1.
        val service = Robolectric.buildService(FloatingService::class.java, start).create().startCommand(0, 1).get()
        home.driver.await("the preview playing") { FloatingService.playbackStatus == "play" }
        assertEquals("Night Walk", FloatingService.musicTitle)
        // The assertion below checks that onDestroy clears the companion isOpen flag.
        service.onDestroy()
        assertEquals(false, FloatingService.isOpen)
    }

    @Test
    fun withoutOverlayPermissionTheSettingOpensInstead() {
        ShadowSettings.setCanDrawOverlays(false)
        // Calls the helper directly with an empty JSON array and an empty JSON object. The overlay
        // settings intent must then be the next started activity, with no FloatingService queued.
        OverlayPermissionHelper.showFloatingPlaylist(home.driver.activity, 601L, "[]", "{}", "Haneul", true, false)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home.app).nextStartedActivity.action)
        assertEquals(null, nextService())
    }
}
