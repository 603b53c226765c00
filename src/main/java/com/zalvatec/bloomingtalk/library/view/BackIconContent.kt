/*
 * Draws the back-arrow drawable as a white Material icon labelled "Back" for screen readers,
 * wrapped once by LibraryViewerSingletons.backIconLambda.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object BackIconContent {
 @Composable
    fun Content() {
    Icon(
    painter = painterResource(DrawableResources.ic_back_button),
    contentDescription = "Back",
    tint = AppColors2.white,
    )
    }
}
