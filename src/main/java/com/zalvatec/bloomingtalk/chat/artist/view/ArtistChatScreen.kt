/*
 * Draws the artist chat screen entirely from one ArtistChatUi snapshot and sends every user event
 * through ArtistChatScreenActions, so it holds no state of its own. A full-height Column stacks
 * the header, the message area and a bottom bar. The message area shows a spinner while loading
 * and the chat list otherwise. The bottom bar shows either the text input or the voice bar.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.zalvatec.bloomingtalk.theme.AppColors2

/**
 * The caller creates and keeps inputFocusRequester, so it can move focus to the input field from
 * outside.
 */
@Composable
fun ArtistChatScreen(
    ui: ArtistChatUi,
    actions: ArtistChatScreenActions,
    inputFocusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors2.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ArtistChatHeader(
            title = ui.title,
            isAiOn = ui.isAiOn,
            onBack = actions.onBack,
            onToggleAi = actions.onToggleAi,
        )

        // weight(1f) gives the message area whatever height the header and bottom bar leave, so
        // the bottom bar stays pinned to the bottom edge.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // ArtistChatUi defaults isLoading to true, so a fresh state shows the centred spinner
            // in place of the list until the flag is cleared.
            if (ui.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors2.primary600,
                )
            } else {
                // animate is always false here, and the scroll requests (scrollToTimeStamp,
                // scrollToBottomSignal) come from ui, not from local state.
                ArtistChatList(
                    items = ui.items,
                    myId = ui.myId,
                    animate = false,
                    playback = ui.playback,
                    draft = ui.draft,
                    itemActions = actions.chat,
                    onClickDraft = actions.onClickDraft,
                    onLoadMore = actions.onLoadMore,
                    modifier = Modifier.fillMaxSize(),
                    translatingTimeStamp = ui.translatingTimeStamp,
                    scrollToTimeStamp = ui.scrollToTimeStamp,
                    onScrolledToOrigin = actions.onScrolledToOrigin,
                    isChatAvailable = ui.isChatAvailable,
                    isDraftLoading = ui.isDraftLoading,
                    onToggleDraft = actions.onToggleDraft,
                    onRefreshDraft = actions.onRefreshDraft,
                    scrollToBottomSignal = ui.scrollToBottomSignal,
                )
            }
        }

        // voice 가 Idle 이면 입력 바를, 그 외에는 ArtistVoiceBar 를 그린다.
        Box(
            modifier = Modifier.navigationBarsPadding().imePadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (ui.voice is VoiceState.Idle) {
                // The field's enablement (isChatAvailable, isInputEnabled) and the send button's
                // enablement (isSendEnabled) are three separate flags.
                ArtistChatInput(
                    text = ui.inputText,
                    isEnabled = ui.isChatAvailable,
                    isInputEnabled = ui.isInputEnabled,
                    replyTarget = ui.replyTarget,
                    showAttachments = ui.showAttachments,
                    canSend = ui.isSendEnabled,
                    actions = actions.input,
                    focusRequester = inputFocusRequester,
                )
            } else {
                ArtistVoiceBar(
                    state = ui.voice,
                    actions = actions.voice,
                )
            }
        }
    }
}
