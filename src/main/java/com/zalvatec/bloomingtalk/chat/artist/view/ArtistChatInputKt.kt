/*
 * Draws the chat input area: an optional reply preview, a bar with a plus/close toggle, the
 * message field and a mic or send button, and a row of photo, video and music pickers when
 * attachments are shown. The caller owns all state and passes it in as parameters. Each tap or
 * edit goes back out through the ArtistInputActions callbacks, so nothing changes on screen until
 * the caller recomposes with new values. Labels and the placeholder are looked up by key through
 * getStoredString, and a null result becomes an empty string. The shared FocusRequester lets the
 * caller move focus into the text field.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.chat.view.chatClickable
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString

private val ReplyNameStyle = AppTypography.subtext.copy(fontSize = 12.sp)

/**
 * The same style is used for typed text (MessageField adds black color) and for the hint, so the
 * hint lines up with what is typed.
 */
private val InputTextStyle =
    AppTypography.body.copy(fontSize = 16.sp, lineHeight = TextUnit.Unspecified, lineBreak = LineBreak.Simple)

private val FooterLabelStyle = AppTypography.subtext.copy(fontSize = 12.sp)

/**
 * isEnabled gates the whole bar, including the plus toggle, the mic and the field. isInputEnabled
 * only gates the text field. canSend only gates the send button.
 */
@Composable
fun ArtistChatInput(
    text: String,
    isEnabled: Boolean,
    isInputEnabled: Boolean,
    replyTarget: ArtistReplyTarget?,
    showAttachments: Boolean,
    canSend: Boolean,
    actions: ArtistInputActions,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors2.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The preview shows only while replyTarget is non-null. onCancelReply does not hide it by
        // itself, so the caller must clear replyTarget.
        replyTarget?.let { ReplyPreview(it, actions.onCancelReply) }
        InputBar(
            message = text,
            isEnabled = isEnabled,
            isInputEnabled = isInputEnabled,
            showAttachments = showAttachments,
            canSend = canSend,
            actions = actions,
            focusRequester = focusRequester,
        )
        // The same flag swaps the plus icon for the close icon in InputBar, so toggling it both
        // opens the sheet and changes the button.
        if (showAttachments) {
            AttachmentSheet(actions = actions)
        }
    }
}

@Composable
private fun AttachmentSheet(actions: ArtistInputActions) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors2.coolGrey50)
            .padding(start = 16.dp, top = 8.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The three labels use keys cta_1, cta_2 and cta_4 in the group_d_m set. A missing string
        // gives an empty label instead of null.
        AttachmentButton(
            iconRes = DrawableResources.ic_photo_button,
            label = getStoredString(context, "group_d_m", "group_dm_3_cta_1").orEmpty(),
            onClick = actions.onPickImage,
        )
        AttachmentButton(
            iconRes = DrawableResources.ic_video_button,
            label = getStoredString(context, "group_d_m", "group_dm_3_cta_2").orEmpty(),
            onClick = actions.onPickVideo,
        )
        AttachmentButton(
            iconRes = DrawableResources.ic_music_button,
            label = getStoredString(context, "group_d_m", "group_dm_3_cta_4").orEmpty(),
            onClick = actions.onPickMusic,
        )
    }
}

/**
 * The whole column is clickable, so a tap on either the icon or the label fires onClick. The 56dp
 * tile with 16dp padding leaves 56 − 2×16 = 24dp for the icon artwork.
 */
@Composable
private fun AttachmentButton(
    iconRes: Int,
    label: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.chatClickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors2.white)
                .padding(16.dp),
        )
        Text(
            text = label,
            modifier = Modifier.padding(top = 6.dp),
            color = AppColors2.coolGrey1000,
            style = FooterLabelStyle,
        )
    }
}

@Composable
private fun InputBar(
    message: String,
    isEnabled: Boolean,
    isInputEnabled: Boolean,
    showAttachments: Boolean,
    canSend: Boolean,
    actions: ArtistInputActions,
    focusRequester: FocusRequester,
) {
    // Bottom alignment keeps the plus button pinned to the bottom edge while the text field grows
    // to its 80dp cap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 68.dp)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The icon shows the current state of showAttachments, and the tap is ignored whenever
        // isEnabled is false.
        Image(
            painter = painterResource(if (showAttachments) DrawableResources.ic_close_circle else DrawableResources.ic_plus),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 10.dp)
                .size(40.dp)
                .chatClickable(enabled = isEnabled, onClick = actions.onTogglePlus),
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, bottom = 10.dp)
                .defaultMinSize(minHeight = 48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(AppColors2.coolGrey50),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The field is editable only when both flags are true. For example, with isEnabled
            // true and isInputEnabled false, the plus and mic buttons still work, but taps on the
            // field go to onBlockedTap.
            MessageField(
                text = message,
                onTextChange = actions.onTextChange,
                enabled = isEnabled && isInputEnabled,
                onBlockedTap = actions.onBlockedTap,
                onFocusInput = actions.onFocusInput,
                focusRequester = focusRequester,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
            )
            // isBlank means whitespace-only text such as "  " still shows the mic, not send. The
            // mic is hidden entirely when isEnabled is false. The send button appears for any
            // non-blank text but only responds when canSend is true.
            if (message.isBlank()) {
                if (isEnabled) {
                    // The padding before chatClickable is an outer margin. The 12dp padding after
                    // it enlarges the touch area around the icon.
                    Image(
                        painter = painterResource(DrawableResources.ic_microphone),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(top = 2.dp, end = 4.dp, bottom = 2.dp)
                            .chatClickable(onClick = actions.onClickMic)
                            .padding(12.dp),
                    )
                }
            } else {
                Image(
                    painter = painterResource(DrawableResources.ic_send),
                    contentDescription = null,
                    modifier = Modifier.padding(4.dp).chatClickable(enabled = canSend, onClick = actions.onSend),
                )
            }
        }
    }
}

@Composable
private fun MessageField(
    text: String,
    onTextChange: (String) -> Unit,
    enabled: Boolean,
    onBlockedTap: () -> Unit,
    onFocusInput: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The hint is looked up again on every recomposition of the field.
    val hint = getStoredString(context, "group_d_m", "group_dm_1_placeholder_3").orEmpty()
    Box(
        modifier = modifier.padding(start = 20.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // onFocusInput fires each time the field gains focus, including focus requested by the
        // caller through focusRequester, but not when focus is lost. heightIn caps the field at
        // 80dp however many lines are typed.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 80.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { if (it.isFocused) onFocusInput() },
            enabled = enabled,
            textStyle = InputTextStyle.copy(color = AppColors2.black),
            cursorBrush = SolidColor(AppColors2.primary600),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The check is isEmpty, not isBlank, so a single space hides the hint even
                    // though InputBar still shows the mic.
                    if (text.isEmpty()) {
                        Text(
                            text = hint,
                            color = AppColors2.coolGrey800,
                            style = InputTextStyle,
                        )
                    }
                    // The text field is drawn after the hint in the same Box, so the two overlap
                    // at the start edge.
                    innerTextField()
                }
            },
        )
        // While disabled, an overlay takes the taps instead of the field.
        if (!enabled) {
            // matchParentSize makes the overlay cover the padded Box. Because it is the later
            // child, it sits above the disabled field and receives its taps.
            Box(modifier = Modifier.matchParentSize().chatClickable(onClick = onBlockedTap))
        }
    }
}

/**
 * The name and one line of quoted text, ellipsized when too long, sit in a weighted column. The
 * weight leaves the close icon its natural width at the end.
 */
@Composable
private fun ReplyPreview(
    replyTarget: ArtistReplyTarget,
    onCancelReply: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The sender name and the quoted text share ReplyNameStyle and differ only in color.
            Text(
                text = replyTarget.senderName,
                color = AppColors2.coolGrey800,
                style = ReplyNameStyle,
            )
            Text(
                text = replyTarget.text,
                color = AppColors2.coolGrey1500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ReplyNameStyle,
            )
        }
        // Tapping the close icon only reports onCancelReply. The preview stays until replyTarget
        // becomes null.
        Image(
            painter = painterResource(DrawableResources.close),
            contentDescription = null,
            modifier = Modifier.chatClickable(onClick = onCancelReply),
        )
    }
}
