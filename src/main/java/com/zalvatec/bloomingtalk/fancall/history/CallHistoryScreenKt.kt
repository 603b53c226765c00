/*
 * Renders one artist's call history as a paged list, with a top bar that shows a localized title
 * and the number of loaded sessions, a full-screen spinner during the first load, and a delete
 * confirmation dialog. CallHistoryScreen reads everything from CallHistoryState and reports user
 * actions only as HistoryIntent values through onIntent. Its only state of its own is the list
 * scroll position. buildCallHistoryList merges savingSessions into the loaded sessions so that a
 * session being saved shows a spinner row, either pinned above the list or in place of its loaded
 * entry. Scrolling near the end sends LoadMore, and a non-null deleteTarget opens the dialog,
 * whose buttons send DismissDelete or ConfirmDelete.
 */
package com.zalvatec.bloomingtalk.fancall.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.fancall.view.CallTimeFormats
import com.zalvatec.bloomingtalk.theme.AppBackButton
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTopBarLayout
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.model.CallSessionModel
import kotlinx.coroutines.flow.filter

/**
 * Draws one history entry: a status icon, the artist name, a date and duration line, and a
 * trailing slot that holds a spinner while saving, a play button when a url exists, or nothing.
 */
@Composable
private fun CallHistoryRow(
    session: CallSessionModel,
    artistName: String,
    onClick: () -> Unit,
    isSaving: Boolean = false
) {
    val context = LocalContext.current
    // The whole row is clickable but disabled while isSaving, so a row that is being saved ignores
    // taps; the rows built for saving sessions also pass an empty onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isSaving, onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The error icon needs both a null url and not saving. For example, url null with
            // isSaving false shows the error icon, while url null with isSaving true falls through
            // to the video or call icon.
            if (session.url == null && !isSaving) {
                Icon(
                    painter = painterResource(DrawableResources.ic_error_circle),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .size(16.dp),
                    tint = AppColors2.error300
                )
            } else {
                Icon(
                    painter = painterResource(
                        if (session.isVideo) DrawableResources.ic_video_outgoing
                        else DrawableResources.ic_call_outgoing
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .size(16.dp),
                    tint = AppColors2.coolGrey600
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = artistName,
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.body.copy(fontSize = 16.sp)
                )
                // The second line formats the parsed createdAt timestamp together with the session
                // length in seconds; parsing and formatting both happen in CallTimeFormats.
                Text(
                    text = CallTimeFormats.formatDateTimeLine(
                        context, CallTimeFormats.parseDateTime(session.createdAt), session.seconds
                    ),
                    color = AppColors2.coolGrey1000,
                    style = AppTypography.subtext.copy(lineHeight = 16.sp)
                )
            }
        }
        // Saving takes precedence over url, so a saving row never shows the play button. A row
        // with no url that is not saving has no trailing control, which leaves the error icon as
        // its only marker.
        if (isSaving) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(AppColors2.primary100),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppColors2.primary600, strokeWidth = 2.dp)
            }
        } else if (session.url != null) {
            // The play button runs the same onClick as the row. This branch runs only when not
            // saving, so the row's enabled flag is not needed here.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(AppColors2.primary100)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(DrawableResources.play),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors2.primary600
                )
            }
        }
    }
}

@Composable
fun CallHistoryScreen(
    state: CallHistoryState,
    artistName: String,
    onIntent: (HistoryIntent) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppTopBarLayout(
            navigationIcon = { AppBackButton(onClick = onBack) },
            title = { Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The title comes from the stored string "call_4_title_1", with artistName passed
                // under "artist_name". If the lookup returns null, the title is empty.
                Text(
                    text = getStoredValue(context, "call", "call_4_title_1", mapOf(
                        "artist_name" to artistName
                    )) ?: "",
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.heading5.copy(fontSize = 18.sp)
                )
                // Counts only state.sessions, the pages loaded so far. Pinned saving-only rows are
                // not included, so this can differ from the number of rows on screen.
                Text(
                    text = state.sessions.size.toString(),
                    color = AppColors2.coolGrey800,
                    style = AppTypography.body,
                    modifier = Modifier.padding(start = 6.dp)
                )
            } }
        )

        // listState is remembered only inside the else branch. Each time isLoading becomes true,
        // that state leaves composition, so scroll position resets when the list comes back.
        if (state.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors2.primary600)
            }
        } else {
            val listState = rememberLazyListState()
            // Requests the next page once the last visible item is within three of the end.
            LaunchedEffect(listState) {
                snapshotFlow {
                    val layoutInfo = listState.layoutInfo
                    // snapshotFlow emits only when this pair changes. Including totalItemsCount
                    // means a new page that still leaves the end in view emits again and loads
                    // another page. With 20 items, last visible index 17 gives 17 >= 17, which is
                    // true; index 16 is false. The count > 0 check stops an empty list (0 >= -3)
                    // from asking for more. The count includes pinned saving rows and the loading
                    // footer.
                    Pair(
                        layoutInfo.totalItemsCount,
                        (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >= layoutInfo.totalItemsCount - 3 &&
                                layoutInfo.totalItemsCount > 0
                    )
                }
                    .filter { it.second }
                    .collect { onIntent(HistoryIntent.LoadMore) }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp)
            ) {
                buildCallHistoryList(state, artistName, onIntent, this)
            }
        }
    }

    // The dialog never reads deleteTarget, and ConfirmDelete carries no session, so whoever
    // handles the intent decides which entry is deleted.
    if (state.deleteTarget != null) {
        DeleteCallHistoryDialog(onIntent = onIntent)
    }
}

/**
 * Not composable itself: it adds item blocks to the given LazyListScope in a fixed order of pinned
 * saving rows, then loaded sessions, then an optional loading footer.
 */
private fun buildCallHistoryList(
    state: CallHistoryState,
    artistName: String,
    onIntent: (HistoryIntent) -> Unit,
    scope: LazyListScope
) {
    // Lets each loaded row check in constant time whether it is being saved. If two saving
    // sessions share an id, associateBy keeps the later one.
    val savingById = state.savingSessions.associateBy { it.id }
    // Saving sessions not yet in the loaded list are shown first, newest first.
    val savingOnly = state.savingSessions.filter { s -> state.sessions.none { s.id == it.id } }
    val pinnedSaving = savingOnly.sortedByDescending { it.createdAt }
    // Pinned rows use an empty click handler, so they cannot open anything while saving.
    scope.items(
        count = pinnedSaving.size,
        key = { pinnedSaving[it].id }
    ) { index -> CallHistoryRow(pinnedSaving[index], artistName, onClick = {}, isSaving = true) }

    val sessions = state.sessions
    // Keys are session ids, so ids within sessions must be unique or the lazy list rejects the
    // duplicate key.
    scope.items(
        count = sessions.size,
        key = { sessions[it].id }
    ) { index ->
        val s = sessions[index]
        // A loaded session that is also being saved is drawn from its saving copy, in its original
        // position, with no click action. Once it leaves savingSessions, the normal clickable row
        // returns.
        val savingState = savingById[s.id]
        if (savingState != null) {
            CallHistoryRow(savingState, artistName, onClick = {}, isSaving = true)
        } else {
            // Only rows that are not saving send ClickItem, and they carry the loaded session
            // object.
            CallHistoryRow(s, artistName, onClick = { onIntent(HistoryIntent.ClickItem(s)) })
        }
    }

    // The footer is a real list item, so it raises totalItemsCount in the pagination check while
    // the next page loads.
    if (state.isLoadingMore) {
        scope.item {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Asks for delete confirmation. A dismiss request from the window, the close icon and the grey
 * button all send DismissDelete; only the danger button sends ConfirmDelete.
 */
@Composable
private fun DeleteCallHistoryDialog(onIntent: (HistoryIntent) -> Unit) {
    val context = LocalContext.current
    Dialog(onDismissRequest = { onIntent(HistoryIntent.DismissDelete) }) {
        Surface(shape = RoundedCornerShape(18.dp), color = AppColors2.white) {
            Column(modifier = Modifier.padding(12.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable { onIntent(HistoryIntent.DismissDelete) }
                            .padding(4.dp)
                            .size(24.dp),
                        tint = AppColors2.coolGrey400
                    )
                }
                // The message and both button labels are stored strings with an empty-text
                // fallback, like the screen title.
                Text(
                    text = getStoredValue(context, "call", "call_popup_1_1") ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 12.dp),
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.body,
                    textAlign = TextAlign.Center
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons share the row width equally through weight(1f).
                    AppButton(
                        text = getStoredValue(context, "call", "call_popup_1_2") ?: "",
                        onClick = { onIntent(HistoryIntent.DismissDelete) },
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Grey,
                        textStyle = AppTypography.body
                    )
                    AppButton(
                        text = getStoredValue(context, "call", "call_popup_1_3") ?: "",
                        onClick = { onIntent(HistoryIntent.ConfirmDelete) },
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Danger,
                        textStyle = AppTypography.body
                    )
                }
            }
        }
    }
}
