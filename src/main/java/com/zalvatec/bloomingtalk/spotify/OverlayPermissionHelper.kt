package com.zalvatec.bloomingtalk.spotify

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Plays a track list in the floating music player (FloatingService, which draws over other apps).
 * Without the overlay permission the system screen that grants it opens instead.
 */
object OverlayPermissionHelper {
    private const val FLOATING_SERVICE = "com.zalvatec.bloomingtalk.spotify.FloatingService"

    fun playPlaylist(
        context: Context,
        playlistId: Long,
        playlistTracks: String,
        startTrack: String,
        playlistName: String?,
        is1MinutePreview: Boolean,
        bindOnObservedTrackChange: Boolean,
    ) {
        if (!Settings.canDrawOverlays(context)) {
            context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}")))
            return
        }
        // The service reads these extras in onStartCommand; a profile track list is not editable.
        context.startService(
            Intent().setClassName(context, FLOATING_SERVICE)
                .putExtra("playListId", playlistId)
                .putExtra("playList", playlistTracks)
                .putExtra("music", startTrack)
                .putExtra("name", playlistName)
                .putExtra("isDeletable", false)
                .putExtra("isProfileMusic", bindOnObservedTrackChange && !is1MinutePreview),
        )
    }
}
