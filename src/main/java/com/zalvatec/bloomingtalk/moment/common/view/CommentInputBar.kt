/*
 * Draws a comment or reply entry bar that holds no state of its own. The caller owns the text and
 * the sending flag, and the bar only reports edits, send taps, reply cancellation and taps on a
 * disabled field through the callbacks. A white column stacks a hairline divider, an optional
 * reply banner and a rounded input row with a single-line field and an animated send button. The
 * enabled and isSending flags together decide whether the field and the send button react, and the
 * window-inset padding keeps the bar above the navigation bar and the keyboard.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography

/**
 * Sizes for the bar: the 44dp minimum field height leaves room for the 40dp send button, so the
 * pill does not grow when the button appears.
 */
private val INPUT_BAR_PADDING = 13.dp
private val INPUT_FIELD_RADIUS = 22.dp
private val INPUT_FIELD_MIN_HEIGHT = 44.dp
private val INPUT_FIELD_HORIZONTAL_PADDING = 13.dp
private val SEND_BUTTON_SIZE = 40.dp
private val REPLY_BANNER_HEIGHT = 28.dp
private val REPLY_BANNER_HORIZONTAL_PADDING = 7.dp
private val REPLY_BANNER_CLOSE_SIZE = 20.dp

/**
 * 评论/回复输入框。
 *
 * 该组件是纯 Compose 实现，输入事件与键盘控制通过参数注入。
 */
@Composable
fun CommentInputBar(
    text: String,
    isSending: Boolean,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    replyText: String? = null,
    onCancelReply: () -> Unit = {},
    enabled: Boolean = true,
    onFieldClick: () -> Unit = {},
    focusRequester: FocusRequester? = null,
) {
    // The background comes before the inset padding, so the white also fills the area behind the
    // navigation bar and keyboard. navigationBarsPadding consumes its insets first, so imePadding
    // adds only the extra keyboard height. For example, a 48dp navigation bar plus a 300dp
    // keyboard gives 300dp of bottom padding, not 348dp.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors2.white)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        // A 1dp grey divider that separates the bar from the content above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors2.coolGrey200)
        )

        // The banner shows whenever replyText is non-null, so an empty string still shows an empty
        // banner with its close icon. Passing null is the only way to hide it.
        if (replyText != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(REPLY_BANNER_HEIGHT)
                    .background(AppColors2.coolGrey100)
                    .padding(horizontal = REPLY_BANNER_HORIZONTAL_PADDING),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) gives the text all the width left after the 20dp close icon, so a
                // long reply target is cut to one ellipsized line instead of pushing the icon off
                // the row.
                Text(
                    text = replyText,
                    modifier = Modifier.weight(1f),
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The close icon is clickable without a ripple and calls onCancelReply. Clearing
                // replyText is left to the caller.
                Icon(
                    painter = painterResource(DrawableResources.ic_close),
                    contentDescription = "Cancel reply",
                    modifier = Modifier
                        .size(REPLY_BANNER_CLOSE_SIZE)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onCancelReply
                        ),
                    tint = AppColors2.coolGrey1500
                )
            }
        }

        // The padding comes before clip and background, so a 13dp white margin surrounds the grey
        // rounded pill and does not receive its fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(INPUT_BAR_PADDING)
                .clip(RoundedCornerShape(INPUT_FIELD_RADIUS))
                .background(inputFieldBackground())
                .heightIn(min = INPUT_FIELD_MIN_HEIGHT)
                .then(
                    // 禁用时点击输入区域回调 onFieldClick
                    if (enabled) {
                        // When the bar is enabled the row adds nothing, so taps go straight to the
                        // text field.
                        Modifier
                    } else {
                        // When disabled, the whole pill becomes a tap target that forwards to
                        // onFieldClick. If enabled is true but a send is in progress, the field is
                        // locked and this handler is not attached, so taps do nothing.
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onFieldClick
                        )
                    }
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // 单行文本框
            BasicTextField(
                value = text,
                onValueChange = onTextChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        horizontal = INPUT_FIELD_HORIZONTAL_PADDING,
                        vertical = 8.dp
                    )
                    .then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier),
                enabled = enabled && !isSending,
                textStyle = AppTypography.body.copy(color = AppColors2.coolGrey1500),
                singleLine = true,
                cursorBrush = SolidColor(AppColors2.primary600),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder appears only when the text is exactly empty; a string of
                        // spaces hides it. innerTextField is drawn after it, so the cursor sits on
                        // top of the placeholder.
                        if (text.isEmpty() && !placeholder.isNullOrEmpty()) {
                            Text(
                                text = placeholder,
                                style = AppTypography.body,
                                color = AppColors2.coolGrey600,
                                maxLines = 1
                            )
                        }
                        innerTextField()
                    }
                }
            )

            // 发送按钮
            AnimatedVisibility(
                visible = text.isNotBlank(),
                enter = fadeIn() + slideInVertically { it / 4 },
                exit = fadeOut() + slideOutVertically { it / 4 }
            ) {
                // The send button shows only when the text contains a non-space character, so "
                // " keeps it hidden. It slides in and out by a quarter of its height: 40dp moves
                // by 10dp. Clicks are disabled while sending or disabled, so onSend cannot fire
                // twice for one send.
                Box(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(SEND_BUTTON_SIZE)
                        .clickable(
                            enabled = enabled && !isSending,
                            onClick = onSend
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // While sending, a 20dp spinner replaces the send icon in the same 40dp box,
                    // so the row width stays the same.
                    if (isSending) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = AppColors2.primary600,
                            strokeWidth = 2.dp
                        )
                    } else {
                        // The send icon fills the whole 40dp box.
                        Image(
                            painter = painterResource(DrawableResources.ic_send),
                            contentDescription = "Send",
                            modifier = Modifier.size(SEND_BUTTON_SIZE)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The field's fill is coolGrey50 at half opacity, drawn over the white column behind it.
 */
@Composable
private fun inputFieldBackground(): Color = AppColors2.coolGrey50.copy(alpha = 0.5f)
