/*
 * Renders a chat screen in Compose: a message list laid out in reverse above a text input bar.
 * SecretChatPane owns the list's scroll state and derives three things from it: whether the oldest
 * item is visible, which requests older items through onLoadMore; whether to follow a newly
 * arrived newest item; and whether to show the scroll-down button. The input bar holds no state of
 * its own. Text, hint, send enablement and the animated border all come from the caller, and edits
 * and sends go back out through callbacks. Items are expected newest first, since index 0 is drawn
 * at the bottom.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.model.ChatItemModel
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import kotlinx.coroutines.launch
import text.StringUtils

/**
 * Index distance from the newest item within which a new arrival still auto-scrolls. At
 * firstVisibleItemIndex 3 the list follows; at 4 it stays put.
 */
private const val AUTO_SCROLL_THRESHOLD = 3

private val LIST_HORIZONTAL_PADDING: Dp = 16.dp
private val LIST_TOP_PADDING: Dp = 44.dp
private val LIST_BOTTOM_PADDING: Dp = 4.dp

/**
 * 68dp matches the 48dp inner box plus the 10dp vertical margin above and below it (48 + 10 + 10).
 */
private val INPUT_BAR_MIN_HEIGHT: Dp = 68.dp
private val INPUT_BOX_MIN_HEIGHT: Dp = 48.dp
private val INPUT_BAR_PADDING_H: Dp = 10.dp
private val INPUT_BOX_MARGIN_V: Dp = 10.dp
private val INPUT_BOX_RADIUS: Dp = 24.dp
private val INPUT_TEXT_START: Dp = 20.dp
private val INPUT_MAX_HEIGHT: Dp = 80.dp
private val SEND_BUTTON_MARGIN: Dp = 4.dp
private val FAB_SIZE: Dp = 36.dp
private val FAB_MARGIN: Dp = 16.dp

private val INPUT_TEXT_SIZE: TextUnit = 16.sp

/**
 * Both the hint and the send icon depend on the current text, so typing the first character swaps
 * the hint out and the send icon in during the same recomposition.
 */
@Composable
private fun SecretChatInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    hint: String,
    showBorder: Boolean,
    sendDisabled: Boolean,
    onSend: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = INPUT_BAR_MIN_HEIGHT)
                .background(AppColors2.coolGrey1400)
                .padding(horizontal = INPUT_BAR_PADDING_H, vertical = INPUT_BOX_MARGIN_V),
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(INPUT_BOX_RADIUS))
                    .background(AppColors2.coolGrey1500),
        ) {
            if (showBorder) {
                // The view is created once when showBorder becomes true. It is released when
                // showBorder turns false or the bar leaves composition, and onRelease then stops
                // the animation started in the factory. It is drawn before the Row, so the field
                // and icon sit on top of it, and matchParentSize keeps it from changing the box's
                // size.
                AndroidView(
                    factory = { context ->
                        RotatingBorderView(context).apply {
                            isClickable = false
                            isFocusable = false
                            startAnimation()
                        }
                    },
                    modifier = Modifier.matchParentSize(),
                    onRelease = { view -> view.stopAnimation() },
                )
            }
            // Bottom alignment keeps the send icon at the lower edge as the field grows toward its
            // 80dp cap. The text box overrides this with CenterVertically.
            Row(
                modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = INPUT_BOX_MIN_HEIGHT),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(
                    modifier = Modifier.weight(1f).align(Alignment.CenterVertically).padding(start = INPUT_TEXT_START, top = 8.dp, end = 8.dp, bottom = 8.dp).heightIn(max = INPUT_MAX_HEIGHT),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The hint sits under the field in the same Box and disappears as soon as the
                    // text is non-empty, because the field draws no placeholder of its own.
                    if (text.isEmpty()) {
                        Text(text = hint, color = AppColors2.coolGrey900, fontSize = INPUT_TEXT_SIZE)
                    }
                    // Once its content reaches INPUT_MAX_HEIGHT the field stops growing and
                    // scrolls its lines inside that height.
                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier.fillMaxWidth().heightIn(max = INPUT_MAX_HEIGHT),
                        textStyle = androidx.compose.ui.text.TextStyle(color = AppColors2.white, fontSize = INPUT_TEXT_SIZE),
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(imeAction = ImeAction.Default),
                        cursorBrush = SolidColor(AppColors2.white),
                    )
                }
                // The send icon is absent, not just disabled, when StringUtils.isEmpty reports the
                // text empty. When the icon is shown, sendDisabled only turns off its click.
                if (!StringUtils.isEmpty(text)) {
                    Image(
                        painter = painterResource(DrawableResources.ic_send),
                        contentDescription = null,
                        modifier =
                            Modifier.padding(SEND_BUTTON_MARGIN).chatClickable(
                                enabled = !sendDisabled,
                                onClick = onSend,
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Row callbacks are handed to every item unchanged. Loading, following the newest item and the
 * scroll button are all driven by the one remembered listState.
 */
@Composable
fun SecretChatPane(
    items: List<ChatListItem>,
    myId: Long,
    secretImageUrl: String?,
    isLoading: Boolean,
    text: String,
    onTextChange: (String) -> Unit,
    hint: String,
    showBorder: Boolean,
    sendDisabled: Boolean,
    onSend: () -> Unit,
    onLoadMore: () -> Unit,
    onLongClickItem: (ChatItemModel, ChatAnchor) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickVideo: (ChatItemModel) -> Unit,
    isOverlayDismissed: (Long) -> Boolean,
    onOverlayDismissed: (Long) -> Unit,
    onClickSubscribe: (Int) -> Unit,
    onClickAiGuide: () -> Unit,
    onClickCaution: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val shouldLoadMore by remember { derivedStateOf { listState.isLastItemVisible() } }

    // derivedStateOf emits only when the Boolean flips, so this effect restarts on each flip and
    // calls onLoadMore only on a false-to-true change. Scrolling around while the oldest item
    // stays visible causes no repeated calls. Once older items arrive, totalItemsCount grows, the
    // value drops back to false, and reaching the top again triggers the next request.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) {
            onLoadMore()
        }
    }

    // Follow a new newest item only while the user is near the bottom
    LaunchedEffect(items.firstOrNull()?.key) {
        // The effect also runs on first composition, because the key's initial value starts it,
        // and when the list empties and the key becomes null.
        if (listState.firstVisibleItemIndex <= AUTO_SCROLL_THRESHOLD) {
            listState.animateScrollToItem(0)
        }
    }

    // With reverse layout, index 0 is the newest item at the bottom, so any scroll away from it
    // shows the button.
    val showScrollToBottom by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the list all the height the input bar does not take, so the bar keeps
        // its natural height at the bottom.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth().clearFocusOnTap(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The scroll state is remembered outside this branch, so the list position is kept
            // across a loading phase.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors2.primary600)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(start = LIST_HORIZONTAL_PADDING, top = LIST_TOP_PADDING, end = LIST_HORIZONTAL_PADDING, bottom = LIST_BOTTOM_PADDING),
                    reverseLayout = true,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Keys let each row keep its state and its scroll anchor when older items are
                    // appended or a newer one is inserted at index 0. Keys must be unique within
                    // the list, because a lazy list throws on duplicate keys.
                    items(
                        items = items.toList(),
                        key = { item -> item.key },
                    ) { item ->
                        darkChatItem(
                            ui = item,
                            userId = myId,
                            name = secretImageUrl,
                            onLongClickItem = onLongClickItem,
                            onClickImage = onClickImage,
                            onClickVideo = onClickVideo,
                            isOverlayDismissed = isOverlayDismissed,
                            onOverlayDismissed = onOverlayDismissed,
                            onClickSubscribe = onClickSubscribe,
                            onClickAiGuide = onClickAiGuide,
                            onClickCaution = onClickCaution,
                        )
                    }
                }
            }
            if (showScrollToBottom) {
                Image(
                    painter = painterResource(DrawableResources.ic_dark_chat_scroll_down),
                    contentDescription = "Scroll to bottom",
                    modifier =
                            Modifier
                                .align(Alignment.BottomEnd)
                                .padding(end = FAB_MARGIN, bottom = FAB_MARGIN)
                                .size(FAB_SIZE).chatClickable {
                            // animateScrollToItem suspends, so the click launches it in the
                            // composition-bound scope, which cancels it if the pane leaves
                            // composition.
                            coroutineScope.launch { listState.animateScrollToItem(0) }
                        },
                )
            }
        }

        SecretChatInputBar(
            text = text,
            onTextChange = onTextChange,
            hint = hint,
            showBorder = showBorder,
            sendDisabled = sendDisabled,
            onSend = onSend,
        )
    }
}

/**
 * Reports whether the highest-index item, the oldest one shown at the top of the reversed list,
 * has been laid out in view. An empty or not-yet-measured list has no visible items and yields
 * false, and the totalItemsCount > 0 check guards the same case.
 */
private fun LazyListState.isLastItemVisible(): Boolean {
    // With 20 items, this is true only when the last entry of visibleItemsInfo has index 19.
    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
    return lastVisible != null &&
        lastVisible.index.let { index ->
            layoutInfo.totalItemsCount > 0 && index >= layoutInfo.totalItemsCount - 1
        }
}
