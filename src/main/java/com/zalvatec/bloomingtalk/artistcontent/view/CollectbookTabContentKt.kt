/*
 * Renders the collectbook tab. It shows a count label, a three-column grid with one slot for each
 * unit of collectbookTotal and, when the user has no subscription date, a prompt and a subscribe
 * call-to-action. CollectbookTabContent reads ArtistContentState and pairs each slot index with
 * the item at that index in collectbookContents, or null past its end. CollectbookItem then draws
 * either the collected image or a blurred locked placeholder picked by getPlaceholderResId. Taps
 * on filled slots go back through onIntent as ClickCollectbookImage with the slot index.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredValue
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.artist.content.ArtistContentState
import app.model.ContentItem
import app.screen.ScreenAction

private const val NUM_COLUMNS = 3
/**
 * Must equal the length of the list in getPlaceholderResId, because slot indices are reduced
 * modulo this value; a larger value would index past that list.
 */
private const val NUM_PLACEHOLDERS = 21

/**
 * A null item means a locked slot. Animated items without a thumbnail go to PhotocardImage, other
 * items load displayThumbnail through Glide, and null draws the locked overlay.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CollectbookItem(
    item: ContentItem?,
    index: Int,
    onClick: () -> Unit,
) {
    // The fixed width-to-height ratio gives every cell the same height for the column width.
    // Clicks are disabled for null items, so locked slots ignore taps.
    Box(
        modifier =
            Modifier
                .aspectRatio(0.72602737f)
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, AppColors.coolGrey300, RoundedCornerShape(12.dp))
                .clickable(enabled = item != null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // This check must come before the plain item branch, or animated items lacking a thumbnail
        // would be sent to Glide.
        if (item != null && item.isAnimated && item.thumbnail == null) {
            PhotocardImage(
                card = item,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else if (item != null) {
            GlideImage(
                model = item.displayThumbnail,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The badge is declared after the image, so it is drawn on top of it at the top-start
            // corner of the slot.
            if (item.isAnimated) {
                PhotocardLiveBadge(modifier = Modifier.align(Alignment.TopStart).padding(8.dp))
            }
        } else {
            // Locked slot: blurred placeholder + dark overlay + lock icons
            Image(
                painter = painterResource(getPlaceholderResId(index)),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(radius = 20.dp),
                contentScale = ContentScale.Crop,
            )
            // Declared after the blurred placeholder, so it darkens the image beneath it.
            Box(modifier = Modifier.fillMaxSize().background(Color(0x66000000))) // #000000 40%
            // The parent's center alignment places this 40dp box in the middle of the slot. The
            // heart is pinned top-center at 33dp and half alpha, and the lock icon fills the box
            // and is drawn last, over the heart.
            Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(DrawableResources.collectbook_lock_heart),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().height(33.dp),
                    alpha = 0.5f,
                )
                Image(
                    painter = painterResource(DrawableResources.ic_collectbook_lock),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

@Composable
fun CollectbookTabContent(
    state: ArtistContentState,
    onIntent: (ScreenAction) -> Unit,
) {
    val context = LocalContext.current
    // Returns before any layout, so the tab stays empty until the collectbook has loaded.
    if (!state.isCollectbookLoaded) return

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the label and grid all the height left after the optional subscribe
        // block, which keeps that block at the bottom.
        Column(
            modifier = Modifier.weight(1f).padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // "number_string" becomes collected/total; with 5 items and a total of 21 it reads
            // "5/21". A null lookup shows empty text.
            Text(
                text = getStoredValue(
                    context = context,
                    fileName = "collectbook",
                    key = "collect_book_label_1",
                    keyReplacements = mapOf("number_string" to "${state.collectbookContents.size}/${state.collectbookTotal}"),
                ) ?: "",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = AppColors.coolGrey800,
                style = AppTypography.body,
            )

            // Its own weight(1f) lets the grid fill and scroll within the space under the label.
            LazyVerticalGrid(
                columns = GridCells.Fixed(NUM_COLUMNS),
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The slot count comes from collectbookTotal, not the content size. With 5 items
                // and a total of 21, getOrNull fills slots 0–4 and returns null for slots 5–20,
                // which render as locked. Collected items are taken to occupy the leading indices.
                items(state.collectbookTotal) { i ->
                    val photocard = state.collectbookContents.getOrNull(i)
                    // Keyed on onIntent and i, so the click lambda keeps its identity across
                    // recompositions and is rebuilt only when either changes.
                    val onClick = remember(onIntent, i) { { onIntent(ScreenAction.ClickCollectbookImage(i)) } }
                    CollectbookItem(item = photocard, index = i, onClick = onClick)
                }
            }
        }
        // True both when membership is null and when it has no subscription date.
        if (state.membership?.subscriptionDate == null) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // "artist_name" in the stored text is replaced with state.artistName; a missing
                // string shows as empty.
                Text(
                    text = getStoredValue(
                        context = context,
                        fileName = "collectbook",
                        key = "collect_book_text_1",
                        keyReplacements = mapOf("artist_name" to state.artistName),
                    ) ?: "",
                    color = AppColors.coolGrey800,
                    textAlign = TextAlign.Center,
                    style = AppTypography.subtext,
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Gets the full state and onIntent, so its actions go through the same handler as
                // the grid clicks.
                SubscribeCtaSection(state, onIntent)
            }
        }
    }
}

// Cycles through the placeholder drawables by slot index.
private fun getPlaceholderResId(index: Int): Int {
    // The list is rebuilt on every call, that is, once for each locked slot drawn.
    val placeholders = listOf(
        DrawableResources.collectbook_placeholder_1,
        DrawableResources.collectbook_placeholder_2,
        DrawableResources.collectbook_placeholder_3,
        DrawableResources.collectbook_placeholder_4,
        DrawableResources.collectbook_placeholder_5,
        DrawableResources.collectbook_placeholder_6,
        DrawableResources.collectbook_placeholder_7,
        DrawableResources.collectbook_placeholder_8,
        DrawableResources.collectbook_placeholder_9,
        DrawableResources.collectbook_placeholder_10,
        DrawableResources.collectbook_placeholder_11,
        DrawableResources.collectbook_placeholder_12,
        DrawableResources.collectbook_placeholder_13,
        DrawableResources.collectbook_placeholder_14,
        DrawableResources.collectbook_placeholder_15,
        DrawableResources.collectbook_placeholder_16,
        DrawableResources.collectbook_placeholder_17,
        DrawableResources.collectbook_placeholder_18,
        DrawableResources.collectbook_placeholder_19,
        DrawableResources.collectbook_placeholder_20,
        DrawableResources.collectbook_placeholder_21,
    )
    // Wraps around the 21 drawables; slot 23 gives 23 % 21 = 2, which is placeholder_3.
    return placeholders[index % NUM_PLACEHOLDERS]
}
