package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import app.model.OriginMessage

private val BUBBLE_TOP_GAP = 0.dp

@Composable
private fun ReplyQuote(origin: OriginMessage, onClick: () -> Unit) {
    // A deleted origin shows the localized deleted label, and a null text shows nothing.
    val quoteText = if (origin.deleted) {
        localizedString("dm", "dm_2_deleted_msg")
    } else {
        origin.text ?: ""
    }
    Text(
        text = quoteText,
        color = AppColors2.white80,
        style = chatLabelTextStyle,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.chatClickable(onClick = onClick).padding(bottom = 14.dp)
    )
}

@Composable
private fun ResendRow(showResend: Boolean, onResend: () -> Unit, onCancel: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (showResend) {
            // The 20dp size includes the 4dp end padding, so the icon draws 16dp wide and only
            // that part is clickable.
            Image(
                painter = painterResource(DrawableResources.rotate),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .padding(end = 4.dp)
                    .chatClickable(onClick = onResend)
            )
        }
        // Cancel is always shown; resend only when showResend is true.
        Image(
            painter = painterResource(DrawableResources.ic_cancel),
            contentDescription = null,
            modifier = Modifier.size(20.dp).chatClickable(onClick = onCancel)
        )
    }
}

@Composable
private fun ArtistBubbleColumn(
    state: ChatItemUiState,
    isSending: Boolean,
    isDeleted: Boolean,
    bubbleColor: Color,
    textColor: Color,
    deletedTextColor: Color,
    onClick: () -> Unit,
    onLongClick: (OriginMessage) -> Unit,
    modifier: Modifier = Modifier
) {
    val item = state.item
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.padding(top = BUBBLE_TOP_GAP)
    ) {
        // Clip comes before background so the colour follows the bubble shape, and padding comes
        // after it so the inset sits inside the coloured area.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .clip(bubbleShapeForArtist(state.showProfile, state.showLastTime, isSending))
                .background(bubbleColor)
                .padding(
                    horizontal = ChatBubblePaddingH,
                    vertical = ChatBubblePaddingV
                )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Tapping the quote passes the origin message to onLongClick.
                item.originMessage?.let { origin ->
                    ReplyQuote(origin, onClick = { onLongClick(origin) })
                }

                // A pending duration takes the place of the message body.
                durationUntil(item)?.let { remaining ->
                    lockedTimer(remaining)
                } ?: if (isSending) {
                    // Sending is checked before deleted, so a message still being sent shows the
                    // typing indicator even if it is also flagged deleted.
                    ChatTypingIndicator()
                } else if (isDeleted) {
                    Text(
                        text = localizedString("dm", "dm_2_deleted_msg"),
                        color = deletedTextColor,
                        style = chatMessageTextStyle
                    )
                } else {
                    // A translated item shows translatedText; a null or blank body renders as an
                    // empty string after trimming.
                    val body = if (item.isTranslate) item.translatedText else item.text
                    ChatLinkedText(text = body?.trim() ?: "", color = textColor)
                }
            }
        }

        ReactionBadge(
            item,
            false,
            onClick,
            Modifier.halfHeightLayout()
        )
    }
}
