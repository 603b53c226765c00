/*
 * Draws chat list rows in a dark color scheme with Jetpack Compose. darkChatItem picks the layout
 * for each ChatListItem. Info rows get a fixed info card, and messages with the error content type
 * get an error card. Messages whose sender id equals userId are right-aligned, with status labels
 * to their left. All other messages get an avatar or indent, a shaped bubble and a time label
 * beside one part. The Message flags showDate, showProfile, showTime and isGroupLast come from the
 * caller and control the separators, spacing, avatar and bubble shape.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.MessageType
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import app.model.ChatItemModel

/**
 * contentType value that sends a message to the error card before any sender check.
 */
private const val CONTENT_TYPE_ERROR = -1
/**
 * Fixed width of the label column to the left of the user's own content. It holds the caution
 * icon, the sending indicator or the time, all end-aligned against the bubble.
 */
private val MY_SIDE_LABEL_WIDTH = 96.dp

/**
 * errorCode value marking a message that is still being sent. It swaps the time label for a
 * spinner.
 */
private const val ERROR_CODE_SENDING = 3

/**
 * Dispatches on the item kind. The contentType check runs first, so an error item that the user
 * sent still renders as a card and not as a bubble. A message with a null sender never matches
 * userId and falls through to the other-party layout.
 */
@Composable
fun darkChatItem(
    ui: ChatListItem,
    userId: Long,
    name: String?,
    onLongClickItem: (ChatItemModel, ChatAnchor) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickVideo: (ChatItemModel) -> Unit,
    isOverlayDismissed: (Long) -> Boolean,
    onOverlayDismissed: (Long) -> Unit,
    onClickSubscribe: (Int) -> Unit,
    onClickAiGuide: () -> Unit,
    onClickCaution: () -> Unit
) = when (ui) {
    is ChatListItem.Message -> {
        if (ui.item.contentType == CONTENT_TYPE_ERROR) {
            darkChatErrorCard(ui.item, onClickSubscribe)
        } else if (ui.item.sender != null && userId == ui.item.sender.id) {
            darkChatMyMessage(ui, onLongClickItem, onClickImage, onClickVideo, onClickCaution)
        } else {
            darkChatArtistMessage(ui, name, onLongClickItem, onClickImage, onClickVideo, isOverlayDismissed, onOverlayDismissed)
        }
    }
    is ChatListItem.Info -> {
        darkChatInfoCard(onClickAiGuide)
    }
}

/**
 * Right-aligned layout for the current user's message. The parts stack as images, then video, then
 * text, with one label column at the bottom-left of the stack.
 */
@Composable
private fun darkChatMyMessage(
    messageItem: ChatListItem.Message,
    onLongClickItem: (ChatItemModel, ChatAnchor) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickVideo: (ChatItemModel) -> Unit,
    onClickCaution: () -> Unit
) {
    val item = messageItem.item
    // A deleted message keeps its text slot even when text is null, so it can show the deleted
    // notice. Its images and video are dropped. Example: isDeleted = true with two images gives
    // showText = true and showImages = false.
    val showText = !item.text.isNullOrBlank() || item.isDeleted == true
    val showImages = !item.images.isNullOrEmpty() && item.isDeleted != true
    val showVideo = item.video != null && item.isDeleted != true
    val isSending = item.errorCode == ERROR_CODE_SENDING
    // Passed to every chatLongPressHandler below, so deleted messages hand false to the long-press
    // wiring.
    val canInteract = item.isDeleted != true

    // The first message of a group (showProfile) gets chatGroupTopGap + chatItemTopGap above it.
    // Later messages in the group get only chatItemTopGap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (messageItem.showProfile) chatGroupTopGap + chatItemTopGap else chatItemTopGap),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (messageItem.showDate) {
            ChatDateSeparator(item, AppColors2.coolGrey300)
        }

        // Content row (right-aligned)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = chatItemTopGap),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom
        ) {
            // Side label column (width=96, left of bubble)
            Column(
                modifier = Modifier
                    .width(MY_SIDE_LABEL_WIDTH)
                    .padding(end = chatAvatarGap),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Muted messages show a caution icon, and tapping it calls onClickCaution. It can
                // appear together with the sending indicator or the time.
                if (item.isMuted == true) {
                    Image(
                        painter = painterResource(DrawableResources.ic_caution),
                        contentDescription = null,
                        modifier = Modifier.chatClickable(onClick = { onClickCaution() })
                    )
                }
                if (isSending) {
                    darkSendingIndicator()
                }
                // The time is hidden while sending, so the spinner and the time never show
                // together.
                if (messageItem.showTime && !isSending) {
                    Text(
                        text = chatTimeText(item),
                        color = AppColors2.coolGrey300,
                        style = chatLabelTextStyle
                    )
                }
            }

            // Content column (images/video/bubble stacked vertically)
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                if (showImages) {
                    ChatImageGrid(
                        item.images.orEmpty(),
                        onClickImage,
                        AppColors2.primary200,
                        true,
                        Modifier.then(chatLongPressHandler(item, canInteract, onLongClickItem))
                    )
                }
                if (showVideo) {
                    // For the user's own video the cover is off. The overlay is reported as always
                    // dismissed and dismissals are ignored, so the caller's overlay callbacks
                    // apply only to the other party's videos.
                    ChatVideoBubble(
                        item, AppColors2.primary200,
                        showWatermark = true, shouldShowVideoCover = false,
                        isOverlayDismissed = { true }, onOverlayDismissed = {},
                        onClickVideo = onClickVideo,
                        modifier = Modifier.then(chatLongPressHandler(item, canInteract, onLongClickItem))
                    )
                }
                if (showText) {
                    val isDeleted = item.isDeleted == true
                    Box(
                        modifier = Modifier
                            .then(chatLongPressHandler(item, canInteract, onLongClickItem))
                            .clip(RoundedCornerShape(chatBubbleRadius))
                            .background(AppColors2.coolGrey1200)
                            .padding(horizontal = chatBubblePaddingH, vertical = chatBubblePaddingV),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Deleted messages show the fanText value for "dm_2_deleted_msg" in a
                        // dimmer color. Otherwise the text is trimmed, and null text becomes an
                        // empty string.
                        val text = if (isDeleted) fanText("dm", "dm_2_deleted_msg")
                        else item.text?.trim().orEmpty()
                        Text(
                            text = text,
                            color = if (isDeleted) AppColors2.coolGrey800 else AppColors2.white,
                            style = chatMessageTextStyle
                        )
                    }
                }
            }
        }
    }
}

/**
 * Puts one content part beside a fixed-width side column. weight(1f, fill = false) lets the
 * content shrink to its own width while keeping chatSideLabelWidth free, so long bubbles cannot
 * push the labels off-screen. When showAiLabel is false the column is empty but still takes up its
 * width.
 */
@Composable
private fun darkContentRow(
    item: ChatItemModel,
    showAiLabel: Boolean,
    content: @Composable (Modifier) -> Unit
) {
    Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.Start) {
        content(Modifier.weight(1f, fill = false))
        Column(
            modifier = Modifier
                .width(chatSideLabelWidth)
                .padding(start = chatAvatarGap),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The AI label and the time are shown together or not at all.
            if (showAiLabel) {
                Text(
                    text = fanText("dm", "dm_2_label_5"),
                    color = AppColors2.coolGrey600,
                    style = chatAiLabelTextStyle
                )
                Text(
                    text = chatTimeText(item),
                    color = AppColors2.coolGrey300,
                    style = chatLabelTextStyle
                )
            }
        }
    }
}

/**
 * Spinner plus the fanText label "dm_2_bubble_3", shown in place of the time while a message has
 * the sending errorCode.
 */
@Composable
private fun darkSendingIndicator() {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        CircularProgressIndicator(
            modifier = Modifier.size(14.dp),
            color = AppColors2.coolGrey300,
            strokeWidth = 2.dp
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = fanText("dm", "dm_2_bubble_3"),
            color = AppColors2.coolGrey300,
            style = chatLabelTextStyle
        )
    }
}

/**
 * One lock-icon line of the info card. linkText and onClickLink default to null, so a row can be
 * plain text. The text takes the remaining width through weight(1f).
 */
@Composable
private fun darkInfoRow(label: String, linkText: String? = null, onClickLink: (() -> Unit)? = null) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(DrawableResources.ic_lock),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 1.dp)
                .size(16.dp),
            colorFilter = ColorFilter.tint(AppColors2.primary400)
        )
        Spacer(Modifier.width(4.dp))
        ChatUnderlinedLinkText(
            text = label,
            linkText = linkText,
            onLinkClick = onClickLink,
            color = AppColors2.white,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Circular avatar loaded with Glide. default_image is shown when loading fails, and the ic_logo_ai
 * badge is drawn over the bottom-end corner.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun darkArtistAvatar(avatarUrl: String?) {
    Box(Modifier.size(chatAvatarSize), contentAlignment = Alignment.TopStart) {
        GlideImage(
            model = avatarUrl,
            contentDescription = null,
            modifier = Modifier
                .size(chatAvatarSize)
                .border(chatAvatarBorder, AppColors2.coolGrey200, CircleShape)
                .clip(CircleShape),
            failure = placeholder(DrawableResources.default_image),
            contentScale = ContentScale.Crop
        )
        Image(painter = painterResource(DrawableResources.ic_logo_ai), contentDescription = null, modifier = Modifier.align(Alignment.BottomEnd))
    }
}

/**
 * Bubble for the other party's text. Its clip shape comes from chatBubbleShape using showProfile,
 * isGroupLast and isTyping, so the first, last and typing bubbles in a group can differ.
 */
@Composable
private fun darkArtistBubble(
    messageItem: ChatListItem.Message,
    isTyping: Boolean,
    modifier: Modifier = Modifier
) {
    val item = messageItem.item
    Box(
        modifier = modifier
            .clip(chatBubbleShape(messageItem.showProfile, messageItem.isGroupLast, isTyping))
            .background(AppColors2.primary200)
            .padding(horizontal = chatBubblePaddingH, vertical = chatBubblePaddingV),
        contentAlignment = Alignment.TopStart
    ) {
        // Typing is checked before deleted, so a typing item always shows the indicator whatever
        // its isDeleted value.
        when {
            isTyping -> ChatTypingIndicator()
            item.isDeleted == true -> Text(
                text = fanText("dm", "dm_2_deleted_msg"),
                color = AppColors2.coolGrey800,
                style = chatMessageTextStyle
            )
            else -> Text(
                text = item.text?.trim().orEmpty(),
                color = AppColors2.black,
                style = chatMessageTextStyle
            )
        }
    }
}

/**
 * Left-aligned layout for messages from anyone but the current user. Parts stack as images, then
 * text, then video, each in its own darkContentRow.
 */
@Composable
private fun darkChatArtistMessage(
    messageItem: ChatListItem.Message,
    name: String?,
    onLongClickItem: (ChatItemModel, ChatAnchor) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickVideo: (ChatItemModel) -> Unit,
    isOverlayDismissed: (Long) -> Boolean,
    onOverlayDismissed: (Long) -> Unit
) {
    val item = messageItem.item
    val isTyping = item.contentType == MessageType.TYPING.value
    // Typing and deleted items pass false to the long-press wiring. A typing item always forces
    // the text bubble on, so the indicator has a place to render.
    val canInteract = !isTyping && item.isDeleted != true
    val showText = !item.text.isNullOrBlank() || isTyping || item.isDeleted == true
    val showImages = !item.images.isNullOrEmpty() && item.isDeleted != true
    val showVideo = item.video != null && item.isDeleted != true
    // These flags put the label beside only the last part drawn. With showTime set: text plus
    // video gives showTextLabel = false and showVideoLabel = true. Images only gives showText =
    // false, so showVideoLabel = true, and the image row gets true && !false = true. Images plus
    // text gives the label to the text.
    val showTextLabel = messageItem.showTime && showText && !showVideo
    val showVideoLabel = messageItem.showTime && (!showText || showVideo)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (messageItem.showProfile) chatGroupTopGap + chatItemTopGap else chatItemTopGap),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (messageItem.showDate) {
            ChatDateSeparator(item, AppColors2.coolGrey300)
        }

        // Row: avatar/indent + content column
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (messageItem.showProfile) {
                // A non-empty name is passed as the avatar model. A null or empty name falls back
                // to the sender's image, which may itself be null.
                darkArtistAvatar(name?.ifEmpty { item.sender?.image } ?: item.sender?.image)
                Spacer(Modifier.width(chatAvatarGap))
            } else {
                // Later messages in a group are indented by chatNoAvatarIndent instead of showing
                // an avatar.
                Spacer(Modifier.width(chatNoAvatarIndent))
            }

            // Content column: images/video/text stacked vertically
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (showImages) {
                    darkContentRow(item, showVideoLabel && !showVideo) { modifier ->
                        ChatImageGrid(
                            item.images.orEmpty(),
                            onClickImage,
                            AppColors2.primary200,
                            true,
                            modifier.then(chatLongPressHandler(item, canInteract, onLongClickItem))
                        )
                    }
                }
                if (showText) {
                    darkContentRow(item, showTextLabel) { modifier ->
                        darkArtistBubble(messageItem, isTyping, modifier.then(chatLongPressHandler(item, canInteract, onLongClickItem)))
                    }
                }
                if (showVideo) {
                    darkContentRow(item, showVideoLabel) { modifier ->
                        ChatVideoBubble(
                            item, AppColors2.primary200,
                            showWatermark = true, shouldShowVideoCover = true,
                            isOverlayDismissed = isOverlayDismissed,
                            onOverlayDismissed = onOverlayDismissed,
                            onClickVideo = onClickVideo,
                            modifier = modifier.then(chatLongPressHandler(item, canInteract, onLongClickItem))
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws nothing when errorCode is null or not in ERROR_CODES_WITH_CARD, so such error items take
 * up no space in the list.
 */
@Composable
private fun darkChatErrorCard(item: ChatItemModel, onClickSubscribe: (Int) -> Unit) {
    val code = item.errorCode ?: return
    if (code !in ERROR_CODES_WITH_CARD) return
    ChatErrorCard(code, AppColors2.coolGrey1300, AppColors2.coolGrey400, AppColors2.primary500, onClickSubscribe)
}

/**
 * Fixed card with a centered title over two lock rows. The second row has a link that calls
 * onClickAiGuide.
 */
@Composable
private fun darkChatInfoCard(onClickAiGuide: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp)
            .padding(top = 8.dp, bottom = 16.dp)
            .clip(RoundedCornerShape(chatBubbleRadius))
            .background(AppColors2.coolGrey1300),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = fanText("dm", "dm_2_label_3"),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 14.dp),
            color = AppColors2.primary400,
            fontSize = 14.sp,
            fontWeight = AppTypography.localizedFontWeight,
            textAlign = TextAlign.Center
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            darkInfoRow(fanText("dm", "dm_2_label_4"))
            Spacer(Modifier.height(6.dp))
            // The same link text is substituted into the label under "ai_chatbot_usage_guide" and
            // also passed as linkText. This lets ChatUnderlinedLinkText mark the matching part of
            // the label as the link.
            val linkText = fanText("settings", "setting_serviceinfo_1_label_6")
            darkInfoRow(fanText("dm", "dm_2_label_2", mapOf("ai_chatbot_usage_guide" to linkText)), linkText, onClickAiGuide)
        }
    }
}
