/*
 * Renders one pager page as a MediaPage and hands the shared ExoPlayer and live playing state only
 * to the page at index settled. Every other page gets a null player and isPlaying false. A tap
 * toggles the shared chrome-visibility state, except on audio items.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.model.MediaLibraryItemModel
import app.model.MediaType

internal class LibraryPagerPage(
private val items: List<MediaLibraryItemModel>,
private val settled: Int,
private val player: ExoPlayer,
private val artistName: String,
private val artistImageUrl: String?,
private val isPlayingState: MutableState<Boolean>,
private val showChromeState: MutableState<Boolean>) {
@Composable
    fun Content(pagerScope: PagerScope, i: Int) {
    val item = items[i]
    // Reading isPlayingState.value inside this composable makes the page recompose whenever the
    // playing flag changes.
    val pageIsActive = i == settled
    MediaPage(
    item = item,
    player = if (pageIsActive) player else null,
    isPlaying = pageIsActive && isPlayingState.value,
    artistName = artistName,
    artistImageUrl = artistImageUrl.orEmpty(),
    onClick = {
    // Tapping a non-audio page toggles the viewer chrome
    if (items[i].mediaType != MediaType.AUDIO) {
    showChromeState.value = !showChromeState.value
    }
    },
    )
    }
    }
