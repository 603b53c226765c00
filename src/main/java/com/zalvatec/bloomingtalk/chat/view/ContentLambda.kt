/*
 * Draws the chat screen from the chat view model's collected state and hands ChatScreen the
 * activity's view models, action sets and overlay flags. Screen callbacks either write to the
 * activity's action properties or call the activity. These include drawer toggles, header height
 * in pixels, tooltip dismissal, renewal purchase and heart-celebration buttons.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

class ContentLambda(
    private val activity: ChatActivity,
) {
    @Composable
    fun Content() {
        // collectAsState recomposes Content each time the state flow emits, so ChatScreen is
        // redrawn with the newest state.
        val chatState by activity.chatViewModel.uiState.collectAsState()
        // Buying a renewal dismisses the overlay before opening membership. The collectbook button
        // reads the artist id before clearing the celebration. It navigates only for a collectbook
        // event with a non-null id, which it converts to Long.
        ChatScreen(
            state = chatState,
            normalViewModel = activity.normalChatViewModel,
            secretViewModel = activity.secretChatViewModel,
            currentUserId = activity.myId,
            initialChannel = activity.channelName,
            shellActions = activity.shellActions,
            drawerActions = activity.drawerActions,
            normalActions = activity.normalActions,
            normalInputActions = activity.normalInputActions,
            secretActions = activity.secretActions,
            isDrawerOpen = activity.drawerOpen,
            onDrawerStateChange = { activity.drawerOpenAction = it },
            onHeaderHeightChanged = { activity.tooltipHeaderHeightAction = it.value },
            resubscribeTooltip =
                ResubscribeTooltipState(
                    visible = activity.tooltipVisible,
                    headerOffsetPx = activity.tooltipHeaderHeightPx,
                    onDismiss = { activity.tooltipVisibleAction = false },
                ),
            renewalOverlay = activity.renewalOverlay,
            onRenewalPurchase = {
                activity.dismissRenewal()
                activity.openMembershipFromShell()
            },
            heartCelebration = activity.heartCelebration,
            onHeartDismiss = { activity.dismissHeartCelebration() },
            onHeartViewCollectbook = {
                val artistId = (activity.heartCelebration as? ChatEvent.CollectbookEvent)?.artistId
                activity.heartCelebrationAction = null
                artistId?.let { activity.navigateToCollectbook(it.toLong()) }
            },
        )
    }
}
