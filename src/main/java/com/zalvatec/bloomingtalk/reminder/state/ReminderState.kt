/*
 * Immutable reminder screen state whose defaults describe an idle, empty list without error.
 */
package com.zalvatec.bloomingtalk.reminder.state

import ai.lordevia.blooming.domain.model.AlarmModel

data class ReminderState(
    val isLoading: Boolean = false,
    val reminderList: List<AlarmModel> = emptyList(),
    val error: String? = null
)
