/*
 * Renders a companion chat screen in Jetpack Compose: a top bar with a memory badge, a message
 * list anchored to the bottom, a text input bar, and optional tooltips and a loading overlay.
 * CompanionChatScreen takes all its data from a CompanionChatUiState, reports every user action
 * through callbacks, and keeps only its own scroll state. The messages are reversed and laid out
 * bottom-up, so index 0 is the newest message. isAtListEnd watches the oldest end of the list to
 * ask for older pages, and a new last message scrolls the list back down only when the user is
 * already near the bottom.
 */
package com.zalvatec.bloomingtalk.companion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppPopoverText
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ToolbarPosition
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import app.model.VideoModel as MessageTranslation

/**
 * How many items the user may be scrolled away from the newest message and still be pulled back
 * down when a new one arrives. With 4, a first visible index from 0 to 4 scrolls, and 5 or more
 * leaves the position alone.
 */
private const val AUTO_SCROLL_THRESHOLD = 4

private val CONTENT_PADDING = 16.dp
private val TOOLTIP_MARGIN = 12.dp

// Margin between text and bubble edge
private val INPUT_TEXT_START_MARGIN = 20.dp
private val INPUT_TEXT_VERTICAL_MARGIN = 8.dp

/**
 * Stateless input bar: the caller owns the text and receives each edit through onInputChange. The
 * trailing button depends on input.isBlank(), so an empty or whitespace-only field shows and
 * triggers call, and anything else shows and triggers send.
 */
@Composable
private fun CompanionChatInput(
    input: String,
    onInputChange: (String) -> Unit,
    onSend: () -> Unit,
    onPickMedia: () -> Unit,
    onCall: () -> Unit
) {
    val context = LocalContext.current

    // navigationBarsPadding comes before imePadding, so the navigation bar inset is consumed first
    // and the keyboard adds only its extra height, which keeps the bar just above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.white)
            .navigationBarsPadding()
            .imePadding()
            .padding(INPUT_OUTER_PADDING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(DrawableResources.ic_photo),
                contentDescription = "Add image",
                modifier = Modifier.clickable { onPickMedia() }
            )

            Spacer(Modifier.width(INPUT_BOX_START_MARGIN))

            // Grows with multiline text between 48dp and 100dp. Bottom alignment keeps the
            // trailing button on the lower edge as the field grows, while the text Box centers
            // itself vertically.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = INPUT_BOX_MIN_HEIGHT, max = INPUT_BOX_MAX_HEIGHT)
                    .clip(RoundedCornerShape(INPUT_BOX_RADIUS))
                    .background(AppColors.coolGrey100),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .padding(
                            start = INPUT_TEXT_START_MARGIN,
                            top = INPUT_TEXT_VERTICAL_MARGIN,
                            bottom = INPUT_TEXT_VERTICAL_MARGIN
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    BasicTextField(
                        value = input,
                        onValueChange = onInputChange,
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = AppTypography.body.copy(color = AppColors.black, fontSize = INPUT_TEXT_SP.sp),
                        cursorBrush = SolidColor(AppColors.primary600)
                    )
                    // Tests for exactly empty, unlike the blank test for the button. Input of only
                    // spaces hides the placeholder yet still shows and triggers the call button.
                    if (input.length == 0) {
                        // A missing stored string falls back to an empty placeholder.
                        Text(
                            text = getStoredValue(context, "dm", "dm_2_placeholder_1") ?: "",
                            color = AppColors.coolGrey500,
                            style = AppTypography.body.copy(fontSize = INPUT_TEXT_SP.sp)
                        )
                    }
                }

                Image(
                    painter = painterResource(if (input.isBlank()) DrawableResources.ic_artist_voice_call else DrawableResources.ic_send),
                    contentDescription = if (input.isBlank()) "Call" else "Send",
                    modifier = Modifier
                        .padding(INPUT_BUTTON_MARGIN)
                        .clickable { if (input.isBlank()) onCall() else onSend() }
                )
            }
        }
    }
}

@Composable
fun CompanionChatScreen(
    state: CompanionChatUiState,
    onBack: () -> Unit,
    onMemory: () -> Unit,
    onInputChange: (String) -> Unit,
    onSend: () -> Unit,
    onPickMedia: () -> Unit,
    onCall: () -> Unit,
    onLoadMore: () -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickVideo: (MessageTranslation) -> Unit,
    onCloseMemoryTooltip: () -> Unit,
) {
    // Owned here rather than passed in, so the caller cannot see the scroll position; both effects
    // below read it.
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()

    // derivedStateOf changes only when the Boolean flips, so scrolling around at the oldest end
    // does not produce repeated load requests.
    val shouldLoadMore by remember {
        derivedStateOf { listState.isAtListEnd() }
    }

    // Keyed on the Boolean, so onLoadMore runs once each time the oldest end comes into view.
    // After older messages are added, totalItemsCount grows and the flag drops to false, so the
    // next scroll to the end fires again.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) onLoadMore()
    }

    // Keyed on the newest message's key, so it reruns when a message is appended and also on first
    // composition; the key is null when the list is empty. Example: a first visible index of 3
    // animates to 0, the newest item at the bottom, while an index of 7 keeps the user's place.
    LaunchedEffect(state.messages.lastOrNull()?.key) {
        if (listState.firstVisibleItemIndex <= AUTO_SCROLL_THRESHOLD) {
            listState.animateScrollToItem(0)
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                AppTopBar(
                    titleText = getStoredString(LocalContext.current, "companion", "comp_bot_name") ?: "",
                    onBack = onBack,
                    actions = {
                        MemoryAction(count = state.memoryCount, onClick = onMemory)
                    }
                )
            },
            bottomBar = {
                // Input bar stays fixed at screen bottom
                CompanionChatInput(
                    input = state.input,
                    onInputChange = onInputChange,
                    onSend = onSend,
                    onPickMedia = onPickMedia,
                    onCall = onCall
                )
            },
            containerColor = AppColors.white
        ) { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.TopStart
            ) {
                // Reverse the message list so latest messages appear at the bottom
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(CONTENT_PADDING, 8.dp),
                    reverseLayout = true
                ) {
                    // Index 0 is the newest message, which reverseLayout draws at the bottom. Keys
                    // must be unique within the list, because LazyColumn rejects duplicate keys.
                    items(items = state.messages.reversed(), key = { it.key }) { message ->
                        companionMessageItem(message, onClickImage, onClickVideo)
                    }
                }
                val context = LocalContext.current
                // Placed in the content Box and aligned bottom-end, so it rests just above the
                // input bar with its tail pointing down near the right edge, where the call button
                // sits.
                if (state.showCallTooltip) {
                    AppPopoverText(
                        text = getStoredString(context, "companion", "comp_voicechat_text_5") ?: "",
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = TOOLTIP_MARGIN, bottom = CALL_TOOLTIP_BOTTOM_MARGIN),
                        tailPosition = ToolbarPosition.Bottom,
                        tailBias = TOOLTIP_TAIL_BIAS_END
                    )
                }
            }
        }

        // Drawn after the Scaffold in the outer Box, so it covers the whole screen. The empty
        // clickable consumes taps, so nothing beneath can be used while it shows.
        if (state.isPostCallLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.white.copy(alpha = 0.8f))
                    .clickable(enabled = true) {},
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors.primary600)
            }
        }

        // Drawn last, so it stays above the loading overlay. It sits HEADER_HEIGHT plus
        // MEMORY_TOOLTIP_Y_OFFSET below the status bar: 48dp − 8dp = 40dp, which overlaps the
        // lower edge of the top bar near the memory icon.
        if (state.showMemoryTooltip) {
            AppPopoverText(
                text = getStoredString(LocalContext.current, "companion", "comp_memory_toast_0") ?: "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .offset(y = HEADER_HEIGHT + MEMORY_TOOLTIP_Y_OFFSET)
                    .padding(end = TOOLTIP_MARGIN),
                tailPosition = ToolbarPosition.Top,
                tailBias = TOOLTIP_TAIL_BIAS_END,
                onClose = onCloseMemoryTooltip
            )
        }
    }
}

/**
 * Reports whether the highest-index item is visible; with this screen's reversed list, that is the
 * oldest message at the top. It returns false when no items are visible or the total is zero.
 * Example: with 20 items, a last visible index of 19 gives true and 18 gives false.
 */
private fun androidx.compose.foundation.lazy.LazyListState.isAtListEnd(): Boolean {
    val layoutInfo = layoutInfo
    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
    return layoutInfo.totalItemsCount > 0 && lastVisibleItemIndex >= layoutInfo.totalItemsCount - 1
}

/**
 * Memory icon with a red count badge that appears only when the count is positive.
 */
@Composable
private fun MemoryAction(count: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier.padding(end = MEMORY_ACTION_END_MARGIN),
        contentAlignment = Alignment.TopEnd
    ) {
        IconButton(onClick = onClick) {
            Image(
                painter = painterResource(DrawableResources.ic_memory),
                contentDescription = null
            )
        }
        // The badge is moved 8dp left and 4dp down from the top-end corner. The 16dp minimum keeps
        // a single digit in a circle, while longer text widens the box and CircleShape rounds it
        // into a pill.
        if (count > 0) {
            Box(
                modifier = Modifier
                    .offset(x = -BADGE_END_INSET, y = BADGE_TOP_INSET)
                    .defaultMinSize(BADGE_MIN_SIZE, BADGE_MIN_SIZE)
                    .clip(CircleShape)
                    .background(AppColors.error)
                    .padding(horizontal = BADGE_PADDING_H),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (count > 99) "99+" else count.toString(),
                    color = AppColors.white,
                    style = AppTypography.subtext.copy(
                        fontSize = BADGE_TEXT_SP.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 12.sp
                    )
                )
            }
        }
    }
}

private val CALL_TOOLTIP_BOTTOM_MARGIN = 0.dp
/**
 * A fixed height rather than a measurement of the top bar; it is used only to place the memory
 * tooltip.
 */
private val HEADER_HEIGHT = 48.dp
private val MEMORY_TOOLTIP_Y_OFFSET = (-8).dp
private val MEMORY_ACTION_END_MARGIN = 8.dp
private val BADGE_MIN_SIZE = 16.dp
private val BADGE_PADDING_H = 2.dp
private val BADGE_TOP_INSET = 4.dp
private val BADGE_END_INSET = 8.dp
private val INPUT_OUTER_PADDING = 10.dp
private val INPUT_BOX_START_MARGIN = 4.dp
private val INPUT_BOX_MIN_HEIGHT = 48.dp
/**
 * Caps the input box, so text past this height stays inside the box instead of making the bar
 * taller.
 */
private val INPUT_BOX_MAX_HEIGHT = 100.dp
private val INPUT_BOX_RADIUS = 24.dp
private val INPUT_BUTTON_MARGIN = 4.dp

// Relative tail bias (0..1) along tooltip edge for the small triangle
private const val TOOLTIP_TAIL_BIAS_END = 0.95f
private const val INPUT_TEXT_SP = 16
private const val BADGE_TEXT_SP = 10
