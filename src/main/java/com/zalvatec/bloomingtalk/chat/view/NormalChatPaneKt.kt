/*
 * Lays out a chat screen as a vertical column: a message list that takes all leftover height, a
 * reply preview bar shown only while a reply target exists, and an input bar pinned at the bottom.
 * NormalChatPane holds no state of its own. Every value and callback comes from the caller and is
 * passed straight down, so typed text leaves through onTextChange and returns as `text` on the
 * next recomposition. The input bar mixes Compose with classic Android views through AndroidView:
 * a dot view over the reminder icon, and a RotatingBorderView behind the text field whose
 * animation starts in its factory and stops in its release hook.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.theme.AppColors2

private val LIST_TOP_PADDING = 44.dp
/**
 * Equals the 48dp input box plus 10dp of vertical bar padding above and below, so a single-line
 * input fills the bar exactly.
 */
private val INPUT_BAR_MIN_HEIGHT = 68.dp
private val INPUT_BOX_MIN_HEIGHT = 48.dp
private val INPUT_BAR_PADDING_H = 10.dp
private val INPUT_BOX_MARGIN_V = 10.dp
/**
 * Half of the 48dp minimum box height, so a single-line input box is a full pill shape.
 */
private val INPUT_BOX_RADIUS = 24.dp
private val INPUT_TEXT_START = 20.dp
/**
 * Caps only the text content. With 8dp padding above and below, the text area can grow to 96dp
 * before the field stops growing.
 */
private val INPUT_MAX_HEIGHT = 80.dp
private val SEND_BUTTON_MARGIN = 4.dp
private val INPUT_TEXT_SIZE = 16.sp
/**
 * Shared by the hint and the typed text, so the hint sits exactly where the first typed characters
 * will appear.
 */
private val InputTextStyle = TextStyle(
    fontSize = INPUT_TEXT_SIZE,
    lineHeight = TextUnit.Unspecified,
    lineBreak = LineBreak.Simple
)
private val REPLY_BAR_PADDING_H = 16.dp
private val REPLY_BAR_PADDING_V = 12.dp
private val REMINDER_DOT_SIZE = 8.dp

/**
 * 일반 채팅 화면: 메시지 목록, (있으면) 답장 미리보기 바, 입력 바를 세로로 배치한다.
 */
@Composable
fun NormalChatPane(
    items: List<ChatUiItem>,
    roomId: Long,
    isGroupChat: Boolean,
    userName: String?,
    lastReadId: Long?,
    playback: ChatAudioPlayback,
    actions: ChatItemActions,
    text: String,
    onTextChange: (String) -> Unit,
    hint: String,
    showAudioPlayer: Boolean,
    showMusic: Boolean,
    showReminder: Boolean,
    showReminderDot: Boolean,
    iconsEnabled: Boolean,
    sendEnabled: Boolean,
    onClickMusic: () -> Unit,
    onClickReminder: () -> Unit,
    replyTarget: ChatReplyTarget?,
    onCancelReply: () -> Unit,
    onSend: () -> Unit,
    onLoadMore: () -> Unit,
    scrollToId: Long?,
    onScrolledToOrigin: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The list gets weight 1f, so the reply bar and input bar take their natural heights and the
    // list shrinks to fit above them.
    Column(modifier = modifier.fillMaxSize()) {
        // The caller's values are forwarded under the list's own parameter names, and the list's
        // top padding is fixed at 44dp.
        ChatMessageList(
            items = items,
            myId = roomId,
            isLoading = isGroupChat,
            playback = playback,
            actions = actions,
            onLoadMore = onLoadMore,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            aiGuideKey = userName,
            translatingTimeStamp = lastReadId,
            contentPaddingTop = LIST_TOP_PADDING,
            scrollToTimeStamp = scrollToId,
            onScrolledToOrigin = onScrolledToOrigin
        )

        // While no reply target is set, the bar is omitted entirely rather than left as empty
        // space.
        if (replyTarget != null) {
            ReplyPreviewBar(replyTarget, onCancelReply)
        }

        NormalChatInputBar(
            text = text,
            onTextChange = onTextChange,
            hint = hint,
            showAudioPlayer = showAudioPlayer,
            showMusic = showMusic,
            showReminder = showReminder,
            showReminderDot = showReminderDot,
            iconsEnabled = iconsEnabled,
            sendEnabled = sendEnabled,
            onClickMusic = onClickMusic,
            onClickReminder = onClickReminder,
            onSend = onSend
        )
    }
}

/**
 * 입력 바. 음악·리마인더 아이콘, 입력창(비어 있으면 힌트 표시, 오디오 재생 중이면 배경 뷰),
 * 공백이 아닌 텍스트가 있을 때만 보이는 전송 아이콘.
 */
@Composable
private fun NormalChatInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    hint: String,
    showAudioPlayer: Boolean,
    showMusic: Boolean,
    showReminder: Boolean,
    showReminderDot: Boolean,
    iconsEnabled: Boolean,
    sendEnabled: Boolean,
    onClickMusic: () -> Unit,
    onClickReminder: () -> Unit,
    onSend: () -> Unit
) {
    // Bottom alignment keeps the icons at the bar's bottom edge as a multi-line input grows
    // taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = INPUT_BAR_MIN_HEIGHT)
            .background(AppColors2.inputBarBackground)
            .padding(horizontal = INPUT_BAR_PADDING_H, vertical = INPUT_BOX_MARGIN_V),
        verticalAlignment = Alignment.Bottom
    ) {
        if (showMusic) {
            // Wraps the icon in a box of the input's minimum height, so the centered icon lines up
            // with the middle of a single-line input.
            Box(
                modifier = Modifier.height(INPUT_BOX_MIN_HEIGHT),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(DrawableResources.ic_music),
                    contentDescription = null,
                    modifier = Modifier.chatClickable(iconsEnabled, onClickMusic)
                )
            }
        }
        if (showReminder) {
            Box(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .height(INPUT_BOX_MIN_HEIGHT),
                contentAlignment = Alignment.Center
            ) {
                // This inner box is sized to the icon, so the dot's TopEnd alignment lands on the
                // icon's own top-right corner rather than on the 48dp box.
                Box {
                    Image(
                        painter = painterResource(DrawableResources.ic_reminder),
                        contentDescription = null,
                        modifier = Modifier.chatClickable(iconsEnabled, onClickReminder)
                    )
                    if (showReminderDot) {
                        // The factory runs each time the dot enters composition, so turning
                        // showReminderDot off and on again builds a new View.
                        AndroidView(
                            factory = { context -> createDotView(context) },
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(REMINDER_DOT_SIZE)
                        )
                    }
                }
            }
        }
        // The clip comes before the background and contents, so the rounded shape also trims the
        // audio view drawn inside.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp)
                .clip(RoundedCornerShape(INPUT_BOX_RADIUS))
                .background(AppColors2.inputFieldBackground)
        ) {
            // Declared before the text row, so the animated view draws behind the text and matches
            // the box's size, including any growth from multi-line text.
            if (showAudioPlayer) {
                // onRelease runs when this view leaves composition, for example when
                // showAudioPlayer turns false, and stops the animation started in the factory.
                AndroidView(
                    factory = { context -> createAudioPlayerView(context) },
                    modifier = Modifier.matchParentSize(),
                    onRelease = { releaseAudioPlayerView(it) }
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = INPUT_BOX_MIN_HEIGHT),
                verticalAlignment = Alignment.Bottom
            ) {
                // The padding comes before heightIn, so the 80dp limit applies to the content
                // inside the padding.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .padding(start = INPUT_TEXT_START, top = 8.dp, end = 8.dp, bottom = 8.dp)
                        .heightIn(max = INPUT_MAX_HEIGHT),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint and the field share this box and both sit at CenterStart. The field
                    // is drawn over the hint, and the hint disappears after the first character.
                    if (text.isEmpty()) {
                        Text(
                            text = hint,
                            color = AppColors2.coolGrey800,
                            style = InputTextStyle
                        )
                    }
                    // Controlled input: the field shows only the `text` the caller passes back, so
                    // a caller that ignores onTextChange leaves the field unchanged.
                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = INPUT_MAX_HEIGHT),
                        textStyle = InputTextStyle.copy(color = AppColors2.inputText),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                        cursorBrush = SolidColor(AppColors2.inputText)
                    )
                }
                // Uses isNotBlank while the hint uses isEmpty. For text "  " the hint is hidden
                // and no send icon appears either.
                if (text.isNotBlank()) {
                    Image(
                        painter = painterResource(DrawableResources.ic_send),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(SEND_BUTTON_MARGIN)
                            .chatClickable(sendEnabled, onSend)
                    )
                }
            }
        }
    }
}

/** 답장 타겟 미리보기 바. 이름·본문 + `close` 아이콘. */
@Composable
private fun ReplyPreviewBar(
    replyTarget: ChatReplyTarget,
    onCancelReply: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = REPLY_BAR_PADDING_H, vertical = REPLY_BAR_PADDING_V),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted text column takes the width left over after the close icon, keeping the
        // icon at the right edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp)
        ) {
            Text(
                text = replyTarget.senderName,
                color = AppColors2.coolGrey800,
                style = chatLabelTextStyle
            )
            // A long reply body is cut to one line with an ellipsis. The sender name line has no
            // such limit.
            Text(
                text = replyTarget.text,
                color = AppColors2.coolGrey1500,
                style = chatLabelTextStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Image(
            painter = painterResource(DrawableResources.close),
            contentDescription = null,
            modifier = Modifier.chatClickable(onClick = onCancelReply)
        )
    }
}


/** 리마인더 아이콘 위에 표시되는 알림 점 뷰. */
private fun createDotView(context: Context): View = View(context).apply {
    // The dot's look comes entirely from the bg_dot drawable. Its size is set by the 8dp modifier
    // at the call site.
    setBackgroundResource(DrawableResources.bg_dot)
}

/** 입력창 배경의 오디오 재생 표시 뷰. 클릭·포커스를 받지 않고 생성 즉시 애니메이션을 시작한다. */
private fun createAudioPlayerView(context: Context): RotatingBorderView =
    RotatingBorderView(context).apply {
        // With clicks and focus turned off, the view that sits behind the text field only draws.
        isClickable = false
        isFocusable = false
        // Starting here means the animation runs as soon as the view is created, with no separate
        // call from the composable.
        startAnimation()
    }

/**
 * Passed as AndroidView's onRelease, so it runs when the view leaves composition and pairs with
 * the start call in the factory.
 */
private fun releaseAudioPlayerView(view: RotatingBorderView) {
    view.stopAnimation()
}
