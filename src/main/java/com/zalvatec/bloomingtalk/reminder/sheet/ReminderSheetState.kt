/*
 * UI state for the sheet, which starts as loading with no reminders until the first result
 * arrives.
 */
package com.zalvatec.bloomingtalk.reminder.sheet

import app.model.Alarm2

data class ReminderSheetState(
    val isLoading: Boolean = true,
    val reminders: List<Alarm2> = emptyList(),
)
