/*
 * Shows one image of a moment through Glide, filling its bounds and cropped to fit, with the image
 * chosen by the given index into the moment's files.
 */
package com.zalvatec.bloomingtalk.moment.feed.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.zalvatec.bloomingtalk.R
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.model.MomentModel as Moment
import androidx.compose.foundation.pager.rememberPagerState

@OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
@Composable
internal fun MomentImagePager(moment: Moment, index: Int) {
    run {
        // getOrNull gives null for an index below 0 or at least files.size, such as index 3 of
        // three files, so the default drawable is shown instead of throwing.
        GlideImage(
            model = moment.files.getOrNull(index)?.url ?: R.drawable.default_image,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            contentDescription = null,
        )
    }
}
