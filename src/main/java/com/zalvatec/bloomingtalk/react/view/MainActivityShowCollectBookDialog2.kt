/*
 * A composable that loads an image from a URL with Glide and shows it as a photocard with a fixed
 * height and rounded corners.
 */
package com.zalvatec.bloomingtalk.react.view

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * The Glide compose API is marked experimental, so this opt-in is needed to call GlideImage.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun MainActivityShowCollectBookDialog2(imageUrl: String) {
    // ContentScale.Fit scales the whole image to fit the 220dp height without cropping, and the
    // 12dp clip rounds its corners.
    GlideImage(
        model = imageUrl,
        contentDescription = "Photocard",
        modifier = Modifier
            .height(220.dp)
            .clip(RoundedCornerShape(12.dp)),
        contentScale = ContentScale.Fit,
    )
}
