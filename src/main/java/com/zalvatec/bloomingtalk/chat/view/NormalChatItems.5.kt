package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import com.zalvatec.bloomingtalk.component.WaveformView
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.instacart.library.truetime.TrueTime
import model.AlarmModel
import app.model.AudioModel
import app.model.ChatItemModel
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

private val ARTIST_DIRECT_SEND_TYPES = setOf(8, 10)
private val ARTIST_SELF_SEND_TYPES = setOf(1, 3, 4, 6, 7, 11, 14, 16)

private fun bindWaveform(
    audio: AudioModel,
    isPlaying: Boolean,
    playback: ChatAudioPlayback,
    view: WaveformView,
) {
    // A missing waveform draws as empty rather than failing.
    view.setPlaybackAmplitudes(audio.waveform ?: emptyList())
    // Only the playing item shows progress; every other waveform stays at 0.
    view.setPlaybackProgress(if (isPlaying) playback.progress else 0f)
}

@Composable
private fun NormalChatHeaders(
    ui: ChatUiItem,
    showHeader: Boolean,
    onClick: () -> Unit,
) {
    if (showHeader) {
        val note = fanText("settings", "setting_serviceinfo_1_label_6")
        ChatUnderlinedLinkText(
            text = fanText("dm", "dm_2_label_2", mapOf("ai_chatbot_usage_guide" to note)),
            link = note,
            onClick = onClick,
            color = AppColors.coolGrey600,
            align = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
        )
    }
    // Items carrying an error code get no date separator.
    if (ui.showDate && ui.item.errorCode == null) {
        ChatDateSeparator(
            item = ui.item,
            color = AppColors.coolGrey600,
        )
    }
    // When the header is shown it takes the title's place, so the two never appear together.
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
    if (ui.item.status != -1) {
        val sender = ui.item.sender
        // A missing sender is rendered as an artist message.
        if (sender != null && myUserId == sender.id) {
            normalChatMyMessage(ui, showHeader, showFooter, playback, actions)
        } else {
            NormalChatArtistMessage(ui, showHeader, showFooter, playback, actions)
        }
    } else {
        NormalChatErrorCard(ui.item, actions.onErrorAction)
    }
}

@Composable
private fun NormalChatErrorCard(
    item: ChatItemModel,
    onErrorAction: (Int) -> Unit,
) {
    val code = item.errorCode ?: return
    // Renders nothing when there is no error code or the code has no card.
    if (code !in errorCodesWithCard()) return
    ChatErrorCard(
        errorCode = code,
        background = AppColors.coolGrey50,
        textColor = AppColors.coolGrey1200,
        actionColor = AppColors.primary600,
        onAction = onErrorAction,
    )
}

// Time left until openAt, measured with TrueTime when it is initialized.
private fun durationUntil(item: ChatItemModel): Duration? {
    val openAt = item.openAt ?: return null
    // Device time can be off, so TrueTime is used when initialized; otherwise the device clock is
    // used. isBefore compares instants, so the UTC and local zones compare correctly against
    // openAt.
    val zone = if (TrueTime.isInitialized()) {
        ZonedDateTime.ofInstant(TrueTime.now().toInstant(), ZoneId.of("UTC"))
    } else {
        ZonedDateTime.now()
    }
    // Null once openAt is reached or past. For example, openAt 10:00 and now 09:45 gives 15
    // minutes.
    return if (zone.isBefore(openAt)) {
        Duration.between(zone, openAt)
    } else {
        null
    }
}

@Composable
private fun normalTimeText(item: ChatItemModel): String =
    if (item.hasExperienceOriginalDate) {
        item.experienceOriginalDate?.let(RelativeTimeFormatter::formatRelativeTime) ?: ""
    } else {
        chatTimeText(item)
    }

@Composable
private fun itemGestures(item: ChatItemModel, showHeader: Boolean, actions: ChatItemActions): Modifier =
    chatLongPressHandler(item, showHeader, actions.onLongClickItem, actions.onDoubleTap)

@Composable
private fun reminderText(alarm: AlarmModel): String {
    val context = LocalView.current.context
    // Date and time are shown in the alarm's own timezone, not the device's.
    val zonedDate = alarm.due.withZoneSameInstant(ZoneId.of(alarm.timezone))
    val locale = LocalizedStrings.currentLocale()
    val days = alarm.repeatDays
    // No repeat days means a one-off reminder, so the date is shown. Seven days uses the single
    // every-day text. Otherwise the weekdays are listed.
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
 * A null sender gives null, which is never in the set, so the result is false.
 */
private fun isArtistDirectSend(item: ChatItemModel): Boolean =
    item.sender?.senderType in ARTIST_DIRECT_SEND_TYPES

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

private fun clickTranslate(actions: ChatItemActions, item: ChatItemModel) {
    actions.onClickTranslate(item)
}

private fun weekdayName(context: Context, index: Int): CharSequence {
    val key = LocalizedStrings.weekdayKeys()[index]
    // A missing key or text gives an empty name.
    return key?.let { LocalizedStrings.text(context, "dm", it) } ?: ""
}
