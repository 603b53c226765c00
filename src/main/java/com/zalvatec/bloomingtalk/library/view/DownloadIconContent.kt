/*
 * Draws the video-download drawable as a white Material icon labelled "Download" for screen
 * readers, wrapped once by LibraryViewerSingletons.downloadIconLambda.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object DownloadIconContent {
 @Composable
    fun Content() {
    Icon(
    painter = painterResource(DrawableResources.ic_video_download),
    contentDescription = "Download",
    tint = AppColors2.white,
    )
    }
}
