/*
 * Renders a music search sheet with a title, a search field bound to state.query, and below it a
 * loading spinner, a list of result rows, or a no-results message. The caller owns all state. The
 * screen only reports query edits, search submits and row taps through callbacks, so nothing on
 * screen changes until the caller updates MusicSearchState. Each row compares state.playingKey
 * with musicKey of its model to pick a play or pause icon. RowAction decides whether tapping a row
 * previews the track or sends it.
 */
package com.zalvatec.bloomingtalk.music.sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.h5
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.model.MusicSearchItemModel

/**
 * Stateless sheet content. It reads state and emits callbacks, so the same state always produces
 * the same layout.
 */
@Composable
fun MusicSearchScreen(
    state: MusicSearchState,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onPreviewClick: (MusicSearchItemModel) -> Unit,
    onSendClick: (MusicSearchItemModel) -> Unit,
    rowAction: RowAction = RowAction.Preview,
) {
    val context = LocalContext.current
    val keyboard = LocalSoftwareKeyboardController.current
    // The requester is remembered so one instance survives recomposition. The effect keyed on Unit
    // runs only on first composition, which requests focus once when the sheet appears, not on
    // every query change.
    val focusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // fillMaxHeight(0.92f) gives the sheet 92% of the available height, so 800dp yields 736dp.
    // Clip comes before background so the white fill follows the rounded top corners. The interop
    // connection passes the list's nested scrolling on to an enclosing View-based scroll parent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.92f)
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(AppColors2.white)
            .navigationBarsPadding()
            .imePadding()
            .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // LocalizedStrings.getString can return null, and the elvis turns that into an empty title
        // rather than failing.
        Text(
            text = LocalizedStrings.getString(context, "group_d_m", "group_dm_7_title") ?: "",
            color = AppColors2.coolGrey1500,
            style = AppTypography.heading3.copy(fontSize = 18.sp),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 12.dp),
        )

        // The Search IME action calls onSearch and then hides the keyboard. The keyboard
        // controller may be null, hence the safe call. The trailing slot gets null when the query
        // is empty, so the clear button exists only while there is text.
        AppInput(
            value = state.query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
            placeholder = LocalizedStrings.getString(context, "group_d_m", "group_dm_7_placeholder") ?: "",
            contentPadding = PaddingValues(horizontal = 12.dp),
            focusRequester = focusRequester,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                onSearch()
                keyboard?.hide()
            }),
            leadingIcon = {
                Icon(
                    painter = painterResource(DrawableResources.ic_search),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = AppColors2.coolGrey1100,
                )
            },
            trailingIcon = if (state.query.isNotEmpty()) {
                {
                    // The clear button only calls onQueryChange with an empty string and never
                    // calls onSearch. Old results therefore stay until the caller reacts. Clip
                    // precedes clickable so the tap target is the 18dp circle.
                    Box(
                        modifier = Modifier
                            .size(18.dp)
                            .clip(CircleShape)
                            .background(AppColors2.coolGrey1000)
                            .clickable { onQueryChange("") },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(DrawableResources.ic_close),
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = AppColors2.white,
                        )
                    }
                }
            } else null,
        )

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Branch order decides what shows. Loading wins even if results exist, so a new search
            // hides old rows. Results show whether or not hasSearched is set. The empty message
            // needs no loading, no results and hasSearched true. Before any search, with no
            // results, the area stays blank.
            when {
                state.isLoading -> {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 40.dp),
                        color = AppColors2.primary600,
                    )
                }

                state.results.isNotEmpty() -> {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // key is null, so rows are identified by position and their remembered
                        // state follows the index, not the track, when the list changes.
                        val results = state.results
                        // isPlaying is true only for the row whose musicKey equals
                        // state.playingKey. Changing playingKey flips the icons without any other
                        // input.
                        items(
                            count = results.size,
                            key = null,
                            contentType = { null },
                            itemContent = { index ->
                                val model = results[index]
                                MusicSearchRow(
                                    item = model,
                                    isPlaying = state.playingKey == musicKey(model),
                                    onPreviewClick = onPreviewClick,
                                    onSendClick = onSendClick,
                                    rowAction = rowAction,
                                )
                            },
                        )
                    }
                }

                // Reached only when not loading and results are empty, which is how an empty
                // search result is shown.
                state.hasSearched -> {
                    Text(
                        text = LocalizedStrings.getString(context, "group_d_m", "group_dm_7_text_1")
                            ?: "",
                        color = AppColors2.coolGrey800,
                        style = AppTypography.heading5,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                    )
                }
            }
        }
    }
}

/**
 * One result row with 48dp artwork, a title and artist column, and in Preview mode a separate send
 * button.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun MusicSearchRow(
    item: MusicSearchItemModel,
    isPlaying: Boolean,
    onPreviewClick: (MusicSearchItemModel) -> Unit,
    onSendClick: (MusicSearchItemModel) -> Unit,
    rowAction: RowAction,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The whole row triggers one callback chosen by rowAction: Preview calls
                // onPreviewClick, Select calls onSendClick.
                when (rowAction) {
                    RowAction.Preview -> onPreviewClick(item)
                    RowAction.Select -> onSendClick(item)
                }
            }
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // A null or empty artworkUrl falls back to the bundled app icon, so the 48dp box is
            // never left blank.
            if (!item.artworkUrl.isNullOrEmpty()) {
                GlideImage(
                    model = item.artworkUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                Image(
                    painter = painterResource(DrawableResources.app_icon),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // Only Preview mode draws a 30% black scrim with a play or pause icon over the
            // artwork. In Select mode the artwork is shown plain, because tapping sends instead of
            // playing.
            if (rowAction == RowAction.Preview) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors2.black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(
                            if (isPlaying) DrawableResources.pause else DrawableResources.play,
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = AppColors2.white,
                    )
                }
            }
        }
        // weight(1f) gives the text column whatever width remains, so the send button keeps its
        // size. Long titles and artist names are cut to one ellipsized line instead of pushing it
        // off.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            h5(
                text = item.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.songArtist,
                color = AppColors2.coolGrey1000,
                style = AppTypography.body.copy(fontSize = 13.sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // In preview mode the row itself plays the preview, so sending needs its own button.
        if (rowAction == RowAction.Preview) {
            Spacer(Modifier.width(8.dp))
            // This text has its own clickable nested inside the row's clickable. A tap on it calls
            // onSendClick for this item rather than the row's preview action. A missing string
            // leaves an empty, barely tappable label.
            Text(
                text = LocalizedStrings.getString(context, "group_d_m", "group_dm_7_cta") ?: "",
                color = AppColors2.primary600,
                style = AppTypography.button.copy(fontSize = 14.sp),
                modifier = Modifier
                    .clickable { onSendClick(item) }
                    .padding(horizontal = 8.dp, vertical = 8.dp),
            )
        }
    }
}
