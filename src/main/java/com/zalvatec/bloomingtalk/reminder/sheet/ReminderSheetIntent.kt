/*
 * Actions the reminder sheet sends to its view model: a load by channel name, or a click.
 */
package com.zalvatec.bloomingtalk.reminder.sheet

sealed class ReminderSheetIntent {
    data class Load(val channelName: String) : ReminderSheetIntent()
    data class ReminderClicked(val alarmId: Long) : ReminderSheetIntent()
    data object AddReminderClicked : ReminderSheetIntent()
}
