/*
 * Draws a circular avatar image loaded through Glide, and uses the default drawable when the model
 * is null or a blank string. The modifier chain sets the size, draws a thin circular border, clips
 * to a circle, then fills the background. The optional placeholder shows while loading, and the
 * default drawable shows if loading fails.
 */
package com.zalvatec.bloomingtalk.theme

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.R
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * Stroke width of the circular outline that AppAvatar draws around each image.
 */
private val AVATAR_BORDER = 0.5.dp

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AppAvatar(
    url: Any?,
    size: Dp,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    borderColor: Color = AppColors2.black20,
    backgroundColor: Color = Color.Transparent,
    @DrawableRes placeholder: Int? = null,
) {
    // Missing or blank URLs fall back to the default image
    val target: Any = when (url) {
        null -> R.drawable.default_image
        is String -> if (url.isBlank()) R.drawable.default_image else url
        else -> url
    }
    // Any non-String model, such as a resource id, goes to Glide unchanged. The border comes
    // before clip, so the clip does not cut it; the background comes after, so it fills only the
    // circle.
    GlideImage(
        model = target,
        contentDescription = contentDescription,
        modifier = modifier
            .size(size)
            .border(AVATAR_BORDER, borderColor, CircleShape)
            .clip(CircleShape)
            .background(backgroundColor),
        contentScale = ContentScale.Crop,
        loading = placeholder?.let { placeholder(it) },
        failure = placeholder(R.drawable.default_image),
    )
}
