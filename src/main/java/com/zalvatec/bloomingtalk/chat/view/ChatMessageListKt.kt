/*
 * Shows chat items oldest-first from the caller in a reversed LazyColumn, so index 0 is the newest
 * message at the bottom, with optional footer entries placed before it. Several LaunchedEffects
 * drive scrolling on the shared LazyListState. One jumps to a requested timestamp, one
 * auto-follows new messages when the user is near the bottom, and one forces the bottom on a key
 * change. A derived flag requests older pages once the top end becomes visible. The caller's
 * fabContent receives whether newer content lies below, plus a callback that animates back to
 * index 0.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.theme.AppColors2
import kotlinx.coroutines.launch

/**
 * Auto-follow only happens when the first visible index is at most this value, meaning the user is
 * within a few rows of the bottom.
 */
private const val AUTO_SCROLL_THRESHOLD = 3

private val LIST_HORIZONTAL_PADDING = 16.dp
private val LIST_BOTTOM_PADDING = 4.dp

val CHAT_FAB_SIZE = 36.dp
val CHAT_FAB_MARGIN = 8.dp
/**
 * 36 + 8 + 8 = 52dp: the button plus its bottom margin and an equal gap above it.
 */
val CHAT_FAB_BOTTOM_SPACE = CHAT_FAB_SIZE + CHAT_FAB_MARGIN + CHAT_FAB_MARGIN

@Composable
fun ChatMessageList(
    items: List<ChatUiItem>,
    myId: Long,
    isLoading: Boolean,
    playback: ChatAudioPlayback,
    actions: ChatItemActions,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    aiGuideKey: String? = null,
    translatingTimeStamp: Long? = null,
    contentPaddingTop: Dp = 0.dp,
    contentPaddingBottom: Dp = LIST_BOTTOM_PADDING,
    scrollToTimeStamp: Long? = null,
    onScrolledToOrigin: () -> Unit = {},
    footer: (LazyListScope.() -> Unit)? = null,
    lastItemKey: Any? = null,
    forceBottomKey: Any? = null,
    fabContent: @Composable BoxScope.(showScrollDown: Boolean, onScrollDown: () -> Unit) -> Unit = {
        showScrollDown, onScrollDown -> if (showScrollDown) ScrollDownFab(onScrollDown)
    },
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    LaunchedEffect(scrollToTimeStamp) {
        val target = scrollToTimeStamp ?: return@LaunchedEffect
        // indexOfLast picks the newest of several items that share the timestamp. For example,
        // with 10 items, a match at 7 and a footer present, the list index is 9 - 7 + 1 = 3.
        val msgIdx = items.indexOfLast { it.item.timeStamp == target }
        if (msgIdx >= 0) {
            // The list is shown reversed and the footer takes the first slot.
            val footerOffset = if (footer != null) 1 else 0
            listState.animateScrollToItem(items.lastIndex - msgIdx + footerOffset)
        }
        // This also runs when no item matched, so the caller's pending target is cleared either
        // way.
        onScrolledToOrigin()
    }

    // derivedStateOf lets the effect below run only when the flag flips, so onLoadMore fires once
    // each time the oldest item comes into view, not on every scroll frame.
    val shouldLoadMore by remember {
        derivedStateOf { listState.isLastItemVisible() }
    }
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) onLoadMore()
    }

    val newestKey = items.lastOrNull()?.key
    // This re-runs whenever the newest item, the caller's lastItemKey or the loading flag changes.
    LaunchedEffect(newestKey, lastItemKey, isLoading) {
        if (isLoading) return@LaunchedEffect
        // If the user has scrolled further up into history, the position is left alone.
        if (listState.firstVisibleItemIndex <= AUTO_SCROLL_THRESHOLD) {
            scrollToBottomSettled(listState)
        }
    }

    LaunchedEffect(forceBottomKey) {
        // Unlike auto-follow, this ignores the current scroll position; a null key does nothing.
        if (forceBottomKey == null || isLoading) return@LaunchedEffect
        scrollToBottomSettled(listState)
    }

    val canScrollBack by remember {
        // With reverseLayout, scrolling backward means moving toward newer content below, so this
        // drives the scroll-down button.
        derivedStateOf { listState.canScrollBackward }
    }

    val onScrollDown: () -> Unit = {
        scope.launch { listState.animateScrollToItem(0) }
    }

    Box(modifier = modifier.clearFocusOnTap()) {
        when {
            // While loading, the list is not composed, but listState keeps its remembered
            // position.
            isLoading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors2.Primary600,
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    start = LIST_HORIZONTAL_PADDING,
                    top = contentPaddingTop,
                    end = LIST_HORIZONTAL_PADDING,
                    bottom = contentPaddingBottom,
                ),
                reverseLayout = true,
                verticalArrangement = Arrangement.Top,
            ) {
                // Footer entries are emitted first, so they sit below the newest message; the
                // scroll-to-timestamp index adds one for this.
                footer?.invoke(this)
                // Newest item first, at the bottom of the reversed layout.
                items(items.asReversed(), key = { it.key }) { item ->
                    val isAiGuide = aiGuideKey != null && item.key == aiGuideKey
                    val isTranslating = translatingTimeStamp != null && translatingTimeStamp == item.item.timeStamp
                    NormalChatItem(
                        ui = item,
                        myUserId = myId,
                        showHeader = isAiGuide,
                        showFooter = isTranslating,
                        playback = playback,
                        actions = actions,
                    )
                }
            }
        }
        // Drawn after the list in the Box, so the button overlays it.
        fabContent(canScrollBack, onScrollDown)
    }
}

@Composable
fun BoxScope.ScrollDownFab(onClick: () -> Unit) {
    Image(
        painter = painterResource(R.drawable.ic_chat_scroll_down),
        contentDescription = "Scroll to bottom",
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = CHAT_FAB_MARGIN, bottom = CHAT_FAB_MARGIN)
            .size(CHAT_FAB_SIZE)
            .chatClickable(onClick = onClick),
    )
}

/**
 * In the reversed list, the highest index is the oldest item at the top. An empty or
 * not-yet-laid-out list yields false.
 */
private fun LazyListState.isLastItemVisible(): Boolean {
    val last = layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    val total = layoutInfo.totalItemsCount
    return total > 0 && last.index >= total - 1
}

// Animates to the bottom, then snaps again for a few frames while item sizes settle.
private suspend fun scrollToBottomSettled(state: LazyListState) {
    state.animateScrollToItem(0)
    // Re-snaps for at most SETTLE_FRAMES frames, waiting one frame each time so late size changes
    // are measured.
    repeat(SETTLE_FRAMES) {
        withFrameNanos { }
        // Stops early once the list is at the bottom.
        if (!state.canScrollBackward) return
        state.scrollToItem(0)
    }
}

private const val SETTLE_FRAMES = 5
