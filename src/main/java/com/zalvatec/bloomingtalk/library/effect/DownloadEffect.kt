package com.zalvatec.bloomingtalk.library.effect

import app.model.MediaLibraryItemModel

/** Saving library media to the device, asked of the activity by LibraryViewModel. */
sealed interface DownloadEffect {
    data class DownloadRequest(val items: List<MediaLibraryItemModel>) : DownloadEffect
    data object DownloadError : DownloadEffect
}
