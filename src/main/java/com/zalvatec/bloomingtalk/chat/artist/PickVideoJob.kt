/*
 * Checks the size of the first selected video, compresses it, and asks the view model for a media
 * URL. Videos that are too large, or that fail to compress, clear the activity's videoUri list and
 * end the job early.
 */
package com.zalvatec.bloomingtalk.chat.artist

import android.app.AlertDialog
import android.widget.Toast
import com.zalvatec.bloomingtalk.util.VideoCompressHelper

class PickVideoJob(
    private val activity: ArtistChatActivity,
) {
    suspend operator fun invoke() {
        // Requires videoUri to hold at least one entry; only the first is processed.
        val u = activity.videoUri[0]
        // The limit is 104,857,600 bytes. The check is strictly greater, so a file of exactly that
        // size is accepted.
        if (VideoCompressHelper.getFileSize(activity, u) > 100 * 1024 * 1024) {
            Toast.makeText(activity, "You can only send videos under 100MB.", Toast.LENGTH_SHORT).show()
            activity.videoUri.clear()
            return
        }
        // A dialog left from an earlier run is reused. It is not cancelable, so the user cannot
        // close it during compression.
        activity.videoCompressDialog = activity.videoCompressDialog ?: AlertDialog.Builder(activity)
            .setMessage("Processing the video...")
            .setCancelable(false)
            .create()
        activity.videoCompressDialog?.show()
        val videoFile = VideoCompressHelper.compressVideo(activity, u)
        if (videoFile == null) {
            activity.videoCompressDialog?.dismiss()
            activity.videoUri.clear()
            return
        }
        activity.viewModel.getMediaUrl(videoFile, "videos")
    }
}
