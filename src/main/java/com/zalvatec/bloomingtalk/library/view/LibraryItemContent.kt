/*
 * Renders one filmstrip thumbnail as a fixed-size rounded tile whose fill, border and contents
 * come from items[i] and from whether i equals currentIndex. A tap calls onSelect(i) through a
 * remembered SelectIndexAction. The tile shows the item's image through Glide when displayImage is
 * non-empty, and a StoppedWave placeholder otherwise. When durationText is non-empty, it adds a
 * darkening gradient and the duration label on top.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.model.MediaLibraryItemModel
import app.model.MediaType
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import text.StringUtils.isEmpty

internal class LibraryItemContent(
private val items: List<MediaLibraryItemModel>,
private val currentIndex: Int,
private val onSelect: (Int) -> Unit) {
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
    fun invoke(scope: LazyItemScope, i: Int) {
    val item = items[i]
    // Only the tile whose index equals currentIndex is highlighted, so a currentIndex outside the
    // list highlights none.
    val selected = i == currentIndex
    // Audio items get the darker coolGrey1500 fill, and every other media type gets coolGrey100.
    val bg = if (item.mediaType == MediaType.AUDIO) com.zalvatec.bloomingtalk.theme.AppColors2.coolGrey1500
        else com.zalvatec.bloomingtalk.theme.AppColors2.coolGrey100
    val borderColor = if (selected) com.zalvatec.bloomingtalk.theme.AppColors2.white else com.zalvatec.bloomingtalk.theme.AppColors2.black
    // Selected tiles get a 2 dp white border, and all others get a 0 dp black one.
    val borderWidth = if (selected) 2.dp else 0.dp

    // clip comes before background so that the fill follows the 6 dp rounded corners. Keying
    // remember on onSelect and i keeps the same click action object across recompositions until
    // either of them changes.
    Box(
    modifier = Modifier
    .size(FILMSTRIP_ITEM)
    .clip(RoundedCornerShape(6.dp))
    .background(bg)
    .border(borderWidth, borderColor, RoundedCornerShape(6.dp))
    .clickable(onClick = remember(onSelect, i) { SelectIndexAction(onSelect, i) }),
    contentAlignment = Alignment.Center,
    ) {
    // When StringUtils.isEmpty reports the image string empty, the tile falls back to the waveform
    // placeholder.
    if (!isEmpty(item.displayImage)) {
    // Crop fills the whole square tile and trims whatever overflows the image's aspect ratio.
    GlideImage(
    model = item.displayImage,
    contentDescription = null,
    modifier = Modifier.fillMaxSize(),
    contentScale = ContentScale.Crop,
    )
    } else {
    StoppedWave(Modifier.fillMaxSize().padding(8.dp))
    }
    // The scrim and the duration label appear together, and only when durationText is non-empty.
    if (!isEmpty(item.durationText)) {
    // A gradient from transparent to 50% black along the bottom edge keeps the white duration text
    // readable over bright thumbnails.
    Box(
    modifier = Modifier
    .align(Alignment.BottomCenter)
    .fillMaxWidth()
    .height(FILMSTRIP_SCRIM_HEIGHT)
    .background(
    Brush.verticalGradient(
    listOf(Color.Transparent, com.zalvatec.bloomingtalk.theme.AppColors2.black.copy(alpha = 0.5f)),
    )
    )
    )
    // Drawn after the scrim so that it sits on top of it, in the bottom-end corner.
    Text(
    text = item.durationText,
    modifier = Modifier
    .align(Alignment.BottomEnd)
    .padding(FILMSTRIP_DURATION_PADDING),
    color = com.zalvatec.bloomingtalk.theme.AppColors2.white,
    style = AppTypography.subtext.copy(
    fontSize = FILMSTRIP_DURATION_SIZE,
    shadow = DURATION_TEXT_SHADOW,
    ),
    )
    }
    }
    }
    }
