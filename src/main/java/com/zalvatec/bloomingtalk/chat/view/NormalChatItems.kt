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

private const val CONTENT_TYPE_ERROR = -1
private const val ERROR_CODE_REJECTED = 2
private const val MUSIC_ARTIST_ALPHA = 0.8f
private const val MUSIC_ICON_SYNC_MILLIS = 500L

private val BUBBLE_TOP_GAP = 2.dp
private val MY_SIDE_LABEL_WIDTH = 80.dp
private val MUSIC_CARD_ARTWORK_SIZE = 80.dp
private val MUSIC_CARD_WIDTH = 200.dp
private val MUSIC_LP_SIZE = 160.dp
private val MUSIC_LP_OVERLAP = 80.dp
private val MUSIC_CARD_PADDING = 16.dp
private val MUSIC_CARD_TOP_PADDING = 88.dp
private val MUSIC_PLAY_ICON_SIZE = 24.dp
private val VOICE_WAVEFORM_WIDTH = 120.dp
private val VOICE_WAVEFORM_HEIGHT = 24.dp
private val REPLY_TEXT_SIZE = 12.sp
private val REMINDER_CHIP_RADIUS = 100.dp
private val SENDER_TYPE_TEXT_SIZE = 10.sp

// ------------------------------------------------------------------------------------------
// 공통 — 전송 상태별 표시 (보내는 중 스피너 / 에러 문구)
// ------------------------------------------------------------------------------------------
// 전송 에러/펜딩 flow 의 error code 분류.
private val ERROR_CODES_RESENDABLE = setOf(1, 2, 5)
/**
 * This is a subset of ERROR_CODES_RESENDABLE. Code 2 can be resent but gets no button here.
 */
private val ERROR_CODES_WITH_RESEND_BUTTON = setOf(1, 5)
/**
 * Code 5 is in all three sets, so it counts as pending, resendable and showing a resend button all
 * at once.
 */
private val ERROR_CODES_PENDING = setOf(3, 4, 5)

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

// 검토중 상태 — 스피너 없이 문구만 표시
private val ERROR_CODES_UNDER_REVIEW = setOf(4, 5)

/**
 * 전송 상태 행 — 검토중이 아니면 스피너를 붙이고, errCode 별 문구를 표시.
 */
@Composable
private fun PendingRow(
    errCode: Int?,
) {
    // Only 4 and 5 have their own text. Every other code, including null and 3, falls back to the
    // fan DM text.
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
        // A null errCode is not in the set, so it gets the spinner. Codes 4 and 5 show only the
        // text.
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
/**
 * This is a no-op callback for parameters that need a (Long) handler.
 */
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
    // With a null or blank emoji no AndroidView is created, so the badge takes no space.
    if (emoji.isNullOrBlank()) return
    // update runs again on recomposition, so the listener is reset each time and always calls the
    // latest onClick. type 1 marks the viewer's own message.
    AndroidView(
        factory = { context -> ReactionView(context) },
        modifier = modifier,
        update = { view ->
            view.setEmoji(emoji)
            view.type = if (isMine) 1 else 0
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
    // A 100dp radius is more than half the height of any chip under 200dp, so both ends draw as
    // full semicircles.
    val chipShape = RoundedCornerShape(REMINDER_CHIP_RADIUS)
    // Order matters here. The top 4dp sits outside the clip and the border. The 10dp inner padding
    // comes after chatClickable, so it is inside the clickable area.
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
        // With fill = false, long text shrinks and wraps so the right arrow stays visible, and
        // short text does not stretch the chip.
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
