package com.zalvatec.bloomingtalk.reminder.state

import model.Alarm

/** The reminder list of one chat channel, as ReminderViewModel loads it. */
data class ReminderUiState(
    val isLoading: Boolean = false,
    val alarms: List<Alarm> = emptyList(),
    val error: String? = null,
)
