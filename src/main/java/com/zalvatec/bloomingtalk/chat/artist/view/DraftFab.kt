/*
 * Draws a round floating button in the bottom-end corner of a chat box that either scrolls the
 * chat to the bottom or opens and closes an AI draft, with an optional side label to its left.
 * DraftFab decides what is visible from its flags, and chooseDraftIcon applies the same
 * scroll-down-first priority as the click handler, so the icon always matches the action a tap
 * performs. Both side labels are built on SideLabel, which gives them a shared height and spacing.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.view.chatClickable
import com.zalvatec.bloomingtalk.chat.view.CHAT_FAB_MARGIN as chatFabMargin
import com.zalvatec.bloomingtalk.chat.view.CHAT_FAB_SIZE as chatFabSize
import com.zalvatec.bloomingtalk.theme.AppColors2

/**
 * Size and margin come from the chat view's FAB constants, so this button matches the chat's other
 * floating button.
 */
private val FAB_SIZE = chatFabSize
private val FAB_MARGIN = chatFabMargin
private val FAB_ELEVATION = 6.dp
private val SIDE_LABEL_HEIGHT = 36.dp
private val SIDE_LABEL_GAP = 8.dp
private val SIDE_LABEL_PADDING_START = 12.dp
private val SIDE_LABEL_PADDING_END = 4.dp
internal val REFRESH_ICON_SIZE = 16.dp
internal val REFRESH_TEXT_GAP = 4.dp
internal val LOADING_TEXT_START = 6.dp
/**
 * Label text uses the app's subtext style, shrunk to 12sp.
 */
internal val SideLabelStyle: TextStyle = com.zalvatec.bloomingtalk.theme.AppTypography.subtext.copy(fontSize = 12.sp)

@Composable
fun BoxScope.DraftFab(
    showScrollDown: Boolean,
    showDraft: Boolean,
    isDraftOpen: Boolean,
    isLoading: Boolean,
    onScrollToBottom: () -> Unit,
    onToggleDraft: () -> Unit,
    onRefreshDraft: () -> Unit,
) {
    // Returning early emits nothing, so with both flags false neither the button nor any label
    // takes up space.
    if (!showScrollDown && !showDraft) return
    Row(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = FAB_MARGIN, bottom = FAB_MARGIN),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Scroll-down mode hides the label. For example, showScrollDown=true with isDraftOpen=true
        // shows only the scroll-down button, while showScrollDown=false with isDraftOpen=true
        // shows the spinner or the refresh label, depending on isLoading.
        if (!showScrollDown && isDraftOpen) {
            if (isLoading) {
                DraftLoadingLabel()
            } else {
                RefreshDraftButton(onRefresh = onRefreshDraft)
            }
        }
        Box(
            modifier = Modifier
                .shadow(elevation = FAB_ELEVATION, shape = CircleShape)
                .size(FAB_SIZE)
                .background(AppColors2.white, CircleShape)
                .chatClickable {
                    // When showScrollDown is true the tap scrolls and never toggles the draft,
                    // even if the draft is open.
                    if (showScrollDown) onScrollToBottom() else onToggleDraft()
                },
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(chooseDraftIcon(showScrollDown, isDraftOpen)),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
private fun DraftLoadingLabel() = SideLabel {
    // The spinner has the same size as the refresh icon, so switching between the loading and
    // refresh labels keeps the icon slot the same size.
    CircularProgressIndicator(modifier = Modifier.size(REFRESH_ICON_SIZE))
    Text(
        text = stringResource(R.string.ai_draft_loading),
        modifier = Modifier.padding(start = LOADING_TEXT_START),
        style = SideLabelStyle,
    )
}

/**
 * The caller's clickable modifier is applied before SideLabel's padding, so the tap area also
 * covers the gap next to the button.
 */
@Composable
private fun RefreshDraftButton(onRefresh: () -> Unit) =
    SideLabel(
        modifier = Modifier.chatClickable(onClick = onRefresh),
        content = {
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                modifier = Modifier.size(REFRESH_ICON_SIZE),
            )
            Spacer(modifier = Modifier.width(REFRESH_TEXT_GAP))
            Text(
                text = stringResource(R.string.ai_draft_refresh),
                style = SideLabelStyle,
            )
        },
    )

@Composable
private fun SideLabel(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The first end padding sits outside the 36dp height and forms the gap to the button. The
    // second padding insets the content inside the row.
    Row(
        modifier = modifier
            .padding(end = SIDE_LABEL_GAP)
            .height(SIDE_LABEL_HEIGHT)
            .padding(start = SIDE_LABEL_PADDING_START, end = SIDE_LABEL_PADDING_END),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        content()
    }
}

/**
 * Returns a drawable resource id. Scroll-down is checked first, then the open state, and anything
 * else gets the closed-draft icon.
 */
private fun chooseDraftIcon(showScrollDown: Boolean, isDraftOpen: Boolean): Int = when {
    showScrollDown -> DrawableResources.ic_chat_scroll_down
    isDraftOpen -> DrawableResources.ic_ai_draft_open
    else -> DrawableResources.ic_ai_draft_close
}
