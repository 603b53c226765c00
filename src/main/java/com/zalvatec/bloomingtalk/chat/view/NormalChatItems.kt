/*
 * Renders one normal chat row in Jetpack Compose as an error card, a right-aligned message from
 * the signed-in user, or a left-aligned artist message. NormalChatItem picks the layout from the
 * content type and sender id. Both message layouts start with NormalChatHeaders, then stack image,
 * video, voice, music card and text blocks, each gated by flags read from one ChatItemModel. Side
 * columns next to the bubbles show send status, translation controls and time, driven by the error
 * code sets and TranslateAction's checks. Taps and long presses go out through ChatItemActions
 * callbacks, audio progress is read from ChatAudioPlayback, and music play state is polled from
 * FloatingService.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.model.Alarm2
import app.model.ChatItemModel
import app.model.OriginMessage
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.component.ReactionView
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.util.ChatRoleType
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.width
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import app.model.MusicCardModel
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import java.time.Duration
import kotlinx.coroutines.delay
import android.content.Context
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.component.WaveformView
import com.instacart.library.truetime.TrueTime
import app.model.Alarm2 as AlarmModel
import app.model.AudioModel
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import com.zalvatec.bloomingtalk.util.MessageType


/**
 * Content type that NormalChatItem sends to the error card instead of a message layout.
 */
private const val CONTENT_TYPE_ERROR = -1
private const val ERROR_CODE_REJECTED = 2
private const val MUSIC_ARTIST_ALPHA = 0.8f
private const val MUSIC_ICON_SYNC_MILLIS = 500L

/**
 * Gap above each text bubble column, used by both the user and artist layouts.
 */
private val BUBBLE_TOP_GAP = 2.dp
/**
 * Fixed width of the label column beside the user's bubble, so status, translate and time labels
 * stay in the same width whatever they contain.
 */
private val MY_SIDE_LABEL_WIDTH = 60.dp
private val MUSIC_CARD_ARTWORK_SIZE = 30.dp
/**
 * Card width is fixed, so long title and artist lines are ellipsized rather than widening the
 * card.
 */
private val MUSIC_CARD_WIDTH = 180.dp
/**
 * The disc is 40 dp and the card body starts MUSIC_LP_OVERLAP (20 dp) below the top of the box, so
 * the disc's vertical centre falls on the card's top edge. MUSIC_CARD_TOP_PADDING (20 dp) then
 * starts the title at 40 dp, just below the disc.
 */
private val MUSIC_LP_SIZE = 40.dp
private val MUSIC_LP_OVERLAP = 20.dp
private val MUSIC_CARD_PADDING = 4.dp
private val MUSIC_CARD_TOP_PADDING = 20.dp
private val MUSIC_PLAY_ICON_SIZE = 16.dp
/**
 * Fixed waveform size, so every voice message's WaveformView gets the same drawing area.
 */
private val VOICE_WAVEFORM_WIDTH = 120.dp
private val VOICE_WAVEFORM_HEIGHT = 24.dp
private val REPLY_TEXT_SIZE = 12.sp
/**
 * A radius far larger than the chip's height gives the chip fully rounded ends.
 */
private val REMINDER_CHIP_RADIUS = 100.dp
private val SENDER_TYPE_TEXT_SIZE = 10.sp

// ------------------------------------------------------------------------------------------
// 공통 — 전송 상태별 표시 (보내는 중 스피너 / 에러 문구)
// ------------------------------------------------------------------------------------------
private val PENDING_SPINNER_SIZE = 20.dp
private val PENDING_SPINNER_STROKE = 2.dp

// 아티스트 sender 타입
private val ARTIST_DIRECT_SEND_TYPES = setOf(
    ChatRoleType.ARTIST_DM.value,
    ChatRoleType.ARTIST_FAN_CARE.value,
    ChatRoleType.ARTIST_OLD_FAN_CARE.value,
)
// ARTIST_DIRECT_SEND_TYPES 에서 oldFanCare 를 뺀 부분집합
private val ARTIST_SELF_SEND_TYPES = setOf(
    ChatRoleType.ARTIST_DM.value,
    ChatRoleType.ARTIST_FAN_CARE.value,
)

/**
 * 전송 상태 행 — 검토중이 아니면 스피너를 붙이고, errCode 별 문구를 표시.
 */
@Composable
private fun PendingRow(
    errCode: Int?,
) {
    // Codes 4 and 5 take artist-side strings from their own sections. Every other code, null
    // included, falls back to the fan DM text.
    val content = when (errCode) {
        4 -> artistText(
            "group_d_m",
            "group_dm_1_text_2",
        )
        5 -> artistText(
            "moments",
            "moments_feed_audit_2",
        )
        else -> fanText("dm", "dm_2_bubble_3")
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Under-review codes (6) leave out the spinner, so only the text is shown.
        if (errCode !in ERROR_CODES_UNDER_REVIEW) {
            CircularProgressIndicator(
                modifier = Modifier.size(PENDING_SPINNER_SIZE),
                color = AppColors2.progressIndicator,
                strokeWidth = PENDING_SPINNER_STROKE,
            )
        }
        Text(
            text = content,
            color = AppColors2.coolGrey800,
            style = chatLabelTextStyle,
        )
    }
}

// ------------------------------------------------------------------------------------------
// 공통 — 액션 호출 유틸
// ------------------------------------------------------------------------------------------

private fun ChatItemActions.openCaution() = onClickCaution()
/**
 * Each wrapper forwards straight to the matching ChatItemActions callback with the same argument.
 */
private fun ChatItemActions.clickResend(item: ChatItemModel) = onClickResend(item)
private fun ChatItemActions.clickCancelSend(item: ChatItemModel) = onClickCancelSend(item)
private fun ChatItemActions.clickTranslate(item: ChatItemModel) = onClickTranslate(item)
private fun ChatItemActions.toggleAudio(item: ChatItemModel) = onToggleAudio(item)
private fun ChatItemActions.focusReply(originMessage: OriginMessage) = onClickReply(originMessage)
private fun ChatItemActions.openReactionPicker(item: ChatItemModel) = onClickReaction(item)

// ------------------------------------------------------------------------------------------
// 공통 — 더미 콜백
// ------------------------------------------------------------------------------------------

private fun alwaysTrue(@Suppress("UNUSED_PARAMETER") id: Long): Boolean = true
private fun ignoreLong(@Suppress("UNUSED_PARAMETER") id: Long) = Unit

/**
 * 이모지 반응 배지 — ReactionView 를 AndroidView 로 감싸 표시. emoji 가 비어 있으면 그리지 않음.
 */
@Composable
private fun ReactionBadge(
    item: ChatItemModel,
    isMine: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val emoji = item.emojiValue
    // Returning early emits no AndroidView, so items without a reaction take no space.
    if (emoji.isNullOrBlank()) return
    // factory builds the ReactionView once. update runs after that and again on recomposition,
    // re-applying the emoji, the side type (1 for the user's own message, 0 otherwise) and the
    // click listener, so a reused view picks up the current item.
    AndroidView(
        factory = { context -> ReactionView(context) },
        modifier = modifier,
        update = { view ->
            view.setEmoji(emoji)
            view.setType(if (isMine) 1 else 0)
            view.setOnClickListener { onClick() }
        },
    )
}

// ------------------------------------------------------------------------------------------
// 공통 — 리마인더 칩
// ------------------------------------------------------------------------------------------

@Composable
private fun ReminderChip(
    alarm: Alarm2,
    onClick: () -> Unit,
) {
    // One shape is shared by clip and border, so the outline follows the clipped pill.
    val chipShape = RoundedCornerShape(REMINDER_CHIP_RADIUS)
    // Modifier order matters. The outer top padding sits outside the chip, clip and background
    // paint the pill, the border is drawn on it, the click handler covers the whole pill, and the
    // final 10 dp padding is inner spacing.
    Row(
        modifier = Modifier
            .padding(top = 4.dp)
            .clip(chipShape)
            .background(AppColors2.white)
            .border(width = 1.dp, color = AppColors2.primary600, shape = chipShape)
            .chatClickable(onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(DrawableResources.ic_alarm),
            contentDescription = null,
            modifier = Modifier.padding(4.dp),
        )
        // weight with fill = false lets a long reminder text shrink and wrap instead of pushing
        // the trailing arrow out of the chip.
        Text(
            text = reminderText(alarm),
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(horizontal = 3.dp),
            color = AppColors2.black,
            style = chatMessageTextStyle,
        )
        Image(
            painter = painterResource(DrawableResources.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.padding(4.dp),
        )
    }
}

/**
 * Quoted original message above a reply. A deleted original shows the localized deleted text, a
 * null text shows nothing, and anything past three lines is ellipsized. Tapping the quote calls
 * onClick.
 */
@Composable
private fun ReplyQuote(origin: OriginMessage, onClick: () -> Unit) {
    val quoteText = if (origin.isDeleted) {
        fanText("dm", "dm_2_deleted_msg")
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

/**
 * Retry and cancel icons for a failed send. The retry icon appears only when showResend is true;
 * the cancel icon is always shown.
 */
@Composable
private fun ResendRow(showResend: Boolean, onResend: () -> Unit, onCancel: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (showResend) {
            // size(20.dp) followed by padding(end = 4.dp) leaves a 16 dp wide area for the icon
            // inside the 20 dp box.
            Image(
                painter = painterResource(DrawableResources.rotate),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .padding(end = 4.dp)
                    .chatClickable(onClick = onResend)
            )
        }
        Image(
            painter = painterResource(DrawableResources.ic_cancel),
            contentDescription = null,
            modifier = Modifier.size(20.dp).chatClickable(onClick = onCancel)
        )
    }
}

/**
 * Artist text bubble. It is clipped to a shape from chatBubbleShape using showProfile, isGroupLast
 * and isSending, filled with bubbleColor, and holds an optional reply quote above exactly one
 * body. The body is chosen in this order: the remaining lock time, the typing indicator, the
 * deleted text, and finally the message or its translation. The reaction badge is placed below the
 * bubble.
 */
@Composable
private fun ArtistBubbleColumn(
    state: ChatUiItem,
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
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .clip(chatBubbleShape(state.showProfile, state.isGroupLast, isSending))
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
                // Tapping the quote passes the origin to onLongClick, which the artist layout
                // connects to focusReply.
                item.originMessage?.let { origin ->
                    ReplyQuote(origin, onClick = { onLongClick(origin) })
                }

                // A pending duration takes the place of the message body.
                durationUntil(item)?.let { remaining ->
                    LockedTimer(remaining)
                } ?: if (isSending) {
                    // Reached only when durationUntil returns null, meaning there is no openAt or
                    // it has already passed. LockedTimer returns Unit, not null, so a locked item
                    // shows only its timer.
                    ChatTypingIndicator()
                } else if (isDeleted) {
                    Text(
                        text = fanText("dm", "dm_2_deleted_msg"),
                        color = deletedTextColor,
                        style = chatMessageTextStyle
                    )
                } else {
                    // Translated text is shown when isTranslate is set. A null value in either
                    // field falls back to empty, and surrounding whitespace is trimmed.
                    val body = if (item.isTranslate) item.translatedText else item.text
                    ChatLinkedText(text = body?.trim() ?: "", color = textColor)
                }
            }
        }

        // isMine is false, so ReactionView is set to type 0. Tapping the badge calls onClick,
        // which the artist layout connects to the reaction picker.
        ReactionBadge(
            item,
            false,
            onClick,
            Modifier.shiftUpByHalfHeight()
        )
    }
}

// Verified label shown above artist DM and fan-care messages; other senders get nothing.
@Composable
private fun SenderTypeLabel(
    item: ChatItemModel,
) {
    // `else -> return` leaves the composable before any UI is emitted, so senders outside the
    // three artist types get no label. Fan care and old fan care share one string.
    val textKey = when (item.sender?.senderType) {
        ChatRoleType.ARTIST_DM.value -> "dm_2_bubble_2"
        ChatRoleType.ARTIST_FAN_CARE.value,
        ChatRoleType.ARTIST_OLD_FAN_CARE.value -> "dm_2_bubble_1"
        else -> return
    }

    Row(
        modifier = Modifier.padding(start = 3.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(DrawableResources.ic_verify),
            contentDescription = null,
        )
        Text(
            text = localizedText("dm", textKey),
            modifier = Modifier.padding(start = 3.dp),
            color = AppColors.primary500,
            maxLines = 1,
            style = ChatItemWidgetsStyle.chatAiLabelTextStyle,
        )
    }
}

/**
 * Wraps one artist content block with a fixed-width side column on its right. From top to bottom
 * the column shows the translate control when onTranslateClick is given, the voice detail icon
 * when onVoiceClick is given and the item is not deleted, and, when showTranslate is true, an
 * optional translated label followed by the time. Callers pass true for showTranslate only on the
 * last content row, so the time appears once per message.
 */
@Composable
private fun ArtistContentRow(
    item: ChatItemModel,
    showTranslate: Boolean,
    hasTranslated: Boolean,
    isTranslating: Boolean = false,
    onTranslateClick: (() -> Unit)? = null,
    onVoiceClick: (() -> Unit)? = null,
    content: @Composable (Modifier) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // weight(1f, fill = false) lets the content shrink to make room for the side column
        // without stretching short bubbles to full width.
        content(Modifier.weight(1f, fill = false))
        Column(
            modifier = Modifier
                .width(ChatItemWidgetsStyle.chatSideLabelWidth)
                .padding(start = ChatItemWidgetsStyle.chatAvatarGap),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (onTranslateClick != null) {
                TranslateAction(
                    item = item,
                    isTranslating = isTranslating,
                    onTranslateClick = onTranslateClick,
                )
            }
            // `isDeleted != true` treats null as not deleted.
            if (onVoiceClick != null && item.isDeleted != true) {
                Image(
                    painter = painterResource(DrawableResources.ic_voice_detail),
                    contentDescription = null,
                    modifier = Modifier.chatClickable(onClick = onVoiceClick),
                )
            }
            if (showTranslate) {
                if (hasTranslated) {
                    Text(
                        text = localizedText("dm", "dm_2_label_5"),
                        color = AppColors.coolGrey600,
                        style = ChatItemWidgetsStyle.chatAiLabelTextStyle,
                    )
                }
                Text(
                    text = normalTimeText(item),
                    color = AppColors.coolGrey800,
                    style = ChatItemWidgetsStyle.chatLabelTextStyle,
                )
            }
        }
    }
}

// Shown only for non-deleted text that needs translation into the current language.
@Composable
private fun TranslateAction(
    item: ChatItemModel,
    isTranslating: Boolean,
    onTranslateClick: () -> Unit,
) {
    // The checks run in order, and each failing check returns with nothing drawn: the text is
    // missing or deleted, needsTranslation returns false for the current language code, or manual
    // translation is off and the sender is not an artist direct send.
    val content = item.text
    if (content.isNullOrEmpty() || item.isDeleted == true) return
    if (!LanguageDetector.needsTranslation(content, LocalizedStrings.currentLanguageCode(), false)) return
    val isManualTranslation = LocalizedStrings.isTranslationEnabled()
    val isArtistDirectContent = isArtistDirectSend(item)
    if (!isManualTranslation && !isArtistDirectContent) return

    // While a translation is in progress, a 16 dp spinner replaces the control.
    if (isTranslating) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = AppColors.coolGrey600,
            strokeWidth = 2.dp,
        )
        return
    }

    // With manual translation on, the label switches between two keys depending on isTranslate,
    // and tapping it calls onTranslateClick. Otherwise only artist direct sends reach this point:
    // a translated item shows a static label, and an untranslated one shows a tappable translate
    // icon.
    if (isManualTranslation) {
        Text(
            text = translateLabelText("dm", if (item.isTranslate) "dm_2_bubble_4" else "dm_2_bubble_5"),
            modifier = Modifier.chatClickable(onClick = onTranslateClick),
            color = AppColors.coolGrey800,
            style = ChatItemWidgetsStyle.chatLabelTextStyle,
        )
    } else if (item.isTranslate) {
        Text(
            text = localizedText("dm", "dm_2_bubble_4"),
            color = AppColors.coolGrey800,
            style = ChatItemWidgetsStyle.chatLabelTextStyle,
        )
    } else {
        Image(
            painter = painterResource(DrawableResources.ic_translate),
            contentDescription = null,
            modifier = Modifier.chatClickable(onClick = onTranslateClick),
        )
    }
}

/**
 * Countdown shown as hours:minutes in place of a locked message body. Hours are not wrapped, so 90
 * minutes gives 01:30 and 25 hours gives 25:00. Seconds are dropped, so 59 seconds left shows
 * 00:00.
 */
@Composable
private fun LockedTimer(duration: Duration) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(DrawableResources.ic_clock), contentDescription = null)
        Text(text = String.format("%02d:%02d", duration.toHours(), duration.toMinutes() % 60), modifier = Modifier.padding(start = 2.dp), color = AppColors2.primary600, fontWeight = FontWeight.Bold, style = chatMessageTextStyle)
    }
}

/**
 * Music card: a rounded body holding the title and artist, overlapped at its top centre by a disc
 * that holds the artwork and a play or pause icon. Only the disc is clickable, and a tap sends the
 * card to onEvent. The icon follows FloatingService.isCardPlaying for this card; the value is read
 * when the card is remembered and then refreshed by a loop.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun MusicCard(
    card: MusicCardModel,
    backgroundColor: Color,
    textColor: Color,
    shape: RoundedCornerShape,
    onEvent: (MusicCardModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.padding(top = 4.dp).width(MUSIC_CARD_WIDTH), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .padding(top = MUSIC_LP_OVERLAP)
                .fillMaxWidth()
                .clip(shape)
                .background(backgroundColor)
                .padding(
                    start = MUSIC_CARD_PADDING,
                    top = MUSIC_CARD_TOP_PADDING,
                    end = MUSIC_CARD_PADDING,
                    bottom = MUSIC_CARD_PADDING,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = card.title ?: "",
                color = textColor,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = chatMessageTextStyle,
            )
            // The artist line uses the text colour at 80% alpha so it reads as secondary to the
            // title.
            Text(
                text = card.songArtist ?: "",
                modifier = Modifier.padding(top = 2.dp),
                color = textColor.copy(alpha = 0.8f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = chatMessageTextStyle,
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .size(MUSIC_LP_SIZE)
                .chatClickable(onClick = { onEvent(card) }),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(DrawableResources.bg_music_item),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
            // Glide loads the artwork into a 30 dp circle over the disc background, and the album
            // placeholder is shown both while loading and on failure.
            GlideImage(
                model = card.artworkUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(MUSIC_CARD_ARTWORK_SIZE)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
                failure = placeholder(DrawableResources.placeholder_album),
                loading = placeholder(DrawableResources.placeholder_album),
            )
            // remember is keyed on card, so binding a different card resets the flag instead of
            // keeping the previous card's state until the next poll.
            var isPlaying by remember(card) { mutableStateOf(FloatingService.isCardPlaying(card)) }
            // Polls the player every 500 ms so the play/pause icon follows playback started elsewhere.
            LaunchedEffect(card) {
                // The loop never ends by itself. LaunchedEffect cancels it, at the delay, when
                // card changes or the card leaves composition.
                while (true) {
                    isPlaying = FloatingService.isCardPlaying(card)
                    delay(500)
                }
            }
            Image(
                painter = painterResource(if (isPlaying) DrawableResources.pause else DrawableResources.play),
                contentDescription = null,
                modifier = Modifier.size(MUSIC_PLAY_ICON_SIZE),
                colorFilter = ColorFilter.tint(AppColors2.white),
            )
        }
    }
}

/**
 * Applies amplitudes and progress to a WaveformView from VoiceBubble's update block. A null
 * waveform becomes an empty list, and any bubble that is not the selected one gets progress 0.
 */
private fun bindWaveform(
    audio: AudioModel,
    isPlaying: Boolean,
    playback: ChatAudioPlayback,
    view: WaveformView,
) {
    view.setPlaybackAmplitudes(audio.waveform ?: emptyList())
    view.setPlaybackProgress(if (isPlaying) playback.progress else 0f)
}

/**
 * Headers drawn above a message, in order: the AI guide notice when showHeader is true; a date
 * separator when showDate is set and there is no error code; and the title line when showTitle is
 * set and the guide notice is not shown, so the notice and the title never appear together.
 */
@Composable
private fun NormalChatHeaders(
    ui: ChatUiItem,
    showHeader: Boolean,
    onClick: () -> Unit,
) {
    if (showHeader) {
        // The link text is fetched first and substituted into the notice template under the
        // ai_chatbot_usage_guide key, so the same string can then be marked as the tappable link.
        val note = fanText("settings", "setting_serviceinfo_1_label_6")
        ChatUnderlinedLinkText(
            text = fanText("dm", "dm_2_label_2", mapOf("ai_chatbot_usage_guide" to note)),
            linkText = note,
            onLinkClick = onClick,
            color = AppColors.coolGrey600,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
        )
    }
    if (ui.showDate && ui.item.errorCode == null) {
        ChatDateSeparator(
            item = ui.item,
            textColor = AppColors.coolGrey600,
        )
    }
    if (ui.showTitle && !showHeader) {
        Text(
            text = fanText("dm", "dm_2_label_1"),
            modifier = Modifier.fillMaxWidth().padding(bottom = chatDateBottomGap),
            color = AppColors.coolGrey600,
            textAlign = TextAlign.Center,
            style = chatLabelStyle,
        )
    }
}

/**
 * Entry point for one row. Items whose contentType is CONTENT_TYPE_ERROR go to the error card with
 * onClickSubscribe. For all other items the sender id is compared with myUserId; a null sender
 * counts as not mine and takes the artist layout. showHeader and showFooter are passed on as each
 * layout's highlighted and showTranslate parameters.
 */
@Composable
fun NormalChatItem(
    ui: ChatUiItem,
    myUserId: Long,
    showHeader: Boolean,
    showFooter: Boolean,
    playback: ChatAudioPlayback,
    actions: ChatItemActions,
) {
    // Items with status -1 are shown as an error card.
    if (ui.item.contentType != CONTENT_TYPE_ERROR) {
        val sender = ui.item.sender
        if (sender != null && myUserId == sender.id) {
            NormalChatMyMessage(ui, showHeader, showFooter, playback, actions)
        } else {
            NormalChatArtistMessage(ui, showHeader, showFooter, playback, actions)
        }
    } else {
        NormalChatErrorCard(ui.item, actions.onClickSubscribe)
    }
}

/**
 * Draws nothing when errorCode is null or not in ERROR_CODES_WITH_CARD. Otherwise ChatErrorCard
 * receives the code, and its button reports back through onErrorAction.
 */
@Composable
private fun NormalChatErrorCard(
    item: ChatItemModel,
    onErrorAction: (Int) -> Unit,
) {
    val code = item.errorCode ?: return
    if (code !in ERROR_CODES_WITH_CARD) return
    ChatErrorCard(
        code = code,
        backgroundColor = AppColors.coolGrey50,
        textColor = AppColors.coolGrey1200,
        buttonColor = AppColors.primary600,
        onClickSubscribe = onErrorAction,
    )
}

// Time left until openAt, measured with TrueTime when it is initialized.
private fun durationUntil(item: ChatItemModel): Duration? {
    // An item without openAt is never locked.
    val openAt = item.openAt ?: return null
    // With TrueTime, the current instant is placed in UTC; otherwise the device clock in the
    // default zone is used. The zone does not change the result, because isBefore and
    // Duration.between work on instants.
    val zone = if (TrueTime.isInitialized()) {
        ZonedDateTime.ofInstant(TrueTime.now().toInstant(), ZoneId.of("UTC"))
    } else {
        ZonedDateTime.now()
    }
    // Example: with now at 10:00 and openAt at 11:30 the same day, the result is 1 h 30 min, shown
    // as 01:30. Once now reaches openAt the result is null, and the normal body comes back.
    return if (zone.isBefore(openAt)) {
        Duration.between(zone, openAt)
    } else {
        null
    }
}

/**
 * Time label for the side column. Items with an experience original date show it in relative form
 * (empty when the date is null); all other items use chatTimeText.
 */
@Composable
private fun normalTimeText(item: ChatItemModel): String =
    if (item.hasExperienceOriginalDate()) {
        item.experienceOriginalDate?.let(::formatRelativeTime) ?: ""
    } else {
        chatTimeText(item)
    }

/**
 * Builds the long-press and double-tap modifier from the item's actions. Callers pass !isDeleted
 * as the second argument, and the artist layout also passes false for typing items.
 */
@Composable
private fun itemGestures(item: ChatItemModel, showHeader: Boolean, actions: ChatItemActions): Modifier =
    chatLongPressHandler(item, showHeader, actions.onLongClickItem, actions.onDoubleTap)

/**
 * Builds the reminder chip text from the due time, converted to the alarm's own time zone, with a
 * repeat description in front. No repeat days gives a medium localized date, all seven days give
 * the dm_edit_reminder_text_1 string, and any other set gives the dm_edit_reminder_text_2 string
 * followed by the weekday names separated by commas. The short localized time is always appended
 * after a space.
 */
@Composable
private fun reminderText(alarm: AlarmModel): String {
    // A Context is taken from the hosting view because LocalizedStrings.text needs one.
    val context = LocalView.current.context
    val zonedDate = alarm.due.withZoneSameInstant(ZoneId.of(alarm.timezone))
    val locale = LocalizedStrings.currentLocale()
    val days = alarm.repeatDays
    val repeatText = if (days.isNullOrEmpty()) {
        zonedDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale))
    } else if (days.size == 7) {
        LocalizedStrings.text(context, "dm", "dm_edit_reminder_text_1")
            ?: ""
    } else {
        val weekdays = days.joinToString(", ") { index -> weekdayName(context, index) }
        (LocalizedStrings.text(context, "dm", "dm_edit_reminder_text_2") ?: "") + " " + weekdays
    }
    val timeText = zonedDate.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale))
    return "$repeatText $timeText"
}

/**
 * A null sender or sender type is not in the set, so the result is false.
 */
private fun isArtistDirectSend(item: ChatItemModel): Boolean =
    item.sender?.senderType in ARTIST_DIRECT_SEND_TYPES

/**
 * Like isArtistDirectSend but without old fan care. It selects the strong bubble colours for the
 * user's own artist messages.
 */
private fun isArtistSelfSend(item: ChatItemModel): Boolean =
    item.sender?.senderType in ARTIST_SELF_SEND_TYPES

private fun clickAlarm(actions: ChatItemActions, alarm: AlarmModel) {
    actions.onClickAlarm(alarm)
}

private fun clickProfile(actions: ChatItemActions, item: ChatItemModel) {
    actions.onClickProfile(item)
}

private fun clickVoiceDetail(actions: ChatItemActions, item: ChatItemModel) {
    actions.onClickVoiceDetail(item)
}

/**
 * Looks up the weekday key by index in LocalizedStrings.dayOfWeeks and resolves it in the dm
 * section. When either lookup yields null, the name is empty.
 */
private fun weekdayName(context: Context, index: Int): CharSequence {
    val key = LocalizedStrings.dayOfWeeks[index]
    return key?.let { LocalizedStrings.text(context, "dm", it) } ?: ""
}

/**
 * Codes 1 to 4 show ResendRow beside the user's bubble.
 */
private val ERROR_CODES_RESENDABLE = setOf(1, 2, 3, 4)

/**
 * Only codes 1 and 3 add the retry icon; codes 2 and 4 offer only cancel.
 */
private val ERROR_CODES_WITH_RESEND_BUTTON = setOf(1, 3)

/**
 * Code 5 shows PendingRow.
 */
private val ERROR_CODES_PENDING = setOf(5)

/**
 * Code 6 hides PendingRow's spinner and gives the new-style artist bubble its lighter colour.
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
    // For a deleted message every media flag is false while hasText is true, so the message
    // reduces to a single bubble with the deleted text.
    val message = item.item
    val isDeletedMessage = message.isDeleted == true
    val hasText = !message.text.isNullOrBlank() || isDeletedMessage
    val hasImages = !message.images.isNullOrEmpty() && !isDeletedMessage
    val hasVideo = message.video != null && !isDeletedMessage
    val hasAudio = message.audio != null && !isDeletedMessage
    val hasMusicCard = message.musicCard != null && !isDeletedMessage
    val isMuted = message.isMuted == true
    val errorCode = message.errorCode
    // Only code 2 switches the old-style bubble to a dark fill with white text.
    val isNotSentSuccessfully = errorCode == 2
    val newStyle = LocalizedStrings.isNewStyle()
    val artistSelfSend = isArtistSelfSend(message)

    // Colours come from the first matching case. Example: old style with errorCode 2 on a deleted
    // message gives coolGrey700 with white text, because the failure case is checked before the
    // deleted case. The new style always takes precedence over failure.
    val bubbleColor = when {
        newStyle && artistSelfSend ->
            if (errorCode in ERROR_CODES_UNDER_REVIEW) AppColors.primary400 else AppColors.primary600
        newStyle -> AppColors.primary100
        isNotSentSuccessfully -> AppColors.coolGrey700
        else -> AppColors.coolGrey50
    }
    // 텍스트 색: 새 스타일·전송 실패·삭제 여부에 따라 결정
    val bubbleTextColor = when {
        newStyle && artistSelfSend -> if (isDeletedMessage) AppColors.coolGrey600 else AppColors.white
        newStyle -> if (isDeletedMessage) AppColors.coolGrey800 else AppColors.black
        isNotSentSuccessfully -> AppColors.white
        isDeletedMessage -> AppColors.coolGrey600
        else -> AppColors.black
    }

    // Top padding adds chatGroupTopGap when showProfile marks the start of a group.
    Column(
        modifier = Modifier.fillMaxWidth().padding(
            top = if (item.showProfile) chatGroupTopGap + chatItemTopGap
            else chatItemTopGap,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NormalChatHeaders(item, highlighted, actions.onClickAiGuide)
        // Arrangement.End pushes both columns to the right. The label column comes first, so it
        // sits to the left of the bubble.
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
                    modifier = Modifier.chatClickable { actions.openCaution() },
                )
                // The pending and resend code sets do not overlap, so at most one of these rows
                // appears.
                if (errorCode in ERROR_CODES_PENDING) PendingRow(errorCode)
                if (errorCode in ERROR_CODES_RESENDABLE) ResendRow(errorCode in ERROR_CODES_WITH_RESEND_BUTTON,
                    { actions.clickResend(message) }, { actions.clickCancelSend(message) })
                // 번역 / 원문 (새 스타일)
                if (LocalizedStrings.isNewStyle()) TranslateAction(message, showTranslate) { actions.clickTranslate(message) }
                // The time appears only when showTime is set and there is no error code.
                if (item.showTime && errorCode == null) Text(normalTimeText(message), color = AppColors.coolGrey800, style = chatLabelTextStyle)
            }
            // 버블: 이미지 / 비디오 / 오디오 / 음악카드 / 텍스트
            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                // Content stacks in a fixed order (images, video, voice, music card, text), and
                // each block is independent, so one message can show several.
                if (hasImages) ChatImageGrid(message.images.orEmpty(), actions.onClickImage, AppColors.primary600, false, Modifier.then(itemGestures(message, !isDeletedMessage, actions)))
                if (hasVideo) ChatVideoBubble(message, AppColors.primary600, false, false, { true }, { true }, actions.onClickVideo, Modifier.then(itemGestures(message, !isDeletedMessage, actions)))
                if (hasAudio) VoiceBubble(message, playback, bubbleColor, AppColors.white,
                    RoundedCornerShape(chatBubbleRadius), { actions.toggleAudio(message) })
                // The !! relies on hasMusicCard, which already checked that musicCard is not null.
                if (hasMusicCard) MusicCard(message.musicCard!!, bubbleColor, bubbleTextColor,
                    RoundedCornerShape(chatBubbleRadius), actions.onPlayMusic)
                if (hasText) Column(
                    Modifier.padding(top = BUBBLE_TOP_GAP),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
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
                                ReplyQuote(origin) { actions.focusReply(origin) }
                            }
                            if (isDeletedMessage) {
                                Text(fanText("dm", "dm_2_deleted_msg"), color = bubbleTextColor, style = chatBodyTextStyle)
                            } else {
                                // Translated text is used when isTranslate is set. Both branches
                                // trim whitespace, and null becomes empty.
                                val displayText = if (message.isTranslate) message.translatedText?.trim() else message.text?.trim()
                                ChatLinkedText(displayText.orEmpty(), color = bubbleTextColor)
                            }
                        }
                    }
                    // 반응 배지
                    ReactionBadge(message, true, { actions.openReactionPicker(message) }, Modifier.shiftUpByHalfHeight())
                }
            }
        }
    }
}

/**
 * 아티스트 메시지: 왼쪽 정렬. The avatar (or its indent) leads the row; images, video, voice, music
 * card, text bubble and reminder chip stack to its right, each content row with its side labels.
 */
@Composable
private fun NormalChatArtistMessage(
    item: ChatUiItem,
    highlighted: Boolean,
    showTranslate: Boolean,
    playback: ChatAudioPlayback,
    actions: ChatItemActions,
) {
    val message = item.item
    val isDeletedMessage = message.isDeleted == true
    // An item counts as sending when its content type is TYPING or isTyping is true; its bubble
    // then shows the typing indicator.
    val isSending = message.contentType == MessageType.TYPING.value || message.isTyping == true
    // A typing item, a deleted one and a locked one still get their bubble.
    val hasText = !message.text.isNullOrBlank() || isDeletedMessage || isSending || message.openAt != null
    val hasImages = !message.images.isNullOrEmpty() && !isDeletedMessage
    val hasVideo = message.video != null && !isDeletedMessage
    val hasAudio = message.audio != null && !isDeletedMessage
    val hasMusicCard = message.musicCard != null && !isDeletedMessage
    // One gesture modifier is shared by all content rows. Deleted and typing items pass false as
    // its second argument.
    val gestures = itemGestures(message, !isDeletedMessage && !isSending, actions)
    Column(
        modifier = Modifier.fillMaxWidth().padding(
            top = if (item.showProfile) chatGroupTopGap + chatItemTopGap
            else chatItemTopGap,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NormalChatHeaders(item, highlighted, actions.onClickAiGuide)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Without a profile, a spacer of chatNoAvatarIndent takes the avatar's place on the
            // left.
            if (item.showProfile) {
                NormalArtistAvatar(message.sender?.image.orEmpty(), true) { clickProfile(actions, message) }
                Spacer(Modifier.width(chatAvatarGap))
            } else {
                Spacer(Modifier.width(chatNoAvatarIndent))
            }
            // weight(1f) gives the content column all the row width left after the avatar or
            // indent.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                if (item.showProfile) SenderTypeLabel(message)
                // Only the last content row carries the time label.
                val lastRow = when {
                    // Example: images plus voice with no text or music card give lastRow 2, so
                    // only the voice row shows the time. Any text makes lastRow 4.
                    hasText -> 4
                    hasMusicCard -> 3
                    hasAudio -> 2
                    hasVideo -> 1
                    else -> 0
                }
                // Every row passes isTranslate as hasTranslated, so a translated message shows the
                // label on whichever row carries the time.
                if (hasImages) ArtistContentRow(message, item.showTime && lastRow == 0, message.isTranslate) { modifier ->
                    ChatImageGrid(message.images.orEmpty(), actions.onClickImage, AppColors.primary100, true, modifier.then(gestures))
                }
                if (hasVideo) ArtistContentRow(message, item.showTime && lastRow == 1, message.isTranslate) { modifier ->
                    ChatVideoBubble(message, AppColors.primary100, true, false, { true }, {}, actions.onClickVideo, modifier.then(gestures))
                }
                // Only the voice row passes onVoiceClick, which adds the voice detail icon beside
                // it.
                if (hasAudio) ArtistContentRow(message, item.showTime && lastRow == 2, message.isTranslate,
                    onVoiceClick = { clickVoiceDetail(actions, message) }) { modifier ->
                    VoiceBubble(message, playback, AppColors.primary100, AppColors.primary600,
                        RoundedCornerShape(chatBubbleRadius), { actions.toggleAudio(message) }, modifier)
                }
                if (hasMusicCard) ArtistContentRow(message, item.showTime && lastRow == 3, message.isTranslate) { modifier ->
                    MusicCard(message.musicCard!!, AppColors.primary100, AppColors.black,
                        RoundedCornerShape(chatBubbleRadius), actions.onPlayMusic, modifier)
                }
                // Only the text row passes onTranslateClick, so the translate control appears only
                // beside text.
                if (hasText) ArtistContentRow(
                    message,
                    item.showTime && lastRow == 4,
                    message.isTranslate,
                    onTranslateClick = { actions.clickTranslate(message) },
                ) { modifier ->
                    ArtistBubbleColumn(
                        item,
                        isSending,
                        isDeletedMessage,
                        AppColors.primary100,
                        AppColors.black,
                        AppColors.coolGrey600,
                        { actions.openReactionPicker(message) },
                        { origin -> actions.focusReply(origin) },
                        modifier.then(gestures),
                    )
                }
                // The reminder chip follows all content rows and appears whenever the item has an
                // alarm.
                message.alarm?.let { alarm -> ReminderChip(alarm) { clickAlarm(actions, alarm) } }
            }
        }
    }
}

// Shows the stored duration, or the playback position while this item is the one being played.
@Composable
private fun VoiceBubble(
    item: ChatItemModel,
    playback: ChatAudioPlayback,
    labelColor: Color,
    waveformColor: Color,
    shape: RoundedCornerShape,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing is drawn when the item has no audio.
    val audio = item.audio ?: return
    // A bubble is selected only when playback has a timestamp equal to the item's. A null
    // timestamp on both sides does not count as a match.
    val selected = playback.timeStamp != null && playback.timeStamp == item.timeStamp
    // A selected bubble shows the live position; others show the stored duration truncated to
    // whole seconds, or 0 when it is missing.
    val seconds = if (selected) {
        playback.positionSeconds
    } else {
        audio.duration?.toInt() ?: 0
    }
    Row(
        modifier = modifier
            .padding(top = 2.dp)
            .clip(shape)
            .background(labelColor)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(modifier = Modifier.padding(end = 6.dp), contentAlignment = Alignment.TopStart) {
            // Loading takes precedence over playing, and an unselected bubble always shows the
            // play icon.
            when {
                selected && playback.isLoading -> CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = waveformColor,
                    strokeWidth = 2.dp,
                )
                selected && playback.isPlaying -> Image(
                    painter = painterResource(DrawableResources.ic_mic_stop),
                    contentDescription = null,
                    modifier = Modifier.chatClickable { onToggle() },
                    colorFilter = ColorFilter.tint(waveformColor),
                )
                else -> Image(
                    painter = painterResource(DrawableResources.play),
                    contentDescription = null,
                    modifier = Modifier.chatClickable { onToggle() },
                    colorFilter = ColorFilter.tint(waveformColor),
                )
            }
        }
        // bindWaveform runs from update, which is called after the view is created and again on
        // recomposition with the current audio and playback.
        AndroidView(
            modifier = Modifier
                .width(VOICE_WAVEFORM_WIDTH)
                .height(VOICE_WAVEFORM_HEIGHT),
            factory = { context -> WaveformView(context) },
            update = { waveformView -> bindWaveform(audio, selected, playback, waveformView) },
        )
        // Example: 75 seconds is formatted as 01:15. Minutes are not capped, so 3600 seconds gives
        // 60:00.
        Text(
            text = String.format("%02d:%02d", seconds / 60, seconds % 60),
            modifier = Modifier.padding(start = 6.dp),
            color = waveformColor,
            style = chatLabelTextStyle,
        )
    }
}

/**
 * Circular avatar with a border, loaded by Glide, with the default image shown on failure. When
 * needsShowingLogo is true, an AI logo is drawn at the bottom-right corner. The whole box, not
 * only the image, is the tap target for onImageTap.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun NormalArtistAvatar(profileURL: String, needsShowingLogo: Boolean, onImageTap: () -> Unit) {
    val failurePlaceholder = placeholder(DrawableResources.default_image)
    Box(modifier = Modifier.size(chatAvatarSize).chatClickable { onImageTap() }, contentAlignment = Alignment.TopStart) {
        GlideImage(
            model = profileURL,
            contentDescription = null,
            modifier = Modifier.size(chatAvatarSize).border(chatAvatarBorder, AppColors2.coolGrey200, CircleShape).clip(CircleShape),
            contentScale = ContentScale.Crop,
            failure = failurePlaceholder,
        )
        if (needsShowingLogo) {
            Image(
                painter = painterResource(DrawableResources.ic_logo_ai),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd),
            )
        }
    }
}
