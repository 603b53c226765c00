/*
 * Shows the artist chat by handing messages to the shared ChatMessageList and adding artist-only
 * draft controls. Draft state controls three things: whether a draft item is supplied in the
 * list's footer slot, the lastItemKey value, and the open state of the floating button. The
 * floating button combines scroll-to-bottom with toggling and refreshing drafts.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.chat.view.ChatItemActions
import com.zalvatec.bloomingtalk.chat.view.ChatMessageList
import com.zalvatec.bloomingtalk.chat.view.ChatUiItem
import com.zalvatec.bloomingtalk.chat.view.CHAT_FAB_BOTTOM_SPACE as chatFabBottomSpace

private const val DRAFT_SECTION_KEY = "draft_section"
private val LIST_BOTTOM_PADDING = chatFabBottomSpace
private val LIST_TOP_PADDING = 8.dp

@Composable
fun ArtistChatList(
    items: List<ChatUiItem>,
    myId: Long,
    animate: Boolean,
    playback: ChatAudioPlayback,
    draft: DraftState,
    itemActions: ChatItemActions,
    onClickDraft: (String) -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    translatingTimeStamp: Long? = null,
    scrollToTimeStamp: Long? = null,
    onScrolledToOrigin: () -> Unit = {},
    isChatAvailable: Boolean = false,
    isDraftLoading: Boolean = false,
    onToggleDraft: () -> Unit = {},
    onRefreshDraft: () -> Unit = {},
    scrollToBottomSignal: Int = 0,
) {
    // Stays null unless the draft state reports a non-empty draft, so ChatMessageList receives no
    // footer at all; otherwise the lambda adds one draft item.
    val headerSection: (LazyListScope.() -> Unit)? = draft.hasNonEmptyDraft().takeIf { it }?.let {
        { addDraftSection(draft, onClickDraft) }
    }
    // lastItemKey pairs the draft list with the expanded flag, so a change to either gives a new
    // key value; forceBottomKey changes whenever scrollToBottomSignal does.
    ChatMessageList(
        items = items,
        myId = myId,
        isLoading = false,
        playback = playback,
        actions = itemActions,
        onLoadMore = onLoadMore,
        modifier = modifier,
        translatingTimeStamp = translatingTimeStamp,
        contentPaddingTop = LIST_TOP_PADDING,
        contentPaddingBottom = LIST_BOTTOM_PADDING,
        scrollToTimeStamp = scrollToTimeStamp,
        onScrolledToOrigin = onScrolledToOrigin,
        footer = headerSection,
        lastItemKey = draft.drafts to draft.isExpanded,
        forceBottomKey = scrollToBottomSignal,
        fabContent = { canScrollBack, scrollToBottom ->
            DraftFab(
                showScrollDown = canScrollBack,
                showDraft = isChatAvailable,
                isDraftOpen = draft.isExpanded,
                isLoading = isDraftLoading,
                onScrollToBottom = scrollToBottom,
                onToggleDraft = onToggleDraft,
                onRefreshDraft = onRefreshDraft
            )
        }
    )
}

/**
 * Adds exactly one list item, whether or not the drafts are expanded.
 */
private fun LazyListScope.addDraftSection(
    draft: DraftState,
    onClickDraft: (String) -> Unit,
) {
    // A fixed key keeps this item's identity stable across recompositions of the lazy list.
    item(key = DRAFT_SECTION_KEY) {
        // Collapse and animation are handled inside DraftSection through isVisible and
        // shouldAnimate, not by removing the item.
        DraftSection(
            drafts = draft.drafts,
            isVisible = draft.isExpanded,
            shouldAnimate = draft.shouldAnimate,
            onClickDraft = onClickDraft,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
