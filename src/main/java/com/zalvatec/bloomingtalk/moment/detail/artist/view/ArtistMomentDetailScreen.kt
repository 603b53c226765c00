/*
 * Renders the artist-side detail view of a moment: a full-screen loader or retry message until a
 * moment exists, then a scrolling list with the moment, reacted comments, a comment count, the
 * comments and paging footers. A comment input bar is pinned at the bottom. Every user gesture is
 * turned into a CommentAction passed to onIntent, and nothing is changed locally, so each visual
 * change comes from a new ArtistMomentDetailState. The action sheet and confirm dialog are drawn
 * over the content whenever the state's sheet or dialog is non-null. Localized text comes from
 * getStoredValue or getStoredString lookups by file and key.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import app.moment.detail.MomentAction
import app.moment.detail.MomentSheet
import app.comment.action.CommentAction
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.component.ConfirmDialog
import com.zalvatec.bloomingtalk.moment.common.view.MomentActionSheet
import com.zalvatec.bloomingtalk.moment.common.view.CommentInputBar
import com.zalvatec.bloomingtalk.moment.common.view.MomentHeaderOverlay
import com.zalvatec.bloomingtalk.moment.common.view.SheetAction
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppPullToRefreshBox
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.moment.detail.ArtistMomentDetailState
import app.model.ApprovalStatus

/**
 * Picks one of three bodies from the state. If there is no moment and a load is running, it shows
 * a spinner. If there is no moment and no load, it shows a tappable error that sends Load.
 * Otherwise it shows the full detail content. The sheet and dialog are composed after the body
 * inside the same Box, so they draw on top of whichever body is showing.
 */
@Composable
fun ArtistMomentDetailScreen(
    state: ArtistMomentDetailState,
    onIntent: (CommentAction) -> Unit,
) {
    val context = LocalContext.current
    val moment = state.moment
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white),
        contentAlignment = Alignment.TopStart,
    ) {
        // Both checks are needed: a null moment with isLoading false means the last load ended
        // without a moment, which falls to the retry message below.
        if (moment == null && state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColors2.primary600)
            }
        } else if (moment == null) {
            CenterMessage(
                message = getStoredValue(context = context, fileName = "public", key = "common_api_error_1").orEmpty(),
                onClick = { onIntent(CommentAction.Load) },
            )
        } else {
            DetailContent(state = state, onIntent = onIntent)
        }

        // BackHandler is only composed while a sheet is open, so the back gesture closes the sheet
        // through CloseSheet instead of leaving the screen.
        state.sheet?.let { sheet ->
            BackHandler(onBack = { onIntent(CommentAction.CloseSheet) })
            MomentActionSheet(
                actions = sheetActions(sheet = sheet, state = state, onIntent = onIntent),
                onDismiss = { onIntent(CommentAction.CloseSheet) },
            )
        }

        state.dialog?.let { dialog ->
            DetailDialog(dialog = dialog, onIntent = onIntent)
        }
    }
}

/**
 * Assumes the caller has already checked that moment is non-null. The early return only guards
 * against a state that changed between the two reads.
 */
@Composable
private fun DetailContent(
    state: ArtistMomentDetailState,
    onIntent: (CommentAction) -> Unit,
) {
    val context = LocalContext.current
    val moment = state.moment ?: return
    val listState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }
    // True once the last visible item is within the threshold of the end of the list.
    val shouldLoadMore by remember {
        derivedStateOf {
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                lastVisible.index >= listState.layoutInfo.totalItemsCount - LoadMoreThreshold
            } ?: false
        }
    }

    // Keyed on comments.size as well as the flag. If a page arrives while the user is still near
    // the end, the effect relaunches and asks for the next page. Without that key, a flag that
    // stays true would never fire again.
    LaunchedEffect(shouldLoadMore, state.comments.size) {
        if (shouldLoadMore) {
            onIntent(CommentAction.LoadMoreComments)
        }
    }

    // inputFocusRequest acts as a request counter: zero means no request, and each new positive
    // value relaunches this effect to focus the input. requestFocus throws if the requester is not
    // yet attached to a focusable node, so the failure is swallowed rather than crashing the
    // screen.
    LaunchedEffect(state.inputFocusRequest) {
        if (state.inputFocusRequest > 0) {
            runCatching { focusRequester.requestFocus() }
        }
    }

    // Zero content insets mean the padding passed below reflects only the bottom bar. That padding
    // is added to the list's content padding so the last comment can scroll clear of the input
    // bar.
    Scaffold(
        containerColor = AppColors2.white,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        bottomBar = {
            CommentInputBar(
                text = state.input,
                isSending = state.isSending,
                onTextChange = { onIntent(CommentAction.SetInput(it)) },
                onSend = { onIntent(CommentAction.Send) },
                placeholder = getStoredValue(context = context, fileName = "moments", key = "moments_placeholder_2"),
                replyText = state.replyTarget?.let {
                    // Only built while a reply target exists. The target's bannerName fills the
                    // "name" placeholder, and a null replyText means no reply banner is shown.
                    getStoredValue(
                        context = context,
                        fileName = "moments",
                        key = "moments_feed_text_16",
                        keyReplacements = mapOf("name" to it.bannerName),
                    )
                },
                onCancelReply = { onIntent(CommentAction.CancelReply) },
                enabled = state.isMomentNotPending,
                onFieldClick = { onIntent(CommentAction.DisabledInputTapped) },
                focusRequester = focusRequester,
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The same isLoading flag drives this refresh indicator and the in-list comment
            // spinner, so a pull-to-refresh sends Load just like the retry message does.
            AppPullToRefreshBox(
                isRefreshing = state.isLoading,
                onRefresh = { onIntent(CommentAction.Load) },
                modifier = Modifier.fillMaxSize(),
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = CardHorizontalMargin,
                        end = CardHorizontalMargin,
                        top = padding.calculateTopPadding() + CardTopMargin,
                        bottom = padding.calculateBottomPadding() + ListBottomSpace,
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // All three pieces share one keyed item, so they scroll as one block. The
                    // emoji row is skipped when every emoji count is zero, including when the list
                    // is empty.
                    item(key = "moment") {
                        CommentsListItem(moment, listState, onIntent).run { commentsContent() }
                        MomentHeaderItem(moment).run { momentHeaderContent() }
                        if (moment.emojis.any { it.count != 0 }) EmojiRowItem(moment.emojis).run { emojiRowContent() }
                    }

                    // Fixed string keys and comment ids let the LazyColumn keep item identity
                    // across recompositions. Comment ids must be unique, since LazyColumn rejects
                    // duplicate keys.
                    if (state.reactedComments.isNotEmpty()) {
                        item(key = "reacted") {
                            ReactedCommentsSection(
                                state = state,
                                onIntent = onIntent,
                            )
                        }
                    }

                    item(key = "title") {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // This divider separates the reacted section from the title, so it is
                            // drawn only when that section is present.
                            if (state.reactedComments.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = FooterPadding)
                                        .height(1.dp)
                                        .background(AppColors2.coolGrey100),
                                )
                                Spacer(Modifier.height(18.dp))
                            }
                            // The moment's commentCount fills the "count" placeholder. If the
                            // lookup returns null, orEmpty leaves the title blank.
                            Text(
                                text = getStoredValue(
                                    context = context,
                                    fileName = "moments",
                                    key = "moments_detail_text_2",
                                    keyReplacements = mapOf("count" to moment.commentCount.toString()),
                                ).orEmpty(),
                                modifier = Modifier.padding(top = 7.dp, bottom = 6.dp, start = 16.dp, end = 16.dp),
                                color = AppColors2.coolGrey900,
                                style = AppTypography.body.copy(fontSize = 13.sp, fontWeight = FontWeight.Bold),
                            )
                        }
                    }

                    // The three branches are chosen in order. First comes the small spinner for a
                    // first load with nothing to show. Next is the empty placeholder, but only
                    // when no further page is loading. Last is the comment list, which is also
                    // used when a refresh runs over existing comments, e.g. isLoading true with 5
                    // comments shows the 5 comments.
                    if (state.isLoading && state.comments.isEmpty()) {
                        item(key = "loadingComments") {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(EmptyPadding),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(22.dp),
                                    color = AppColors2.primary600,
                                    strokeWidth = 2.dp,
                                )
                            }
                        }
                    } else if (state.comments.isEmpty() && !state.isLoadingMore) {
                        item(key = "commentsEmpty") {
                            LoadingOrEmptyItem(state, context).run { loadingOrEmptyContent() }
                        }
                    } else {
                        // Comments in this list are passed no reactedAvatar, unlike the reacted
                        // section where other users' comments get the moment author's image.
                        items(state.comments, key = { it.id }) { comment ->
                            ArtistCommentItem(
                                comment = comment,
                                translation = state.translations[comment.id],
                                reactedAvatar = null,
                                onReplies = { onIntent(CommentAction.OpenReplies(comment)) },
                                onMenu = { onIntent(CommentAction.OpenCommentMenu(comment)) },
                                onToggleTranslate = { onIntent(CommentAction.ToggleCommentTranslate(comment.id)) },
                            )
                        }
                    }

                    // Appended after whichever branch above was chosen, so the paging spinner sits
                    // at the very end of the list.
                    if (state.isLoadingMore) {
                        item(key = "loadingMore") {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(FooterPadding),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = AppColors2.primary600,
                                    strokeWidth = 2.dp,
                                )
                            }
                        }
                    }
                }
            }

            // Drawn after the pull-to-refresh box in the same Box, so it overlays the top of the
            // list. It receives the list state and passes its own style value into the menu button
            // it hosts.
            MomentHeaderOverlay(
                listState = listState,
                onBack = { onIntent(CommentAction.Back) },
                modifier = Modifier.align(Alignment.TopCenter),
            ) { style ->
                MomentHeaderMenu(onIntent = onIntent).run { menuButton(style) }
            }
        }
    }
}

/**
 * Maps the pending MomentAction to message, confirm and cancel texts. Confirm sends ConfirmDialog,
 * while cancel and outside dismissal both send DismissDialog. The when blocks have no else branch,
 * so every MomentAction subtype must be listed here for the code to compile.
 */
@Composable
private fun DetailDialog(
    dialog: MomentAction,
    onIntent: (CommentAction) -> Unit,
) {
    val context = LocalContext.current
    // For deletions, two lines are joined. Blank lookups are dropped first, so if the second text
    // is empty the message is just the first line with no trailing newline. Reports use a single
    // lookup.
    val message = when (dialog) {
        is MomentAction.DeleteMoment -> listOf(
            getStoredString(context = context, fileName = "moments", key = "moments_feed_text_18").orEmpty(),
            getStoredString(context = context, fileName = "moments", key = "moments_feed_audit_5").orEmpty(),
        ).filter { it.isNotBlank() }.joinToString(separator = "\n")
        is MomentAction.DeleteComment -> listOf(
            getStoredString(context = context, fileName = "moments", key = "moments_feed_audit_4").orEmpty(),
            getStoredString(context = context, fileName = "moments", key = "moments_feed_audit_5").orEmpty(),
        ).filter { it.isNotBlank() }.joinToString(separator = "\n")
        is MomentAction.ReportComment -> getStoredValue(context = context, fileName = "moments", key = "moments_feed_popup_14").orEmpty()
    }
    val confirmText = when (dialog) {
        is MomentAction.DeleteMoment -> getStoredString(context = context, fileName = "moments", key = "moments_feed_text_13").orEmpty()
        is MomentAction.DeleteComment -> getStoredString(context = context, fileName = "moments", key = "moments_feed_text_13").orEmpty()
        is MomentAction.ReportComment -> getStoredValue(context = context, fileName = "moments", key = "moments_feed_popup_16").orEmpty()
    }
    val cancelText = getStoredString(context = context, fileName = "moments", key = "moments_feed_text_14").orEmpty()

    ConfirmDialog(
        message = message,
        confirmText = confirmText,
        cancelText = cancelText,
        onConfirm = { onIntent(CommentAction.ConfirmDialog) },
        onCancel = { onIntent(CommentAction.DismissDialog) },
        onDismiss = { onIntent(CommentAction.DismissDialog) },
        confirmColor = AppColors2.red500,
    )
}

@Composable
internal fun ReactedCommentsSection(
    state: ArtistMomentDetailState,
    onIntent: (CommentAction) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ReactedHorizontalPadding, vertical = ReactedVerticalPadding),
        verticalArrangement = Arrangement.spacedBy(ReactedGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // Background priority is checked top to bottom. Any status other than APPROVE turns grey,
        // even for the user's own comment. Only approved comments are split into own and others'
        // colors.
        state.reactedComments.forEachIndexed { index, comment ->
            val background = when {
                comment.status != ApprovalStatus.APPROVE -> AppColors2.coolGrey50
                state.isOwnComment(comment) -> AppColors2.primary200
                else -> AppColors2.primary100
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(ReactedRadius))
                    .background(background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Own comments get no avatar. Other comments show the moment author's profile
                // image, which is null if the moment or its user is null.
                ArtistCommentItem(
                    comment = comment,
                    translation = state.translations[comment.id],
                    reactedAvatar = if (state.isOwnComment(comment)) null else state.moment?.user?.profileImage,
                    onReplies = { onIntent(CommentAction.OpenReplies(comment)) },
                    onMenu = { onIntent(CommentAction.OpenCommentMenu(comment)) },
                    onToggleTranslate = { onIntent(CommentAction.ToggleCommentTranslate(comment.id)) },
                )
                // Dividers go only between entries: with 3 comments, lastIndex is 2, so indexes 0
                // and 1 get a divider and index 2 does not.
                if (index < state.reactedComments.lastIndex) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = ReactedDividerMargin)
                            .height(1.dp)
                            .background(AppColors2.coolGrey100),
                    )
                }
            }
        }
    }
}

/**
 * Marked composable only because it reads LocalContext for labels. Both labels are looked up on
 * every call, even though each branch uses just one. Each branch returns exactly one red action.
 */
@Composable
private fun sheetActions(
    sheet: MomentSheet,
    state: ArtistMomentDetailState,
    onIntent: (CommentAction) -> Unit,
): List<SheetAction> {
    val context = LocalContext.current
    val deleteText = getStoredString(context = context, fileName = "moments", key = "moments_feed_text_13").orEmpty()
    val reportText = getStoredValue(context = context, fileName = "moments", key = "moments_feed_text_4").orEmpty()
    // A moment sheet always offers delete. A comment sheet offers delete for the user's own
    // comment and report for anyone else's, as decided by state.isOwnComment.
    return when (sheet) {
        is MomentSheet.Moment -> listOf(
            SheetAction(
                label = deleteText,
                color = AppColors2.red500,
                onClick = { onIntent(CommentAction.RequestDeleteMoment) },
            ),
        )
        is MomentSheet.Comment -> if (state.isOwnComment(sheet.target)) {
            listOf(
                SheetAction(
                    label = deleteText,
                    color = AppColors2.red500,
                    onClick = { onIntent(CommentAction.RequestDeleteComment) },
                ),
            )
        } else {
            listOf(
                SheetAction(
                    label = reportText,
                    color = AppColors2.red500,
                    onClick = { onIntent(CommentAction.RequestReportComment) },
                ),
            )
        }
    }
}

@Composable
private fun CenterMessage(
    message: String,
    onClick: () -> Unit,
) {
    // The clickable covers the whole screen, so a tap anywhere on the message area triggers the
    // retry.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = message,
            modifier = Modifier.padding(EmptyPadding),
            color = AppColors2.coolGrey1000,
            textAlign = TextAlign.Center,
            style = AppTypography.body,
        )
    }
}

/**
 * Returns a ready-made composable label for PENDING and REJECTED, and null for every other status
 * so callers can skip the slot. The context is captured when this function runs, but the text
 * lookup happens each time the returned lambda is composed.
 */
@Composable
internal fun statusText(status: ApprovalStatus): (@Composable () -> Unit)? {
    val context = LocalContext.current
    // Both vals are assigned exactly once in each non-returning branch. This satisfies Kotlin's
    // definite-assignment rule without giving them a default value.
    val key: String
    val colorValue: androidx.compose.ui.graphics.Color

    when (status) {
        ApprovalStatus.PENDING -> {
            key = "moments_feed_audit_1"
            colorValue = AppColors2.primary600
        }
        ApprovalStatus.REJECTED -> {
            key = "moments_feed_audit_2"
            colorValue = AppColors2.red500
        }
        else -> return null
    }

    return {
        val text = getStoredString(context = context, fileName = "moments", key = key).orEmpty()
        Text(text = text, color = colorValue, style = AppTypography.body)
    }
}

/**
 * Number of trailing items that may remain unseen before another page is requested; see
 * shouldLoadMore.
 */
private const val LoadMoreThreshold = 3
internal val EmojiRowHorizontalPadding = 18.dp
internal val EmojiRowVerticalPadding = 2.dp
private val ReactedHorizontalPadding = 18.dp
private val ReactedVerticalPadding = 7.dp
private val ReactedGap = 2.dp
private val ReactedRadius = 22.dp
private val ReactedDividerMargin = 16.dp
/**
 * Horizontal inset applied to the whole list's content padding, so every item, including the
 * reacted section, is narrowed by this much on each side.
 */
private val CardHorizontalMargin = 13.dp
private val CardTopMargin = 7.dp
private val CardRadius = 22.dp
private val ListBottomSpace = 16.dp
/**
 * Padding around the first-load comment spinner and the retry message text.
 */
internal val EmptyPadding = 16.dp
/**
 * Used both for the paging spinner's padding and as the side inset of the divider above the
 * comment title.
 */
internal val FooterPadding = 16.dp

