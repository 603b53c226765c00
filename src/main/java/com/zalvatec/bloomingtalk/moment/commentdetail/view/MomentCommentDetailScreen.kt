/*
 * Renders a comment-detail screen from a single MomentCommentDetailState and turns every user
 * gesture into a ScreenAction passed to onIntent, so the composables keep only scroll position
 * locally. The parent comment is pinned above a reply area. Depending on the loading and error
 * flags, that area shows a spinner, a retryable message or the paged reply list. ReplyList watches
 * the scroll position to request further pages, and CardSlot rounds only the first and last rows
 * so the replies read as one card. An action sheet and a confirm dialog are drawn over the
 * scaffold whenever the state carries a menu target or a dialog.
 */
package com.zalvatec.bloomingtalk.moment.commentdetail.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import commentscreen.ScreenAction
import com.zalvatec.bloomingtalk.component.CommentConfirmDialog
import com.zalvatec.bloomingtalk.moment.common.view.CommentInputBar
import com.zalvatec.bloomingtalk.moment.common.view.MomentActionSheet
import com.zalvatec.bloomingtalk.moment.common.view.SheetAction
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppPullToRefreshBox
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import moment.comment.detail.MomentCommentDetailState
import moment.comment.detail.MomentDialog

/**
 * The top bar title is a literal, unlike the other texts, which are looked up through the
 * stored-string helpers.
 */
private const val HEADER_TITLE = "Comments"
private val PARENT_HORIZONTAL_PADDING = 18.dp
private val PARENT_DIVIDER = 1.dp
private val LIST_TOP_MARGIN = 8.dp
private val LIST_HORIZONTAL_MARGIN = 16.dp
private val LIST_RADIUS = 20.dp
private val LIST_BOTTOM_SPACE = 16.dp
private val CARD_INNER_BOTTOM_PADDING = 8.dp
private val EMPTY_PADDING = 16.dp
private val FOOTER_PADDING = 16.dp
/**
 * Counted from the end of the list: when the last visible item's index is at least totalItemsCount
 * minus this, another page is requested; with 20 items, reaching index 17 triggers it.
 */
private const val LOAD_MORE_THRESHOLD = 3

@Composable
fun MomentCommentDetailScreen(
    state: MomentCommentDetailState,
    onIntent: (ScreenAction) -> Unit,
) {
    // The early return skips everything, including the menu and dialog overlays, until the state
    // carries a parent comment.
    val parent = state.parent ?: return
    val context = LocalContext.current
    Scaffold(
        topBar = {
            AppTopBar(
                titleText = HEADER_TITLE,
                onBack = { onIntent(ScreenAction.Back) },
            )
        },
        bottomBar = {
            CommentInputBar(
                text = state.input,
                isSending = state.isSending,
                onTextChange = { onIntent(ScreenAction.SetInput(it)) },
                onSend = { onIntent(ScreenAction.Send) },
                placeholder = getStoredString(context, "moments", "moments_placeholder_2"),
            )
        },
        containerColor = AppColors2.white,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // The parent comment and divider sit outside the LazyColumn, so they stay fixed while
            // replies scroll and remain visible in the spinner and error branches.
            Column(
                modifier = Modifier
                    .padding(horizontal = PARENT_HORIZONTAL_PADDING),
            ) {
                ParentCommentItem(
                    comment = parent,
                    translation = state.translations[parent.id],
                    onToggleTranslate = { onIntent(ScreenAction.ToggleTranslate(parent.id)) },
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(PARENT_DIVIDER)
                        .background(AppColors2.coolGrey100),
                )
            }
            when {
                // The full-area spinner appears only on a first load; once replies exist, a reload
                // keeps the list visible and relies on the pull-to-refresh indicator instead.
                state.isLoading && state.replies.isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = AppColors2.primary600)
                    }
                }

                // An error replaces the list only when there are no replies to show. Because
                // loading is checked first, a retry that sets isLoading while the old error
                // remains shows the spinner. A missing key falls back to an empty string.
                state.error != null && state.replies.isEmpty() -> {
                    CenterMessage(
                        text = getStoredString(context, "public", "common_api_error_1") ?: "",
                        onClick = { onIntent(ScreenAction.Load) },
                    )
                }

                else -> {
                    // This branch also covers a finished load with no replies, which ReplyList
                    // renders as an empty-state card.
                    ReplyList(
                        state = state,
                        onIntent = onIntent,
                    )
                }
            }
        }
    }
    // Drawn after the Scaffold so it overlays it. The BackHandler exists only while a target is
    // set, so the system back gesture closes the menu rather than leaving the screen.
    state.menuTarget?.let { target ->
        BackHandler { onIntent(ScreenAction.CloseMenu) }
        // The sheet always holds exactly one action. If state.isOwnComment says the user owns the
        // target, it offers delete; otherwise it offers report. Each action only sends a request
        // intent.
        MomentActionSheet(
            actions = listOf(
                if (state.isOwnComment(target)) {
                    SheetAction(
                        label = getStoredValue(context, "moments", "moments_feed_text_13") ?: "",
                        color = AppColors2.red500,
                        onClick = { onIntent(ScreenAction.RequestDelete) },
                    )
                } else {
                    SheetAction(
                        label = getStoredString(context, "moments", "moments_feed_text_4") ?: "",
                        color = AppColors2.red500,
                        onClick = { onIntent(ScreenAction.RequestReport) },
                    )
                },
            ),
            onDismiss = { onIntent(ScreenAction.CloseMenu) },
        )
    }
    // The title and content are picked by dialog type. For Delete, the two audit strings are
    // joined with a newline into the title, and any missing string is dropped rather than left as
    // a blank line; the delete action's label is reused as the content. For Report, each part
    // falls back to an empty string.
    state.dialog?.let { dialog ->
        val (title, content) = when (dialog) {
            is MomentDialog.Delete -> listOf(
                getStoredValue(context, "moments", "moments_feed_audit_4"),
                getStoredValue(context, "moments", "moments_feed_audit_5"),
            ).filterNotNull().joinToString("\n") to
                (getStoredValue(context, "moments", "moments_feed_text_13") ?: "")
            is MomentDialog.Report -> {
                (getStoredString(context, "moments", "moments_feed_popup_14") ?: "") to
                    (getStoredString(context, "moments", "moments_feed_popup_16") ?: "")
            }
        }
        // Dismiss and cancel send the same DismissDialog intent; only the confirm button sends
        // ConfirmDialog.
        CommentConfirmDialog(
            title = title,
            content = content,
            confirmLabel = getStoredValue(context, "moments", "moments_feed_text_14") ?: "",
            onConfirm = { onIntent(ScreenAction.ConfirmDialog) },
            onDismiss = { onIntent(ScreenAction.DismissDialog) },
            onCancel = { onIntent(ScreenAction.DismissDialog) },
        )
    }
}

/**
 * Hosts the reply list with pull-to-refresh and scroll-driven paging. The list state is remembered
 * here, so it resets whenever the spinner or error branch replaces this composable.
 */
@Composable
private fun ReplyList(
    state: MomentCommentDetailState,
    onIntent: (ScreenAction) -> Unit,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // derivedStateOf reads layoutInfo on every layout pass but notifies readers only when the
    // Boolean flips. As a result, ordinary scrolling does not restart the effect below.
    val shouldLoadMore by remember {
        derivedStateOf {
            val layout = listState.layoutInfo
            val last = layout.visibleItemsInfo.lastOrNull()
            // totalItemsCount includes the empty-state row and the loading footer, not only
            // replies. With just the empty card, index 0 is at least 1 minus 3, so the flag is
            // true even with no replies.
            last != null && last.index >= layout.totalItemsCount - LOAD_MORE_THRESHOLD
        }
    }
    // The effect is also keyed on replies.size so that, if the user is still near the end when a
    // page arrives, it reruns and asks for the next page; a flag that stays true would not
    // relaunch on its own. Nothing here checks isLoadingMore before sending.
    LaunchedEffect(shouldLoadMore, state.replies.size) {
        if (shouldLoadMore) onIntent(ScreenAction.LoadMore)
    }
    // isRefreshing is bound to isLoading, so the indicator stays until the state clears that flag
    // after the Load intent.
    AppPullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = { onIntent(ScreenAction.Load) },
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = LIST_HORIZONTAL_MARGIN,
                top = LIST_TOP_MARGIN,
                end = LIST_HORIZONTAL_MARGIN,
                bottom = LIST_BOTTOM_SPACE,
            ),
        ) {
            // With no replies, a single card rounded on all corners holds a stored placeholder
            // text.
            if (state.replies.isEmpty()) {
                item {
                    CardSlot(isFirst = true, isLast = true) {
                        Text(
                            text = getStoredString(context, "moments", "moments_feed_text_10") ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(EMPTY_PADDING),
                            color = AppColors2.coolGrey1000,
                            style = AppTypography.body,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            } else {
                // Keys from reply.id tie item state and scroll position to each reply when pages
                // are appended or items removed. LazyColumn throws if two replies share an id.
                itemsIndexed(
                    items = state.replies,
                    key = { _, reply -> reply.id },
                    contentType = { _, _ -> null },
                ) { index, reply ->
                    val isLast = index == state.replies.lastIndex
                    // Bottom rounding on the last reply is withheld while a page loads, leaving
                    // the card open above the footer. ReplyItem still receives the plain isLast.
                    CardSlot(
                        isFirst = index == 0,
                        isLast = isLast && !state.isLoadingMore,
                    ) {
                        ReplyItem(
                            reply = reply,
                            translation = state.translations[reply.id],
                            isLast = isLast,
                            onMenuClick = { onIntent(ScreenAction.OpenMenu(reply)) },
                            onToggleTranslate = { onIntent(ScreenAction.ToggleTranslate(reply.id)) },
                        )
                    }
                }
                // The footer spinner sits outside any CardSlot, so it has no card background.
                if (state.isLoadingMore) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(FOOTER_PADDING),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = AppColors2.primary600,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps one row in the shared card background. Top corners are rounded for the first row and
 * bottom corners for the last, so adjacent slots look like one continuous card. A slot with both
 * flags is rounded all round, and only a last slot gets the extra inner bottom padding.
 */
@Composable
private fun CardSlot(
    isFirst: Boolean,
    isLast: Boolean,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = if (isFirst) LIST_RADIUS else 0.dp,
                    topEnd = if (isFirst) LIST_RADIUS else 0.dp,
                    bottomEnd = if (isLast) LIST_RADIUS else 0.dp,
                    bottomStart = if (isLast) LIST_RADIUS else 0.dp,
                ),
            )
            .background(AppColors2.coolGrey50.copy(alpha = 0.5f))
            .padding(bottom = if (isLast) CARD_INNER_BOTTOM_PADDING else 0.dp),
    ) {
        content()
    }
}

/**
 * The clickable box fills the whole area, so a tap anywhere triggers onClick, not only a tap on
 * the text.
 */
@Composable
private fun CenterMessage(
    text: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(EMPTY_PADDING),
            color = AppColors2.coolGrey1000,
            style = AppTypography.body,
            textAlign = TextAlign.Center,
        )
    }
}
