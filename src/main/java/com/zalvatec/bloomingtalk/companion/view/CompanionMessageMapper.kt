/*
 * Turns companion chat history into display rows and decides for each message whether to show the
 * sender profile, the time and the date header. Items with no visible content are dropped. Each
 * remaining item is compared with its neighbours, and an optional typing item is appended last.
 */
package com.zalvatec.bloomingtalk.companion.view

import android.content.Context
import app.model.CompanionHistoryItem
import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Raw timestamps are divided by this before being read as epoch milliseconds, e.g.
 * 17_000_000_000_000_000 becomes 1_700_000_000_000.
 */
private const val TIMESTAMP_UNIT = 10_000L

fun buildMessages(
    context: Context,
    items: List<CompanionHistoryItem>,
    typingItem: CompanionHistoryItem?,
): List<CompanionMessageUi> {
    val displayed = items.filter { it.isDisplayable() }
    if (displayed.isEmpty() && typingItem == null) return emptyList()

    val timeKeyFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm")
    val dateKeyFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
        .withLocale(LocalizedStrings.getLocale())
    val displayTimeFormat = DateTimeFormatter.ofPattern(
        LocalizedStrings.getString(context, "timestamp", "timestamp_1") ?: ""
    )
    val displayDateFormat = DateTimeFormatter.ofPattern(
        LocalizedStrings.getString(context, "timestamp", "timestamp_4") ?: ""
    )

    val occurrenceCounts = mutableMapOf<Long, Int>()
    val messages = ArrayList<CompanionMessageUi>(displayed.size)

    displayed.forEachIndexed { index, item ->
        val previous = displayed.getOrNull(index - 1)
        val next = displayed.getOrNull(index + 1)
        val current = item.timestamp.toDateTime()

        // Time is shown only on the last message of a run from one sender within the same minute,
        // because the key format drops seconds.
        val timeBreak = next == null ||
            next.senderType != item.senderType ||
            current.format(timeKeyFormat) != next.timestamp.toDateTime().format(timeKeyFormat)
        val dateBreak = previous == null ||
            current.format(dateKeyFormat) != previous.timestamp.toDateTime().format(dateKeyFormat)
        // A new day always restarts profile grouping, even for the same sender.
        val senderBreak = previous == null || previous.senderType != item.senderType || dateBreak

        val timestamp = item.timestamp ?: 0L
        // Counts repeats per timestamp so that keys stay distinct. For example, two items stamped
        // 5 from sender X get keys 5-X-0 and 5-X-1.
        val occurrence = occurrenceCounts[timestamp] ?: 0
        occurrenceCounts[timestamp] = occurrence + 1

        messages += CompanionMessageUi(
            key = "$timestamp-${item.senderType}-$occurrence",
            item = item,
            isMine = item.senderType == ChatRoleType.MEMBER.value,
            showProfile = senderBreak,
            showTime = timeBreak,
            showDate = dateBreak,
            timeText = if (item.timestamp != null) current.format(displayTimeFormat) else "",
            dateText = if (item.timestamp != null) current.format(displayDateFormat) else "",
        )
    }

    typingItem?.let {
        // The typing row shows the profile only if its sender differs from the last displayed
        // message. When nothing is displayed, lastSender is null.
        val lastSender = displayed.lastOrNull()?.senderType
        messages += CompanionMessageUi(
            key = "typing",
            item = it,
            isMine = false,
            showProfile = lastSender != it.senderType,
            showTime = false,
            showDate = false,
            timeText = "",
            dateText = "",
        )
    }
    return messages
}

/**
 * A null timestamp is treated as 0, so such items group under the epoch date while their time and
 * date texts stay empty.
 */
private fun Long?.toDateTime(): LocalDateTime = LocalDateTime.ofInstant(
    Instant.ofEpochMilli((this ?: 0L) / TIMESTAMP_UNIT),
    ZoneId.systemDefault(),
)

private fun CompanionHistoryItem.isDisplayable(): Boolean =
    !text.isBlank() ||
        images.isNotEmpty() ||
        (video != null && contentType == MessageType.VIDEO.value) ||
        contentType == MessageType.TYPING.value
