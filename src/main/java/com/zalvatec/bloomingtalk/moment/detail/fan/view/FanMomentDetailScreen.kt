/*
 * Renders the fan moment detail screen from a FanMomentDetailState and sends each user action back
 * as a CommentAction through onIntent, keeping only UI-local objects such as the list scroll state
 * and a focus requester. The top-level composable picks a spinner, an error message or the detail
 * content, then stacks the action sheet, dialog, emoji picker and download overlay in that order,
 * so later layers draw above earlier ones. DetailContent turns list scroll position and a focus
 * counter in the state into paging and focus requests. DetailDialog and sheetActions map each
 * dialog or sheet variant to stored localized strings and the intents their buttons send.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.component.MomentCommentSection
import com.zalvatec.bloomingtalk.moment.common.view.CommentInputBar
import com.zalvatec.bloomingtalk.moment.common.view.MomentActionSheet
import com.zalvatec.bloomingtalk.moment.common.view.MomentHeaderOverlay
import com.zalvatec.bloomingtalk.moment.common.view.SheetAction
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppPullToRefreshBox
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LocalizedStrings.getFormattedString
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.comment.action2.CommentAction
import app.content.ContentAction
import app.content.FanMomentDetailState
import app.content.CommentAction as MomentDialog

private val EMOJI_ROW_HORIZONTAL_PADDING = 18.dp
private val EMOJI_ROW_VERTICAL_PADDING = 2.dp
/**
 * Number of items from the end of the list at which the next comment page is requested.
 */
private val LOAD_MORE_THRESHOLD = 3
private val CARD_HORIZONTAL_MARGIN = 13.dp
private val CARD_TOP_MARGIN = 7.dp
private val CARD_RADIUS = 22.dp
private val LIST_BOTTOM_SPACE = 16.dp
private val EMPTY_PADDING = 16.dp
private val FOOTER_PADDING = 16.dp

@Composable
fun FanMomentDetailScreen(
    state: FanMomentDetailState,
    onIntent: (CommentAction) -> Unit,
) {
    val context = LocalContext.current
    val moment = state.moment
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.white),
    ) {
        when {
            // The full-screen spinner appears only before any moment has loaded; once a moment
            // exists, later loads show through the pull-to-refresh indicator instead.
            moment == null && state.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = AppColors2.primary600)
                }
            }

            // Not loading and still no moment is treated as a failed load, and tapping anywhere on
            // the message retries by sending Load.
            moment == null -> {
                CenterMessage(
                    message = getStoredString(context, "public", "common_api_error_1").orEmpty(),
                    onClick = { onIntent(CommentAction.Load) },
                )
            }

            else -> {
                DetailContent(state = state, onIntent = onIntent)
            }
        }
        // BackHandler is composed only while a sheet is present, so the system back gesture closes
        // the sheet rather than leaving the screen.
        state.sheet?.let { banner ->
            BackHandler { onIntent(CommentAction.CloseSheet) }
            MomentActionSheet(
                actions = banner.sheetActions(state, onIntent),
                onDismiss = { onIntent(CommentAction.CloseSheet) },
            )
        }
        state.dialog?.let { dialog ->
            DetailDialog(action = dialog, onIntent = onIntent)
        }
        // The picked value is sent as ToggleEmoji, so the state decides whether it adds or removes
        // that emoji.
        if (state.isEmojiPickerOpen) {
            EmojiPickerSheet(
                onPick = { value -> onIntent(CommentAction.ToggleEmoji(value)) },
                onDismiss = { onIntent(CommentAction.CloseEmojiPicker) },
            )
        }
        // Composed last in the Box, so it draws above the content, sheet and dialog while a
        // download is running.
        if (state.isDownloading) {
            // Dimmed overlay that swallows touches while downloading.
            val source = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors2.black.copy(alpha = 0.3f))
                    .clickable(interactionSource = source, indication = null) {},
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColors2.primary600)
            }
        }
    }
}

@Composable
private fun DetailContent(
    state: FanMomentDetailState,
    onIntent: (CommentAction) -> Unit,
) {
    val context = LocalContext.current
    // Returns without drawing anything if the moment is null, even though the caller only reaches
    // this branch with a moment present.
    val moment = state.moment ?: return
    val listState = rememberLazyListState()
    val inputFocusRequester = remember { FocusRequester() }
    // True once the last visible item is within the threshold of the list end.
    val shouldLoadMore by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            // With no visible items yet, the check is false, so an empty layout never triggers
            // paging.
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            // Example: with 20 items in total and a threshold of 3, more comments are requested
            // once the item at index 17 or later is visible.
            lastVisible >= layoutInfo.totalItemsCount - LOAD_MORE_THRESHOLD
        }
    }
    // Keying on the comment count as well restarts the effect after each page arrives, so if the
    // list end is still in view, another page is requested without further scrolling.
    LaunchedEffect(shouldLoadMore, state.comments.size) {
        if (shouldLoadMore) onIntent(CommentAction.LoadMoreComments)
    }
    // inputFocusRequest works as a counter: the initial value 0 does nothing, and each new value
    // re-runs the effect once to focus the input bar.
    LaunchedEffect(state.inputFocusRequest) {
        if (state.inputFocusRequest > 0) {
            // requestFocus throws if the requester is not yet attached to a composed node, and
            // runCatching drops that failure instead of crashing.
            runCatching { inputFocusRequester.requestFocus() }
        }
    }
    // Zero content insets stop the Scaffold from adding system bar padding, so the padding passed
    // on covers only the input bar.
    Scaffold(
        bottomBar = {
            CommentInputBar(
                text = state.input,
                isSending = state.isSending,
                placeholder = getStoredString(context, "moments", "moments_placeholder_2"),
                replyText = state.replyTarget?.let { target ->
                    getFormattedString(context, "moments", "moments_feed_text_16", mapOf("name" to target.bannerName))
                },
                onTextChange = { value -> onIntent(CommentAction.SetInput(value)) },
                onSend = { onIntent(CommentAction.Send) },
                onCancelReply = { onIntent(CommentAction.CancelReply) },
                focusRequester = inputFocusRequester,
            )
        },
        containerColor = AppColors2.white,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            AppPullToRefreshBox(
                isRefreshing = state.isLoading,
                onRefresh = { onIntent(CommentAction.Load) },
                modifier = Modifier.fillMaxSize(),
            ) {
                // The body gets the same listState that the header overlay reads, so the overlay
                // can react to the list's scroll position.
                with(MomentDetailBody(padding, listState, moment, onIntent, state, context)) { body() }
            }
            // The overlay decides the style, and the download button drawn in its slot is given
            // that style.
            MomentHeaderOverlay(
                listState = listState,
                onBack = { onIntent(CommentAction.Back) },
                modifier = Modifier.align(Alignment.TopCenter),
            ) { style ->
                with(DownloadHeaderOverlay(moment, onIntent)) { downloadButton(style) }
            }
        }
    }
}

@Composable
private fun DetailDialog(
    action: MomentDialog,
    onIntent: (CommentAction) -> Unit,
) {
    val context = LocalContext.current
    // Both helpers turn a missing string into an empty string, so the dialog never receives null
    // text.
    fun getStoredSection(key: String) = getStoredValue(context, "moments", key).orEmpty()
    fun getStoredText(section: String, key: String) = getStoredString(context, section, key).orEmpty()
    // This text is used as the confirm button label for every dialog except ReportSuccess.
    val confirm = getStoredSection("moments_feed_text_14")
    // ReportSuccess uses strings from the report section, and dismissing this dialog sends
    // SendReportEmail rather than DismissDialog.
    if (action is MomentDialog.ReportSuccess) {
        val message = getStoredText("report", "report_popup_1_text")
        val okText = getStoredText("report", "report_popup_1_cta_1")
        val cancelText = getStoredText("report", "report_popup_1_cta_2")
        MomentCommentSection(
            title = message,
            cancelText = okText,
            okText = cancelText,
            onConfirm = { onIntent(CommentAction.DismissDialog) },
            onDismiss = { onIntent(CommentAction.SendReportEmail) },
            onCancel = { onIntent(CommentAction.DismissDialog) },
            accentColor = AppColors2.primary600,
        )
    } else {
        // Each dialog type yields a pair of message and second button label.
        val (message, okText) = when (action) {
            is MomentDialog.HideComment -> getStoredText("moments", "moments_feed_popup_11") to getStoredText("moments", "moments_feed_popup_13")
            is MomentDialog.HideMoment -> getStoredText("moments", "moments_feed_popup_1") to getStoredText("moments", "moments_feed_popup_3")
            is MomentDialog.DeleteComment -> listOf(
                getStoredSection("moments_feed_audit_4"),
                getStoredSection("moments_feed_audit_5"),
            ).filter { it.isBlank().not() }.joinToString("\n") to
                getStoredSection("moments_feed_text_13")
            is MomentDialog.ReportComment -> getStoredText("moments", "moments_feed_popup_14") to getStoredText("moments", "moments_feed_popup_16")
            is MomentDialog.ReportMoment -> getStoredText("moments", "moments_feed_popup_4") to getStoredText("moments", "moments_feed_popup_6")
            is MomentDialog.ReportSuccess -> "" to ""
        }
        // Dismissing and cancelling both send DismissDialog, so only the confirm button sends
        // ConfirmDialog.
        MomentCommentSection(
            title = message,
            cancelText = okText,
            okText = confirm,
            onConfirm = { onIntent(CommentAction.ConfirmDialog) },
            onDismiss = { onIntent(CommentAction.DismissDialog) },
            onCancel = { onIntent(CommentAction.DismissDialog) },
        )
    }
}

@Composable
private fun CenterMessage(
    message: String,
    onClick: () -> Unit,
) {
    // The whole screen area is clickable, not just the text.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = message,
            modifier = Modifier.padding(EMPTY_PADDING),
            style = AppTypography.body,
            color = AppColors2.coolGrey1000,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun ContentAction.sheetActions(
    state: FanMomentDetailState,
    onIntent: (CommentAction) -> Unit,
): List<SheetAction> {
    val context = LocalContext.current
    fun getStoredSection(key: String) = getStoredValue(context, "moments", key).orEmpty()
    fun getStoredDefault(key: String) = getStoredString(context, "moments", key).orEmpty()
    return when (val target = this) {
        is ContentAction.Moment -> listOf(
            SheetAction(getStoredDefault("moments_feed_popup_3"), AppColors2.primary500) { onIntent(CommentAction.RequestHideMoment) },
            SheetAction(getStoredDefault("moments_feed_popup_6"), AppColors2.error300) { onIntent(CommentAction.RequestReportMoment) },
        )
        is ContentAction.Comment -> if (state.isOwnComment(target.target)) {
            listOf(SheetAction(getStoredSection("moments_feed_text_13"), AppColors2.error300) { onIntent(CommentAction.RequestDeleteComment) })
        } else {
            buildList {
                // Hide is offered only for top-level comments. Example: another user's reply gets
                // a single report entry, while another user's top-level comment gets hide and then
                // report.
                if (target.parentId == null) {
                    add(SheetAction(getStoredDefault("moments_feed_text_3"), AppColors2.coolGrey700) { onIntent(CommentAction.RequestHideComment) })
                }
                add(SheetAction(getStoredDefault("moments_feed_text_4"), AppColors2.error300) { onIntent(CommentAction.RequestReportComment) })
            }
        }
        is ContentAction.Download -> listOf(
            SheetAction(getStoredDefault("moments_feed_text_6"), AppColors2.primary500) { onIntent(CommentAction.DownloadCurrent) },
            SheetAction(getStoredDefault("moments_feed_text_7"), AppColors2.primary500) { onIntent(CommentAction.DownloadAll) },
        )
    }
}
