package com.zalvatec.bloomingtalk.reminder.sheet

/**
 * Representation of one time event that may occur from sheet interactions.
 */
sealed class ReminderSheetEvent {
    data object AddReminderRequested : ReminderSheetEvent()
    /**
     * A null alarmId is passed to the listener unchanged.
     */
    data class OpenReminderActivity(val alarmId: Long?) : ReminderSheetEvent()
}
