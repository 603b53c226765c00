package com.zalvatec.bloomingtalk.reminder.state

import app.model.Alarm2

/** The reminder list of one chat channel, as ReminderViewModel loads it. */
data class ReminderUiState(
    val isLoading: Boolean = false,
    val alarms: List<Alarm2> = emptyList(),
    val error: String? = null,
)
