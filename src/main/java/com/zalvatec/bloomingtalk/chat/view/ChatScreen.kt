/*
 * Composes the chat screen. A shell with a header, a drawer and a resubscribe tooltip hosts either
 * the secret-chat pane or the normal-chat pane, chosen by state.isSecretMode. A renewal overlay
 * and a heart celebration dialog are stacked above the shell. Each pane collects its own view
 * model's uiState and turns it into display items, hint text and callbacks. Sends pass the current
 * draft text, and older history is requested from the timestamp of the first confirmed message.
 * Screen-level flags and events come in as parameters, and user actions go back out through the
 * passed action objects and lambdas.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.artistcontent.view.PhotocardImage
import com.zalvatec.bloomingtalk.artistcontent.view.RenewalSubscriptionOverlay
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.SecretChatViewModel
import com.zalvatec.bloomingtalk.dialogs.CongratulationsDialog
import com.zalvatec.bloomingtalk.dialogs.HeartLevelUpDialog
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.chat.message.ChatMessage

/**
 * Runs the caller's reminder handler and then empties the draft text in the view model. The normal
 * pane's reminder icon runs the handler alone, so a typed draft outlasts the reminder sheet.
 */
private fun clearNormalComposer(
    normalInput: NormalInputActions,
    normalVm: NormalChatViewModel,
) {
    normalInput.onClickReminder()
    normalVm.setStatusText("")
}
private fun dmPlaceholder(
    context: Context,
    useDaily: Boolean,
): String {
    // useDaily picks the variant: true reads "dm_2_placeholder_3" and false reads
    // "dm_2_placeholder_1", both from the "dm" group.
    val key = if (useDaily) "dm_2_placeholder_3" else "dm_2_placeholder_1"
    // A missing stored string becomes an empty hint rather than null.
    return context.getStoredString("dm", key).orEmpty()
}

// 첫 번째 사용자 메시지의 타임스탬프
private fun findFirstMemberId(list: List<ChatMessage>): Long? =
    list.filterIsInstance<ChatMessage.ConfirmedMessage>()
        .firstOrNull()
        ?.chatItem
        ?.timeStamp

/** 포토카드 이미지 행 높이·모서리 반경 */
internal val PHOTOCARD_HEIGHT: Dp = 220.dp
/**
 * In this file both values size and round the optional photocard inside the collect-book
 * congratulations dialog.
 */
internal val PHOTOCARD_RADIUS: Dp = 12.dp

/**
 * Renders the secret conversation from the secret view model's state. Text edits go to updateText,
 * sends submit the current draft, and scrolling back loads history older than the first confirmed
 * message.
 */
@Composable
private fun SecretPane(
    secretVm: SecretChatViewModel,
    myId: Long,
    secretImageUrl: String,
    useDaily: Boolean,
    secretActions: SecretChatActions,
) {
    val context = LocalContext.current
    // Delegated collection means each new uiState emission recomposes this pane with fresh
    // messages, text and sending flags.
    val uiState by secretVm.uiState.collectAsState()
    // The display items are derived again from the current message list on each recomposition.
    val chatItems = buildChatItems(uiState.messages)
    // useDaily drives both the hint variant and the input border. Sending is disabled while
    // uiState.isSending holds, and loading shows while the state is not initialized.
    SecretChatPane(
        items = chatItems,
        myId = myId,
        secretImageUrl = secretImageUrl,
        isLoading = uiState.isNotInitialized,
        text = uiState.text,
        onTextChange = secretVm::updateText,
        hint = dmPlaceholder(context, useDaily),
        showBorder = useDaily,
        sendDisabled = uiState.isSending,
        onSend = {
            secretVm.sendInput(uiState.text)
        },
        onLoadMore = {
            findFirstMemberId(uiState.messages)?.let { secretVm.loadSecretHistory(it) }
        },
        onLongClickItem = secretActions.onLongClickItem,
        onClickImage = secretActions.onClickImage,
        onClickVideo = secretActions.onClickVideo,
        isOverlayDismissed = secretActions.isOverlayDismissed,
        onOverlayDismissed = secretActions.onOverlayDismissed,
        onClickSubscribe = secretActions.onClickSubscribe,
        onClickAiGuide = secretActions.onClickAiGuide,
        onClickCaution = secretActions.onClickCaution,
    )
}

/**
 * Shows a dialog that matches the pending celebration event and routes back presses and dismissals
 * to onDismiss. Only the collect-book dialog has a call-to-action, wired to onConfirm. The heart
 * name in its description is looked up by level, so heartLevel 3 reads "heart_level_3" from the
 * "public" group.
 */
@Composable
private fun HeartCelebrationOverlay(
    celebration: ChatEvent?,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    val context = LocalContext.current

    // The handler is enabled only while an event is pending, so a back press closes the dialog
    // instead of leaving the screen. With no event, back presses go to other handlers.
    BackHandler(enabled = celebration != null, onBack = onDismiss)

    when (celebration) {
        null -> Unit

        is ChatEvent.LevelUp -> HeartLevelUpDialog(
            context = context,
            heartLevel = celebration.heartLevel,
            artistName = celebration.artistName,
            heartPoint = celebration.heartPoint,
            onDismiss = onDismiss
        )

        is ChatEvent.Collectbook -> CongratulationsDialog(
            context = context,
            onDismiss = onDismiss,
            headerText = context.getStoredString("photocard", "photocard_4_dialog_1").orEmpty(),
            descriptionText = context.getStoredValue(
                "photocard", "photocard_4_dialog_2",
                mapOf("heart_name" to (context.getStoredString("public", "heart_level_${celebration.heartLevel}").orEmpty()))
            ).orEmpty(),
            onClickCta = onConfirm
        ) {
            // A collect-book event without a card still opens the dialog, just with no image in
            // its body.
            celebration.card?.let {
                PhotocardImage(
                    card = it,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .height(PHOTOCARD_HEIGHT)
                        .clip(RoundedCornerShape(PHOTOCARD_RADIUS))
                )
            }
        }
    }
}

/**
 * Renders the normal channel chat from the normal view model. Its state and its audio playback
 * state are collected separately, so changes to either one recompose the pane. History requests
 * pass normalChannel together with the first confirmed message's timestamp.
 */
@Composable
private fun NormalPane(
    normalVm: NormalChatViewModel,
    myId: Long,
    normalChannel: String,
    useDaily: Boolean,
    normalActions: ChatItemActions,
    normalInput: NormalInputActions,
) {
    val context = LocalContext.current
    val uiState by normalVm.uiState.collectAsState()
    // The audio playback flow is collected on its own and handed to the pane as playback.
    val chatRoomState by normalVm.audioPlayback.collectAsState()

    // Unlike the secret pane's builder, this list builder also receives myId along with the
    // messages.
    val chatMessages = buildChatItemList(uiState.messages, myId)

    // showMusic and showReminder are always true here; userName is null when the
    // built list is empty.
    NormalChatPane(
        items = chatMessages,
        roomId = myId,
        isGroupChat = uiState.isNotInitialized,
        userName = chatMessages.firstOrNull()?.key,
        lastReadId = uiState.translatingTimeStamp,
        playback = chatRoomState,
        actions = normalActions,
        text = uiState.text,
        onTextChange = normalVm::setStatusText,
        hint = dmPlaceholder(context, useDaily),
        showAudioPlayer = useDaily,
        showMusic = true,
        showReminder = true,
        showReminderDot = uiState.showReminderDot,
        iconsEnabled = uiState.isInputButtonsEnabled,
        sendEnabled = uiState.isIdle,
        onClickMusic = normalInput.onClickMusic,
        onClickReminder = normalInput.onClickReminder,
        replyTarget = uiState.replyTarget?.let {
            // A reply target with no sender or no text becomes empty strings, and no reply target
            // passes null to the pane.
            ChatReplyTarget(
                senderName = it.sender?.name.orEmpty(),
                text = it.text.orEmpty()
            )
        },
        onCancelReply = { normalVm.setCardItem(null) },
        onSend = { normalVm.sendChatInChannel(uiState.text) },
        onLoadMore = {
            findFirstMemberId(uiState.messages)?.let { normalVm.getHistory(normalChannel, it) }
        },
        scrollToId = uiState.scrollToTimeStamp,
        onScrolledToOrigin = { normalVm.setScrollToTimeStamp(null) }
    )
}

/**
 * Wires the shell with the tooltip as its overlay and the active pane as its content. The
 * drawerOpen flag comes from the useDaily parameter. The panes take their own useDaily from
 * state.isUseDailyFreeMessage instead.
 */
@Composable
private fun ChatShellWithPanes(
    state: ChatScreenUiState,
    normalVm: NormalChatViewModel,
    secretVm: SecretChatViewModel,
    myId: Long,
    normalChannel: String,
    shellActions: ChatShellActions,
    drawerActions: ChatDrawerActions,
    normalActions: ChatItemActions,
    normalInput: NormalInputActions,
    secretActions: SecretChatActions,
    useDaily: Boolean,
    onDrawerOpenChange: (Boolean) -> Unit,
    onHeaderHeightChange: (Dp) -> Unit,
    tooltip: ResubscribeTooltipState,
) {
    // The mode toggle is always shown. The tooltip text is read from stored strings, and the
    // tooltip switches to dark styling in secret mode.
    ChatShell(
        state = state,
        shellActions = shellActions,
        drawerActions = drawerActions,
        drawerOpen = useDaily,
        onDrawerOpenChange = onDrawerOpenChange,
        showModeToggle = true,
        onHeaderHeightChange = onHeaderHeightChange,
        overlay = {
            val context = LocalContext.current

            val tooltipText = context.getStoredString("dm", "dm_1_toast_2").orEmpty()

            ResubscribeTooltip(
                visible = tooltip.visible,
                text = tooltipText,
                isDark = state.isSecretMode,
                headerHeight = tooltip.headerHeight,
                onDismiss = tooltip.onDismiss
            )
        },
        content = {
            if (state.isSecretMode) {
                // Only one pane is in composition at a time, so switching modes drops the other
                // pane's state collection. Message state stays in the view models passed in.
                SecretPane(
                    secretVm = secretVm,
                    myId = myId,
                    secretImageUrl = state.secretImageUrl.orEmpty(),
                    useDaily = state.isUseDailyFreeMessage,
                    secretActions = secretActions
                )
            } else {
                NormalPane(
                    normalVm = normalVm,
                    myId = myId,
                    normalChannel = normalChannel,
                    useDaily = state.isUseDailyFreeMessage,
                    normalActions = normalActions,
                    normalInput = normalInput,
                )
            }
        }
    )
}

/**
 * Stacks the shell and its panes, the optional renewal overlay and the celebration overlay in one
 * full-size Box. All visibility comes from parameters, and every dismissal is reported through the
 * given callbacks.
 */
@Composable
fun ChatScreen(
    state: ChatScreenUiState,
    normalVm: NormalChatViewModel,
    secretVm: SecretChatViewModel,
    myId: Long,
    normalChannel: String,
    shellActions: ChatShellActions,
    drawerActions: ChatDrawerActions,
    normalActions: ChatItemActions,
    normalInput: NormalInputActions,
    secretActions: SecretChatActions,
    useDaily: Boolean,
    onDrawerOpenChange: (Boolean) -> Unit,
    onHeaderHeightChange: (Dp) -> Unit,
    tooltip: ResubscribeTooltipState,
    showRenewal: Boolean,
    onRenewalOverlayClose: () -> Unit,
    celebration: ChatEvent?,
    onCelebrationDismiss: () -> Unit,
    onCelebrationCta: () -> Unit,
) {
    // The Box draws later children above earlier ones, so the renewal overlay covers the shell and
    // the celebration overlay is added last.
    Box(modifier = Modifier.fillMaxSize()) {
        ChatShellWithPanes(
            state = state,
            normalVm = normalVm,
            secretVm = secretVm,
            myId = myId,
            normalChannel = normalChannel,
            shellActions = shellActions,
            drawerActions = drawerActions,
            normalActions = normalActions,
            normalInput = normalInput,
            secretActions = secretActions,
            useDaily = useDaily,
            onDrawerOpenChange = onDrawerOpenChange,
            onHeaderHeightChange = onHeaderHeightChange,
            tooltip = tooltip,
        )
        // The renewal overlay is composed only while showRenewal is true. It shows the state's
        // heart level and uses roomName as the artist name.
        if (showRenewal) {
            RenewalSubscriptionOverlay(
                heartLevel = state.heartLevel,
                artistName = state.roomName,
                onClose = onRenewalOverlayClose
            )
        }
        // The celebration overlay is always composed, but with a null event it draws nothing and
        // its back handler stays off.
        HeartCelebrationOverlay(
            celebration = celebration,
            onDismiss = onCelebrationDismiss,
            onConfirm = onCelebrationCta,
        )
    }
}
