/*
 * Renders a media library as a three-column grid split into month sections, with a header, a
 * selection flow, a paging trigger, a full-screen viewer and a busy overlay. LibraryScreen reads
 * everything from one LibraryUiState and reports each user action only as a LibraryIntent through
 * onIntent, so the caller owns every state change and must supply a new state for the screen to
 * update. The body shows one of three things: a spinner, an error text or the grid. The selection
 * button, the viewer and the busy scrim are then layered over it in that order. The cell, header,
 * check and audio-thumbnail composables are stateless and draw only what their arguments say.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableIds
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.model.MediaLibraryItemModel
import app.model.MediaType
import com.zalvatec.bloomingtalk.library.intent.LibraryIntent
import text.StringUtils
import com.zalvatec.bloomingtalk.library.state.LibraryUiState

/**
 * Used both as the column count and as the span of each section header, so headers always fill a
 * whole row.
 */
private const val GRID_COLUMNS: Int = 3

private val GRID_GAP: Dp = 2.dp

private val HEADER_HEIGHT: Dp = 48.dp

private val CHECK_SIZE: Dp = 22.dp

private val CTA_PADDING_HORIZONTAL: Dp = 16.dp

private val CTA_PADDING_BOTTOM: Dp = 16.dp

private val CTA_PADDING_TOP: Dp = 8.dp

private val DURATION_SCRIM_HEIGHT: Dp = 40.dp

private val AUDIO_WAVE_PADDING: Dp = 20.dp

/**
 * Counted in grid items, and header rows count too, not only media cells.
 */
private const val LOAD_MORE_THRESHOLD: Int = 6

/**
 * Shared by the busy overlay and the unfilled selection circle.
 */
private const val SCRIM_ALPHA: Float = 0.3f

private const val DURATION_SCRIM_ALPHA: Float = 0.5f

/** The grid's sections: the loaded items grouped by the month (yyyy-MM) they were sent in. */
private class LibrarySection(val title: String, val items: List<MediaLibraryItemModel>)

/**
 * The first seven characters of sentAt form the key, and a null sentAt gives an empty key whose
 * section gets no header row. groupBy keeps the order in which each key first appears in items, so
 * sections follow list order and are not sorted.
 */
private val LibraryUiState.sections: List<LibrarySection>
  get() = items.groupBy { it.sentAt?.take(7).orEmpty() }.map { (month, monthItems) -> LibrarySection(month, monthItems) }
private val LibraryUiState.isSelectionMode: Boolean get() = selectionMode
/** A failed load, or a loaded library with nothing in it (the artist's empty-library text). */
private val LibraryUiState.hasError: Boolean get() = isError || (items.isEmpty() && endReached)
private val LibraryUiState.isGenericError: Boolean get() = isError
/**
 * Non-null while the full-screen viewer is open; it is an index into the flat items list, not into
 * a section.
 */
private val LibraryUiState.viewerIndex: Int? get() = focusedIndex

@Composable
public fun LibraryScreen(state: LibraryUiState, artistName: String, artistImageUrl: String, onIntent: (LibraryIntent) -> Unit, onClose: () -> Unit) {
  val context = LocalContext.current
  val gridState = rememberLazyGridState()
  // While busy, back presses are consumed and ignored, so the screen cannot be left mid-operation.
  // When not busy the handler is disabled and back goes to the default handling.
  BackHandler(enabled = state.isBusy) {
  }
  // derivedStateOf turns the layout-driven check into a Boolean that changes only when the
  // threshold is crossed, so scrolling does not recompose this screen on every frame.
  val shouldLoadMoreState = remember { derivedStateOf { gridState.shouldLoadMore() } }
  val isLoadMoreNeeded by shouldLoadMoreState
  // Keyed on the Boolean, the effect restarts only when the value flips. Re-reading it means a
  // flip to false sends nothing, so LoadMore goes out once per false-to-true change rather than on
  // every scroll.
  LaunchedEffect(isLoadMoreNeeded) {
    if (shouldLoadMoreState.value) onIntent(LibraryIntent.LoadMore)
  }
  Box(modifier = Modifier.fillMaxSize().background(color = AppColors2.white), contentAlignment = Alignment.TopStart) {
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      val headerTitle = getStoredString(context, "dm", "dm_edit_library_title") ?: ""
      val headerAction =
          getStoredString(context, "dm", if (state.isSelectionMode) "dm_edit_library_header_2" else "dm_edit_library_header_1") ?: ""
      // Both header controls are disabled while busy. The action sends the opposite of the current
      // selection flag, so it toggles selection mode.
      LibraryHeader(title = headerTitle, count = state.totalCount, actionText = headerAction, isEnabled = !state.isBusy, onClose = onClose,
          onAction = { onIntent(LibraryIntent.SetSelectionMode(!state.isSelectionMode)) })
      Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
        // Order matters: loading wins over an error, and the grid shows only when neither applies.
        // As a result, an empty loaded library shows its text instead of an empty grid.
        when {
          state.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors2.primary600)
          // A failed load uses the common API error text. The empty-library case fills artistName
          // into its template. A missing string falls back to empty text.
          state.hasError -> {
            val errorText =
                if (state.isGenericError) getStoredString(context, "public", "common_api_error_1") ?: ""
                else getStoredValue(context, "dm", "dm_3_text_4", mapOf("artist_name" to artistName)) ?: ""
            Text(text = errorText, modifier = Modifier.align(Alignment.Center).padding(horizontal = 40.dp), color = AppColors2.coolGrey800,
                style = AppTypography.body, textAlign = TextAlign.Center)
          }
          else ->
              LazyVerticalGrid(columns = GridCells.Fixed(GRID_COLUMNS), modifier = Modifier.fillMaxSize(), state = gridState,
                  contentPadding = PaddingValues(bottom = 30.dp), verticalArrangement = Arrangement.spacedBy(GRID_GAP),
                  horizontalArrangement = Arrangement.spacedBy(GRID_GAP)) {
                for (section in state.sections) {
                  if (!StringUtils.isEmpty(section.title)) {
                    // Header keys carry an "h-" prefix to keep them apart from item ids, since
                    // both share the grid's key space.
                    item(key = "h-${section.title}", span = { GridItemSpan(GRID_COLUMNS) }) {
                      Text(text = section.title, modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp),
                          color = AppColors2.coolGrey1500, style = AppTypography.body)
                    }
                  }
                  // Keys are item ids, which must be unique across the whole grid and not just
                  // within the section, because the lazy grid rejects duplicate keys.
                  items(count = section.items.size, key = { index -> section.items[index].id }, contentType = { null }) { index ->
                    val item = section.items[index]
                    // Only a positive selection position counts as selected; 0 or below becomes
                    // null, which draws an empty circle.
                    val selectionIndex = state.selectionIndexOf(item.id).takeIf { it > 0 }
                    // In selection mode a tap toggles the item. Otherwise it sends the item's
                    // position in the flat items list. For example, if the first section holds
                    // three items, the first cell of the second section sends 3, not 0.
                    LibraryCell(item = item, isSelectionMode = state.isSelectionMode, selectionIndex = selectionIndex, onClick = {
                      if (state.isSelectionMode) onIntent(LibraryIntent.ToggleItem(item))
                      else onIntent(LibraryIntent.ToggleIndex(state.items.indexOf(item)))
                    })
                  }
                }
              }
        }
      }
      // The button appears only when at least one item is selected, and its label fills in the
      // selected count.
      if (state.isSelectionMode && state.selectedCount > 0) {
        val ctaText = getStoredValue(context, "dm", "dm_edit_library_cta", mapOf("selection_count" to state.selectedCount.toString())) ?: ""
        AppButton(text = ctaText, onClick = { onIntent(LibraryIntent.Refresh) }, modifier = Modifier.fillMaxWidth().padding(
            start = CTA_PADDING_HORIZONTAL, top = CTA_PADDING_TOP, end = CTA_PADDING_HORIZONTAL, bottom = CTA_PADDING_BOTTOM),
            variant = ButtonVariant.Primary)
      }
    }
    // Drawn after the column, so the viewer covers the grid. Index changes inside it go back out
    // as intents instead of being kept locally.
    state.viewerIndex?.let { startIndex ->
      LibraryViewerScreen(items = state.items, currentIndex = startIndex, artistName = artistName, artistImageUrl = artistImageUrl,
          onIndexChange = { index -> onIntent(LibraryIntent.SelectItem(index)) }, onDownload = { onIntent(LibraryIntent.Delete) },
          onClose = { onIntent(LibraryIntent.Move) })
    }
    // Drawn last, so it sits above the viewer as well. The empty clickable swallows taps, so
    // nothing beneath reacts while busy.
    if (state.isBusy) {
      Box(modifier = Modifier.fillMaxSize().background(color = AppColors2.black.copy(alpha = SCRIM_ALPHA)).clickable(onClick = { }),
          contentAlignment = Alignment.Center) { CircularProgressIndicator(color = AppColors2.white) }
    }
  }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun LibraryCell(item: MediaLibraryItemModel, isSelectionMode: Boolean, selectionIndex: Int?, onClick: () -> Unit) {
  // Audio cells get a dark backdrop behind the wave icon; every other type gets a light one.
  val backgroundColor = if (item.mediaType == MediaType.AUDIO) AppColors2.coolGrey1500 else AppColors2.coolGrey100
  Box(modifier = Modifier.aspectRatio(1f).background(color = backgroundColor).clickable(onClick = onClick), contentAlignment = Alignment.TopStart) {
    // A display image wins for any media type, and the audio icon is only a fallback. A non-audio
    // item with no image shows just the background.
    if (!StringUtils.isEmpty(item.displayImage)) {
      GlideImage(model = item.displayImage, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    } else if (item.mediaType == MediaType.AUDIO) {
      AudioThumbnail()
    }
    if (!StringUtils.isEmpty(item.durationText)) {
      // A transparent-to-dark gradient along the bottom keeps the white duration text readable
      // over light images.
      Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(DURATION_SCRIM_HEIGHT).background(
          Brush.verticalGradient(listOf(Color.Transparent, AppColors2.black.copy(alpha = DURATION_SCRIM_ALPHA)))))
      Text(text = item.durationText, modifier = Modifier.align(Alignment.BottomEnd).padding(6.dp), color = AppColors2.white,
          style = AppTypography.subtext.copy(fontSize = 10.sp, shadow = DURATION_TEXT_SHADOW))
    }
    // In selection mode every cell gets a check, filled or empty, so unselected items still show
    // they can be picked.
    if (isSelectionMode) SelectionCheck(selectionIndex, modifier = Modifier.align(Alignment.TopEnd).padding(6.dp))
  }
}

@Composable
private fun LibraryHeader(title: String, count: Int, actionText: String, isEnabled: Boolean, onClose: () -> Unit, onAction: () -> Unit) {
  Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp), horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically) {
    // Sized to HEADER_HEIGHT, the close button sets the height of the whole header row.
    IconButton(onClick = onClose, modifier = Modifier.size(HEADER_HEIGHT), enabled = isEnabled) {
      Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = AppColors2.coolGrey1500)
    }
    // weight(1f) takes the space between the close button and the action, centering the title and
    // count in it.
    Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
      Text(text = title, color = AppColors2.coolGrey1500, style = AppTypography.heading5.copy(fontSize = 18.sp))
      Text(text = count.toString(), modifier = Modifier.padding(start = 6.dp), color = AppColors2.coolGrey800, style = AppTypography.body)
    }
    Text(text = actionText, modifier = Modifier.clickable(enabled = isEnabled, onClick = onAction).padding(horizontal = 12.dp, vertical = 12.dp),
        color = AppColors2.coolGrey1500, style = AppTypography.body, textAlign = TextAlign.End)
  }
}

@Composable
private fun SelectionCheck(selectionIndex: Int?, modifier: Modifier = Modifier) {
  // When selected, the circle is filled with the primary color and shows the number. Otherwise it
  // is translucent dark. The white ring keeps it visible over any image.
  Box(modifier = modifier.size(CHECK_SIZE).clip(CircleShape).background(
      color = if (selectionIndex != null) AppColors2.primary600 else AppColors2.black.copy(alpha = SCRIM_ALPHA)).border(
      1.dp, AppColors2.white, CircleShape), contentAlignment = Alignment.Center) {
    if (selectionIndex != null)
        Text(text = selectionIndex.toString(), color = AppColors2.white, style = AppTypography.subtext.copy(fontSize = 11.sp))
  }
}

@Composable
private fun AudioThumbnail() {
  // The padding keeps the wave icon inset from the edges of the square cell.
  Image(painter = painterResource(DrawableIds.ic_audio_thumbnail), contentDescription = null,
      modifier = Modifier.fillMaxSize().padding(AUDIO_WAVE_PADDING))
}

// True once the last visible item is within LOAD_MORE_THRESHOLD items of the end of the grid.
private fun LazyGridState.shouldLoadMore(): Boolean {
  val info = layoutInfo
  // With nothing laid out yet there is no last item, so no page is requested.
  val lastVisible = info.visibleItemsInfo.lastOrNull() ?: return false
  // For example, with 30 grid items and a threshold of 6, this turns true once the last visible
  // index reaches 24. An empty grid never triggers.
  return info.totalItemsCount > 0 && lastVisible.index >= info.totalItemsCount - LOAD_MORE_THRESHOLD
}
