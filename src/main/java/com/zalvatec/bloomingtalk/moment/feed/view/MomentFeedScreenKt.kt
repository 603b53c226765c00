/*
 * Draws the moments feed as one Compose screen that reads a MomentFeedState and passes user input
 * upward as MomentAction values through onIntent. A pull-to-refresh lazy list stacks a header, a
 * horizontal artist filter row, the moment items and optional loading and empty rows. The scroll
 * position feeds a derived near-end flag, and an effect turns that flag into paging requests. A
 * Box layers a status-bar mask, a new-moments pill, an action sheet and a dialog over the list,
 * and each appears only while the state holds the matching value. Apart from the scroll position,
 * the screen keeps no state of its own, so nothing changes until the caller updates state in
 * response to the actions.
 */
package com.zalvatec.bloomingtalk.moment.feed.view

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.component.MomentPopup
import com.zalvatec.bloomingtalk.moment.common.view.MomentActionSheet
import com.zalvatec.bloomingtalk.moment.common.view.SheetAction
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppPullToRefreshBox
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.moment.action.MomentAction
import moment.feed.MomentDialog
import moment.feed.MomentFeedState

private const val LOAD_MORE_THRESHOLD = 2

private val NEW_MOMENT_PILL_COLOR = Color(0xFF0693FD)

/**
 * Looks up a key in the "report" string store and turns a missing value into an empty string, so
 * the popup always gets a non-null label.
 */
private fun Context.getLocalizedStringResource(key: String): String =
    getStoredString("report", key).orEmpty()

@Composable
internal fun MomentFeedScreen(
    state: MomentFeedState,
    onIntent: (MomentAction) -> Unit
) {
    // The same scroll state is read by the near-end check and the scroll-to-top effect, so both
    // see one list position.
    val listState = rememberLazyListState()
    // True once the last visible item is within three items of the end of the list
    val isNearEnd by remember {
        // Because of derivedStateOf, readers recompose only when the boolean flips, not on every
        // scroll frame. totalItemsCount counts every row, including header, artists and loading.
        // With those three rows plus 10 moments (13 rows), the flag turns true once index 10 is
        // visible.
        derivedStateOf {
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 3
        }
    }
    // The effect is keyed on the list size as well as the flag. When a page arrives while the list
    // is still near the end, it runs again and sends another LoadMore. The isNotEmpty guard stops
    // an empty feed from requesting pages.
    LaunchedEffect(isNearEnd, state.moments.size) {
        if (isNearEnd && state.moments.isNotEmpty()) {
            onIntent(MomentAction.LoadMore)
        }
    }
    // Keyed on emptiness, this runs at first composition and at each switch between empty and
    // non-empty. When the list empties, scrolling resets so new content starts at the header.
    LaunchedEffect(state.moments.isEmpty()) {
        if (state.moments.isEmpty()) {
            listState.scrollToItem(0)
        }
    }

    val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.white),
        contentAlignment = Alignment.TopStart
    ) {
        // A pull sends PullToRefresh, and the spinner only follows isRefreshing from state.
        AppPullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = { onIntent(MomentAction.PullToRefresh) },
            modifier = Modifier.fillMaxSize()
        ) {
            // There is no top padding, so rows scroll under the status bar, and the white box
            // drawn later masks that strip.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    bottom = 50.dp
                )
            ) {
                // The fixed keys share one key space with moment ids. A LazyColumn throws on
                // duplicate keys, so moment ids must not repeat or equal these strings.
                item(key = "header") {
                    header()
                }
                item(key = "artists") {
                    LazyRow(
                        contentPadding = PaddingValues(
                            start = 12.dp,
                            top = 1.dp,
                            end = 12.dp,
                            bottom = 15.dp
                        ),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each chip's selected flag is looked up in selectedArtistIds. A tap only
                        // sends ToggleArtist, and the new selection shows up through the next
                        // state.
                        items(state.artists, key = { it.id }) { artist ->
                            ArtistChip(
                                artist,
                                state.selectedArtistIds.contains(artist.id),
                                { onIntent(MomentAction.ToggleArtist(artist)) }
                            )
                        }
                        // Trailing button after the artist entries
                        item {
                            Box(modifier = Modifier.padding(end = 16.dp)) {
                                AddFriendChip({ onIntent(MomentAction.ClickAddFriend) })
                            }
                        }
                    }
                }
                // Rows index into state.moments. Keys by id let Compose keep per-item state when
                // moments are inserted or removed.
                items(
                    count = state.moments.size,
                    key = { state.moments[it].id },
                    contentType = { null }
                ) { index ->
                    MomentFeedItem(state.moments[index], state, onIntent)
                }
                // The loading row is left out during a refresh, so it does not show alongside the
                // refresh indicator. When shown, it also counts in the near-end check.
                if (state.hasMore && !state.isRefreshing) {
                    item(key = "loading") {
                        loading()
                    }
                }
                if (state.isFeedEmpty) {
                    item(key = "empty") {
                        empty()
                    }
                }
            }
        }

        // Because it is declared after the refresh box, this box draws on top of the list, hiding
        // content that scrolls under the status bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(topInset)
                .background(AppColors.white)
        )

        // The pill sits topInset plus 16dp from the top, clear of the mask. A tap sends Refresh,
        // which is distinct from the pull gesture's PullToRefresh.
        if (state.newMomentCount > 0) {
            NewMomentsPill(
                count = state.newMomentCount,
                onClick = { onIntent(MomentAction.Refresh) },
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = topInset + 16.dp)
            )
        }

        if (state.sheet != null) {
            // The back handler exists only while a sheet is open, so back closes the sheet instead
            // of leaving the screen.
            BackHandler {
                onIntent(MomentAction.CloseSheet)
            }
            MomentActionSheet(
                actions = listOf(
                    SheetAction(
                        label = momentText("moments_feed_popup_3"),
                        color = AppColors.blue500,
                        onClick = { onIntent(MomentAction.ClickHide) }
                    ),
                    SheetAction(
                        label = momentText("moments_feed_popup_6"),
                        color = AppColors.red500,
                        onClick = { onIntent(MomentAction.ClickReport) }
                    )
                ),
                onDismiss = { onIntent(MomentAction.CloseSheet) }
            )
        }

        state.dialog?.let { dialog ->
            FeedDialog(
                dialog = dialog,
                onIntent = onIntent
            )
        }
    }
}

@Composable
private fun NewMomentsPill(
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before background and clickable, so both the fill and the ripple are rounded.
    // Padding comes last, inside the clickable, so taps on the padded area count too.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(NEW_MOMENT_PILL_COLOR)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = momentText(
                key = "moments_noti_2_1",
                overrides = mapOf("numOfNew" to count.toString())
            ),
            color = AppColors.white,
            style = AppTypography.body.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 18.sp
            )
        )
        Icon(
            painter = painterResource(id = DrawableResources.ic_arrow_up),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AppColors.white
        )
    }
}

@Composable
private fun FeedDialog(
    dialog: MomentDialog,
    onIntent: (MomentAction) -> Unit
) {
    val context = LocalContext.current
    // Report success uses its own strings from the "report" store. Its secondary button sends
    // ClickReportEmail, while the primary button and outside dismissal close the popup.
    if (dialog is MomentDialog.ReportSuccess) {
        MomentPopup(
            text = context.getLocalizedStringResource("report_popup_1_text"),
            primaryText = context.getLocalizedStringResource("report_popup_1_cta_1"),
            secondaryText = context.getLocalizedStringResource("report_popup_1_cta_2"),
            onPrimary = { onIntent(MomentAction.DismissDialog) },
            onSecondary = { onIntent(MomentAction.ClickReportEmail) },
            onDismiss = { onIntent(MomentAction.DismissDialog) },
            primaryTextColor = AppColors.primary600
        )
        return
    }
    // The other dialogs share one layout, and each type only chooses its own title and primary
    // label.
    val (title, primary) = when (dialog) {
        is MomentDialog.HideMoment -> momentText("moments_feed_popup_1") to
            momentText("moments_feed_popup_3")
        is MomentDialog.ReportMoment -> momentText("moments_feed_popup_4") to
            momentText("moments_feed_popup_6")
        is MomentDialog.HideComment -> momentText("moments_feed_popup_11") to
            momentText("moments_feed_popup_13")
        is MomentDialog.ReportComment -> momentText("moments_feed_popup_14") to
            momentText("moments_feed_popup_16")
        MomentDialog.ReportSuccess -> "" to ""
    }
    // The primary button confirms the pending action with ConfirmDialog. The secondary button and
    // outside dismissal both send DismissDialog.
    MomentPopup(
        text = title,
        primaryText = primary,
        secondaryText = context.getStoredValue("moments", "moments_feed_text_14") ?: "",
        onPrimary = { onIntent(MomentAction.ConfirmDialog) },
        onSecondary = { onIntent(MomentAction.DismissDialog) },
        onDismiss = { onIntent(MomentAction.DismissDialog) }
    )
}
