/*
 * Renders a photocard from a ContentItem in Compose. It draws nothing when the preferred name is
 * blank, the plain image for non-animated cards, and the image with a LIVE badge pinned top-left
 * for animated ones. PhotocardImageContent chooses the loader: either Compose GlideImage, with the
 * preferred name as its model, or a GlideImageView embedded through AndroidView and fed the card's
 * url when isSystemNameEnabled holds.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.model.ContentItem
import app.platform.getPreferredName
import app.platform.isSystemNameEnabled
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppFontFamily
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun PhotocardImage(
    card: ContentItem,
    contentScale: ContentScale,
    modifier: Modifier = Modifier
) {
    val name = card.getPreferredName()
    // A blank preferred name skips the card entirely, even on the path that loads card.url
    // instead.
    if (name.isBlank()) {
        return
    }

    if (!card.isAnimated) {
        PhotocardImageContent(
            card = card,
            contentScale = contentScale,
            modifier = modifier
        )
        return
    }

    // Animated cards get a "LIVE" badge drawn over the image
    Box(modifier = modifier, contentAlignment = Alignment.TopStart, propagateMinConstraints = true) {
        // The caller's modifier sizes the outer Box, and propagateMinConstraints passes its
        // minimum size down to the image.
        PhotocardImageContent(card = card, contentScale = contentScale, modifier = Modifier)
        Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopStart) {
            PhotocardLiveBadge(modifier = Modifier.padding(8.dp))
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun PhotocardImageContent(
    card: ContentItem,
    contentScale: ContentScale,
    modifier: Modifier
) {
    if (!card.isSystemNameEnabled()) {
        // The preferred name itself is the Glide load model on this path.
        GlideImage(
            model = card.getPreferredName(),
            contentDescription = "Photocard",
            modifier = modifier,
            contentScale = contentScale
        )
        return
    }

    val url = card.url
    // factory runs once per view and sets the scale options; update runs on recomposition, and
    // GlideImageView ignores a url that hasn't changed.
    AndroidView(
        factory = { context ->
            GlideImageView(context).apply {
                contentDescription = "Photocard"
                // ContentScale.Fit gives adjustViewBounds true and FIT_CENTER, and Crop gives
                // CENTER_CROP; any other scale falls back to FIT_CENTER.
                adjustViewBounds = contentScale == ContentScale.Fit
                scaleType = if (contentScale == ContentScale.Crop) {
                    ImageView.ScaleType.CENTER_CROP
                } else {
                    ImageView.ScaleType.FIT_CENTER
                }
            }
        },
        update = { imageView ->
            imageView.setUrl(url)
        },
        modifier = modifier
    )
}

@Composable
fun PhotocardLiveBadge(modifier: Modifier = Modifier) {
    // The 32dp corner radius is more than half the 18dp height, so both ends are fully rounded.
    Box(
        modifier = modifier
            .height(18.dp)
            .clip(RoundedCornerShape(32.dp))
            .background(AppColors2.primary600)
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "LIVE",
            color = AppColors2.white,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFontFamily,
            lineHeight = 10.sp,
        )
    }
}
