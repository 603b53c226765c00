package com.zalvatec.bloomingtalk.spotify

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the floating player once the app may draw over other apps. Without that permission it
 * opens the settings screen instead, and the user has to tap again.
 */
object OverlayPermissionHelper {

    fun showFloatingPlaylist(
        context: Context,
        playlistId: Long,
        musicListJson: String,
        trackJson: String,
        containerName: String?,
        isFromContainer: Boolean,
        isAll: Boolean,
    ) {
        if (!Settings.canDrawOverlays(context)) {
            context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}")))
            return
        }
        val intent = Intent(context, FloatingService::class.java)
            .putExtra("playListId", playlistId)
            .putExtra("playList", musicListJson)
            .putExtra("music", trackJson)
            .putExtra("name", containerName)
            .putExtra("isDeletable", isFromContainer)
            .putExtra("isProfileMusic", isAll)
        context.startService(intent)
    }

    /** The artist profile's form: a profile track list is not editable. */
    fun playPlaylist(
        context: Context,
        playlistId: Long,
        playlistTracks: String,
        startTrack: String,
        playlistName: String?,
        is1MinutePreview: Boolean,
        bindOnObservedTrackChange: Boolean,
    ) = showFloatingPlaylist(
        context, playlistId, playlistTracks, startTrack, playlistName,
        false, bindOnObservedTrackChange && !is1MinutePreview,
    )
}
