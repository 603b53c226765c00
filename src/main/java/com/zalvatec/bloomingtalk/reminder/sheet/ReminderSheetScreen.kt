/*
 * Shows a sheet that lists an artist's reminders. It has a header with the reminder count, a
 * spinner or an empty-state message when there are no reminders, a scrolling list of rows, and a
 * pinned add button at the bottom. ReminderSheetScreen reads ReminderSheetState and hands list
 * building to buildReminderList, which makes one ReminderRow per alarm. Each row gets its subtitle
 * from formatAlarmTime, which calls formatRepeatDays for repeating alarms. Clicks leave the screen
 * only through the callbacks it is given, and a row click reports its alarm id.
 */
package com.zalvatec.bloomingtalk.reminder.sheet

import app.model.Alarm2
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.theme.h4
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredValue
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
private fun ReminderRow(alarm: Alarm2, onClick: () -> Unit) {
    val context = LocalContext.current
    // The subtitle is formatted again only when id, due or repeatDays change, so edits to other
    // fields, such as the message, reuse the cached text.
    val timeText = remember(alarm.id, alarm.due, alarm.repeatDays) { formatAlarmTime(context, alarm) }
    val interactionSource = remember { MutableInteractionSource() }
    // Passing indication = null removes the tap ripple. The remembered interaction source keeps
    // the same instance across recompositions.
    Column(modifier = Modifier.fillMaxWidth().clickable(interactionSource = interactionSource, indication = null, onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp)) {
        Text(text = alarm.message, fontWeight = FontWeight.Bold, color = colorResource(ColorResources.coolGrey1500), fontSize = 16.sp)
        Text(text = timeText, color = colorResource(ColorResources.coolGrey800), fontSize = 12.sp, modifier = Modifier.padding(top = 2.dp))
    }
}

@Composable
fun ReminderSheetScreen(
    state: ReminderSheetState,
    artistName: String,
    onReminderClick: (Long) -> Unit,
    onAddReminder: () -> Unit
) {
    val context = LocalContext.current
    // The map is passed to getStoredValue under the artist_name key for the title and empty-state
    // lookups. It is rebuilt only when artistName changes.
    val replacements = remember(artistName) { mapOf("artist_name" to artistName) }
    // The sheet takes 60 percent of the available height. The nested-scroll interop connection
    // lets the inner list's scrolling reach a View-based scroll parent.
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.6f).clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).background(Color.White).navigationBarsPadding().nestedScroll(rememberNestedScrollInteropConnection()), verticalArrangement = Arrangement.Top) {
        Row(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 28.dp, end = 24.dp, bottom = 12.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // A weight with fill = false lets a long title shrink and ellipsize while the count
            // beside it stays visible. A missing string falls back to empty text.
            h4(text = getStoredValue(context, "reminder", "reminder_title_1", replacements) ?: "", modifier = Modifier.weight(1f, fill = false), textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(text = state.reminders.size.toString(), color = colorResource(ColorResources.coolGrey800), fontSize = 16.sp, modifier = Modifier.padding(start = 8.dp))
        }
        // The spinner appears only while loading with an empty list. If reminders already exist
        // during a load, the list shows without any indicator.
        if (state.reminders.isEmpty()) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                if (state.isLoading) CircularProgressIndicator(color = colorResource(ColorResources.coolGrey800))
                else Text(text = getStoredValue(context, "reminder", "reminder_text_1", replacements) ?: "", color = colorResource(ColorResources.coolGrey1000), fontSize = 14.sp, lineHeight = 22.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 24.dp))
            }
        } else {
            // Weight 1f gives the list all the height left between the header and the button,
            // which keeps the button pinned at the bottom.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) { buildReminderList(state, onReminderClick, this) }
        }
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Unlike the other two lookups, the button label is fetched without replacements.
            AppButton(
                text = getStoredValue(context, "reminder", "reminder_cta_1") ?: "",
                onClick = onAddReminder,
                variant = ButtonVariant.Default,
                textStyle = AppTypography.body.copy(fontWeight = FontWeight.Medium),
                leadingContent = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
                contentPadding = PaddingValues(start = 12.dp, top = 4.dp, end = 20.dp, bottom = 4.dp)
            )
        }
    }
}

private fun buildReminderList(state: ReminderSheetState, onReminderClick: (Long) -> Unit, scope: LazyListScope) {
    // Items are keyed by alarm id, so rows keep their identity when the list reorders. Ids must be
    // unique, because LazyColumn rejects duplicate keys.
    scope.items(count = state.reminders.size, key = { index -> state.reminders[index].id }, contentType = { null }) { index ->
        val alarm = state.reminders[index]
        ReminderRow(alarm = alarm, onClick = { onReminderClick(alarm.id) })
    }
}

// Day numbers 1..7 map to localized day-name keys.
private fun formatRepeatDays(context: Context, days: List<Int>): String {
    if (days.isEmpty()) return ""
    // Seven entries are read as every day. The check counts entries and does not look at which
    // days they are.
    if (days.size == 7) return getStoredValue(context, "dm", "dm_edit_reminder_text_1") ?: "Every day"
    val keys = mapOf(1 to "dm_edit_reminder_text_4", 2 to "dm_edit_reminder_text_5", 3 to "dm_edit_reminder_text_6", 4 to "dm_edit_reminder_text_7", 5 to "dm_edit_reminder_text_8", 6 to "dm_edit_reminder_text_9", 7 to "dm_edit_reminder_text_10")
    // Numbers outside 1..7, and keys with no stored value, are dropped while input order is kept.
    // For example, [2, 9] yields only day 2's name.
    val dayNames = days.mapNotNull { day -> keys[day]?.let { key -> getStoredValue(context, "dm", key) } }
    val every = getStoredValue(context, "dm", "dm_edit_reminder_text_2") ?: "Every"
    // The result is the "every" word followed by the names joined with commas. If every day was
    // dropped, only that word and a trailing space remain.
    return "$every ${dayNames.joinToString(", ")}"
}

/**
 * Builds the row subtitle: repeat days plus time for repeating alarms, or date plus time for
 * one-off alarms. Any exception during formatting falls back to alarm.due's own toString.
 */
private fun formatAlarmTime(context: Context, alarm: Alarm2): String {
    // This keeps the same instant but expresses it in the device's time zone, so the shown clock
    // time is local.
    val zoned = alarm.due.withZoneSameInstant(ZoneId.systemDefault())
    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", LocalizedStrings.locale())
    // The AM/PM marker comes first with a two-digit 12-hour clock. For example, 14:05 formats as
    // "PM 02:05" in an English locale.
    val timeFormatter = DateTimeFormatter.ofPattern("a hh:mm", LocalizedStrings.locale())
    return try {
        // A null or empty repeatDays list means a one-off alarm, so the date is shown instead of
        // day names.
        if (!alarm.repeatDays.isNullOrEmpty()) "${formatRepeatDays(context, alarm.repeatDays!!)} ${zoned.format(timeFormatter)}"
        else "${zoned.format(dateFormatter)} ${zoned.format(timeFormatter)}"
    } catch (e: Exception) { alarm.due.toString() }
}
