package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.util.LocalizedStrings

private val BUBBLE_TOP_GAP = 2.dp

private val MY_SIDE_LABEL_WIDTH = 60.dp

/**
 * Codes 1 to 4 show the resend row; only codes also in ERROR_CODES_WITH_RESEND_BUTTON get the
 * button itself.
 */
private val ERROR_CODES_RESENDABLE = setOf(1, 2, 3, 4)

private val ERROR_CODES_WITH_RESEND_BUTTON = setOf(1, 3)

private val ERROR_CODES_PENDING = setOf(5)

/**
 * Under new style, an artist self-send with this code gets the lighter primary400 bubble.
 */
private val ERROR_CODES_UNDER_REVIEW = setOf(6)

/** 사용자 본인 메시지: 오른쪽 정렬. */
@Composable
private fun NormalChatMyMessage(
    item: ChatUiItem,
    highlighted: Boolean,
    showTranslate: Boolean,
    playback: ChatAudioPlayback,
    actions: ChatItemActions,
) {
    val message = item.item
    val isDeletedMessage = message.isDeleted == true
    // Deleted messages count as text even when empty, so the placeholder bubble still renders;
    // every media flag below is forced off for them.
    val hasText = !message.text.isNullOrBlank() || isDeletedMessage
    val hasImages = !message.images.isNullOrEmpty() && !isDeletedMessage
    val hasVideo = message.video != null && !isDeletedMessage
    val hasAudio = message.audio != null && !isDeletedMessage
    val hasMusicCard = message.musicCard != null && !isDeletedMessage
    val isMuted = message.isMuted == true
    val errorCode = message.errorCode
    // Code 2 shows the resend row without a button and, in the old style only, darkens the bubble.
    val isNotSentSuccessfully = errorCode == 2
    val newStyle = LocalizedStrings.isNewStyle()
    val artistSelfSend = isArtistSelfSend(message)

    // Branch order matters: with the new style a failed send never reaches the coolGrey700 branch
    // and keeps the new-style colour.
    val bubbleColor = when {
        newStyle && artistSelfSend ->
            if (errorCode in ERROR_CODES_UNDER_REVIEW) AppColors.primary400 else AppColors.primary600
        newStyle -> AppColors.primary100
        isNotSentSuccessfully -> AppColors.coolGrey700
        else -> AppColors.coolGrey50
    }
    // 텍스트 색: 새 스타일·전송 실패·삭제 여부에 따라 결정
    val bubbleTextColor = when {
        // Each branch mirrors a bubble colour branch above so the text stays readable on that
        // background.
        newStyle && artistSelfSend -> if (isDeletedMessage) AppColors.coolGrey600 else AppColors.white
        newStyle -> if (isDeletedMessage) AppColors.coolGrey800 else AppColors.black
        isNotSentSuccessfully -> AppColors.white
        isDeletedMessage -> AppColors.coolGrey600
        else -> AppColors.black
    }

    // The larger top gap applies only when the item shows the profile, separating it from the
    // previous group.
    Column(
        modifier = Modifier.fillMaxWidth().padding(
            top = if (item.showProfile) chatGroupTopGap + chatItemTopGap
            else chatItemTopGap,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        normalChatHeaders(item, highlighted, actions.onClickAiGuide)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom,
        ) {
            // 고정 폭 라벨 필드 — 시간/번역/재발송 표시
            Column(
                Modifier.width(MY_SIDE_LABEL_WIDTH).padding(end = chatAvatarGap),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                // 묵음 상태: 주의 아이콘, 클릭 시 핸들러 호출
                if (isMuted) Image(
                    painter = painterResource(DrawableResources.ic_caution),
                    contentDescription = null,
                    modifier = chatClickable(Modifier, false) { onCautionClick(actions) },
                )
                if (errorCode in ERROR_CODES_PENDING) PendingRow(errorCode)
                if (errorCode in ERROR_CODES_RESENDABLE) resendRow(errorCode in ERROR_CODES_WITH_RESEND_BUTTON,
                    { onResendClick(actions, message) }, { onResendCancelClick(actions, message) })
                // 번역 / 원문 (새 스타일)
                if (LocalizedStrings.isNewStyle()) translateAction(message, showTranslate) { onTranslateClick(actions, message) }
                // Time appears only when there is no error code at all, so any code, even one
                // outside the sets above, hides it.
                if (item.showTime && errorCode == null) Text(normalTimeText(message), color = AppColors.coolGrey800, style = chatLabelTextStyle)
            }
            // 버블: 이미지 / 비디오 / 오디오 / 음악카드 / 텍스트
            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                if (hasImages) ChatImageGrid(message.images.orEmpty(), actions.onClickImage, AppColors.primary600, false, Modifier.then(itemGestures(message, !isDeletedMessage, actions)))
                if (hasVideo) ChatVideoBubble(message, AppColors.primary600, false, false, { true }, { true }, actions.onClickVideo, Modifier.then(itemGestures(message, !isDeletedMessage, actions)))
                if (hasAudio) voiceBubble(message, playback, bubbleColor, AppColors.white,
                    RoundedCornerShape(chatBubbleRadius)) { onVoiceClick(actions, message) }
                // hasMusicCard already required a non-null card.
                if (hasMusicCard) musicCard(message.musicCard!!, bubbleColor, bubbleTextColor,
                    RoundedCornerShape(chatBubbleRadius), actions.onPlayMusic)
                if (hasText) Column(
                    Modifier.padding(top = BUBBLE_TOP_GAP),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    // Gestures come before clip and padding so the whole padded bubble responds;
                    // they are turned off for deleted messages.
                    Box(
                        Modifier
                            .then(itemGestures(message, !isDeletedMessage, actions))
                            .clip(RoundedCornerShape(chatBubbleRadius))
                            .background(bubbleColor)
                            .padding(horizontal = chatBubblePaddingH, vertical = chatBubblePaddingV),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            // 사용자 reply quote
                            message.originMessage?.let { origin ->
                                replyQuote(origin) { onOriginMessageClick(actions, origin) }
                            }
                            if (isDeletedMessage) {
                                Text(fanText("dm", "dm_2_deleted_msg"), color = bubbleTextColor, style = chatBodyTextStyle)
                            } else {
                                // With translation on but translatedText null, the bubble shows
                                // empty text rather than falling back to the original.
                                val displayText = if (message.isTranslate) message.translatedText?.trim() else message.text?.trim()
                                ChatLinkedText(displayText.orEmpty(), color = bubbleTextColor)
                            }
                        }
                    }
                    // 반응 배지
                    ReactionBadge(message, false, { onReactionClick(actions, message) }, halfHeightLayout(Modifier))
                }
            }
        }
    }
}
