/*
 * Shows the artist direct-message tab: a header that switches to a search field, a pull-to-refresh
 * list of rooms with an optional companion header row, and a sort popover over a dismiss overlay.
 * ArtistDmTab collects ArtistDmViewModel state and passes it, with viewModel::onIntent, to the
 * stateless ArtistDmScreen, so every user action goes back as an ArtistDmEvent. Lifecycle hooks
 * send Shown and Returned, and one-off effects from the view model go through NavigationCollector.
 * Labels come from getStoredString and fall back to an empty string.
 */
package com.zalvatec.bloomingtalk.artistdm

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.model.DmLastMessage
import app.model.SortOption
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.artistdm.ArtistDmEvent as ArtistDmIntent
import com.zalvatec.bloomingtalk.home.view.HomeHeaderIconButton
import com.zalvatec.bloomingtalk.home.view.applyHeaderPadding
import com.zalvatec.bloomingtalk.home.view.getHomeHeaderHeight
import com.zalvatec.bloomingtalk.home.view.homeTabTopPadding
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppPullToRefreshBox
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import org.koin.androidx.compose.koinViewModel

/**
 * Number of items left after the last visible one before ReachEnd is sent; see isNearEnd in
 * ArtistDmScreen.
 */
private const val LOAD_MORE_THRESHOLD = 5
private val ROW_VERTICAL_PADDING = 7.dp
/**
 * Shared placeholder last message with blank text, no datetime and not deleted, returned by
 * getEmptyMessage.
 */
private val EMPTY_MESSAGE = DmLastMessage(contentType = 1, text = "", datetime = null, isDeleted = false)

@Composable
private fun text(group: String, key: String): String {
    val context = LocalContext.current
    // The lookup is remembered per group/key pair, so it runs again only when a key changes, and a
    // missing string shows as "".
    return remember(group, key) { getStoredString(context, group, key) ?: "" }
}

@Composable
private fun dmText(key: String): String = text("1_1_d_m", key)

// Accessors the list pieces (ArtistDmListHeader, ItemsIndexedContent) call.
@Composable
internal fun textOf(group: String, key: String): String = text(group, key)
internal fun getEmptyMessage(): DmLastMessage = EMPTY_MESSAGE
internal fun getRowVerticalPadding() = ROW_VERTICAL_PADDING
@Composable
internal fun showSectionLabel(text: String) = SectionLabel(text)

@Composable
internal fun ArtistDmTab(
    viewModel: ArtistDmViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val uiState by viewModel.state.collectAsState()

    // Keyed on Unit, so Shown is sent once each time the tab enters composition.
    LaunchedEffect(Unit) {
        viewModel.onIntent(ArtistDmIntent.Shown)
    }
    // Runs on every ON_RESUME, which can include the first resume, so Returned may arrive right
    // after Shown.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onIntent(ArtistDmIntent.Returned)
    }
    LaunchedEffect(viewModel) {
        // A NavigationCollector is built with the current context for each emitted effect.
        viewModel.effect.collect { NavigationCollector(context).emit(it) }
    }
    // Back is intercepted only while the sort popover is open or search mode is on. If both are
    // on, sort closes first, and a second back press ends search.
    BackHandler(enabled = uiState.isSortOpen || uiState.isSearchMode) {
        viewModel.onIntent(if (uiState.isSortOpen) ArtistDmIntent.CloseSort else ArtistDmIntent.CloseSearch)
    }

    ArtistDmScreen(uiState, viewModel::onIntent)
}

@Composable
private fun Divider() = Box(Modifier.fillMaxWidth().height(1.dp).background(AppColors2.coolGrey100))

@Composable
private fun Header(onIntent: (ArtistDmIntent) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .applyHeaderPadding()
            .height(getHomeHeaderHeight()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title takes the remaining width, which pushes the two icon buttons to the end of the
        // row.
        Text(
            dmText("one_dm_1_title_1"), modifier = Modifier.weight(1f),
            color = AppColors2.coolGrey1500,
            style = AppTypography.heading4
                .copy(fontWeight = AppTypography.localizedFontWeight)
        )
        HomeHeaderIconButton(DrawableResources.ic_search_ion) { onIntent(ArtistDmIntent.OpenSearch) }
        Spacer(Modifier.width(7.dp))
        HomeHeaderIconButton(DrawableResources.ic_swap_vertical) { onIntent(ArtistDmIntent.OpenSort) }
    }
}

@Composable
private fun HeartLegend(@DrawableRes icon: Int, label: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn at a fixed 32x16 dp and cropped to fill that box.
        Image(
            painterResource(icon),
            null,
            Modifier
                .width(32.dp)
                .height(16.dp),
            contentScale = ContentScale.Crop
        );
        Text(label, color = AppColors2.coolGrey1000, style = AppTypography.subtext)
    }
}

@Composable
private fun SectionLabel(text: String) = Text(
    text,
    Modifier.padding(horizontal = 24.dp, vertical = 1.5.dp),
    color = AppColors2.coolGrey1000,
    style = AppTypography.body
)

@Composable
private fun SearchHeader(query: String, onIntent: (ArtistDmIntent) -> Unit) {
    // Focus is requested when SearchHeader enters composition. Search mode swaps it in for Header,
    // so the field gets focus each time search is opened.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Row(
        Modifier
            .fillMaxWidth()
            .applyHeaderPadding()
            .height(getHomeHeaderHeight()),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is given the same height as the normal header, so switching modes does not
        // shift the list below.
        AppInput(
            value = query,
            onValueChange = { onIntent(ArtistDmIntent.ChangeQuery(it)) },
            modifier = Modifier.weight(1f),
            height = getHomeHeaderHeight(),
            focusRequester = focusRequester
        )
        HomeHeaderIconButton(DrawableResources.ic_close) { onIntent(ArtistDmIntent.CloseSearch) }
    }
}

@Composable
private fun SortOption(label: String, selected: Boolean, onClick: () -> Unit) =
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .height(44.dp)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24 dp box is kept even when the option is not selected, so all labels line up
        // whether or not the check shows.
        Box(Modifier.size(24.dp), Alignment.Center) {
            if (selected) Icon(
                painterResource(DrawableResources.ic_check),
                null,
                Modifier.size(24.dp),
                tint = AppColors2.primary500
            )
        }
        Text(label, color = AppColors2.black, style = AppTypography.body)
    }

@Composable
private fun SortPopover(
    sort: SortOption,
    onSortSelected: (SortOption) -> Unit,
    modifier: Modifier = Modifier
) {
    val popoverShape = RoundedCornerShape(12.dp)
    Column(
        modifier
            .width(250.dp)
            .shadow(8.dp, popoverShape)
            .clip(popoverShape)
            .background(AppColors2.white)
            // Swallows clicks so they don't reach the dismiss overlay behind the popover
            .clickable(interactionSource = null, indication = null, onClick = {})
    ) {
        // Options are listed as Recommended, UpdatedAt, HeartScore. The one equal to the current
        // sort gets the check mark, and a tap reports that option without closing the popover
        // here.
        SortOption(
            dmText("one_dm_1_filter_3"),
            sort == SortOption.Recommended
        ) { onSortSelected(SortOption.Recommended) }
        Divider()
        SortOption(
            dmText("one_dm_1_filter_1"),
            sort == SortOption.UpdatedAt
        ) { onSortSelected(SortOption.UpdatedAt) }
        Divider()
        SortOption(
            dmText("one_dm_1_filter_2"),
            sort == SortOption.HeartScore
        ) { onSortSelected(SortOption.HeartScore) }
        // An 8 dp grey band separates the sort options from the heart legend below.
        Box(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(AppColors2.coolGrey100)
        )
        Column(
            Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 13.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                dmText("one_dm_1_filter_text_1"),
                color = AppColors2.coolGrey1000,
                style = AppTypography.subtext.copy(lineHeight = 15.sp)
            )
            HeartLegend(
                DrawableResources.img_heart_purple,
                dmText("one_dm_1_filter_text_2")
            )
            HeartLegend(
                DrawableResources.img_heart_blue,
                dmText("one_dm_1_filter_text_3")
            )
            HeartLegend(
                DrawableResources.img_heart_white,
                dmText("one_dm_1_filter_text_4")
            )
        }
    }
}

@Composable
fun ArtistDmScreen(
    state: ArtistDmState,
    onIntent: (ArtistDmIntent) -> Unit
) {
    val listState = rememberLazyListState()
    // True once the last visible item is within the load-more window of the list end
    val isNearEnd by remember {
        derivedStateOf {
            // If no item is visible, the index falls back to 0. With an empty list, 0 >= 0 - 6 is
            // true, which is why the effect below also checks that rooms is not empty.
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisible >= listState.layoutInfo.totalItemsCount - (LOAD_MORE_THRESHOLD + 1)
        }
    }
    // Keyed on rooms.size as well as isNearEnd, so ReachEnd is sent again after a page is added if
    // the list is still near its end.
    LaunchedEffect(isNearEnd, state.rooms.size) {
        if (isNearEnd && state.rooms.isNotEmpty()) {
            onIntent(ArtistDmIntent.ReachEnd)
        }
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(AppColors2.white)
    ) {
        Column(Modifier.fillMaxSize().homeTabTopPadding()) {
            // Only one header is shown at a time. The search header replaces the title and icon
            // row.
            when {
                state.isSearchMode -> SearchHeader(state.query, onIntent)
                else -> Header(onIntent)
            }
            Box(Modifier.fillMaxSize()) {
                AppPullToRefreshBox(
                    isRefreshing = state.isRefreshing,
                    onRefresh = { onIntent(ArtistDmIntent.Refresh) },
                    modifier = Modifier.fillMaxSize()
                ) {
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        listState,
                        contentPadding = PaddingValues(bottom = 24.dp)
                    ) {
                        // The companion row is the first list item when present, under a fixed
                        // key, so it keeps its place when rows change.
                        state.activeCompanion?.let { companion ->
                            item(key = "companion") {
                                ArtistDmListHeader(companion, state, onIntent)
                            }
                        }
                        // The list shows displayedRooms, but load-more is gated on rooms, so the
                        // empty check above uses the full room list.
                        val rows = state.displayedRooms
                        itemsIndexed(
                            rows,
                            key = { index, room -> "${room.channelName}-$index" }
                        ) { itemIndex, room ->
                            ItemsIndexedContent(rows, state, onIntent).run { RenderItem(itemIndex) }
                        }
                        // The paging spinner row is left out in search mode, even if a load-more
                        // is running.
                        if (state.isLoadingMore && !state.isSearchMode) {
                            item { LoadingIndicatorItem.RenderLoadingIndicator() }
                        }
                    }
                }
            }
        }

        if (state.isSortOpen) {
            // A full-screen transparent layer without ripple is drawn before the popover, so the
            // popover sits on top of it. A tap anywhere outside the popover sends CloseSort.
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable(interactionSource = null, indication = null) { onIntent(ArtistDmIntent.CloseSort) }
            )
            SortPopover(
                sort = state.sort,
                onSortSelected = { sort -> onIntent(ArtistDmIntent.SelectSort(sort)) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 60.dp, end = 10.dp)
            )
        }
        // The initial-load spinner is drawn last, so it is centred above the list and any open
        // popover.
        if (state.isLoading) {
            CircularProgressIndicator(
                Modifier.align(Alignment.Center),
                color = AppColors2.primary600
            )
        }
    }
}
