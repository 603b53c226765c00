package com.zalvatec.bloomingtalk.reminder.effect

import ai.lordevia.blooming.domain.model.AlarmModel

sealed class ReminderEffect {
    data class ShowToast(val message: String) : ReminderEffect()
    data class ShowError(val message: String) : ReminderEffect()
    data class ShowEditBottomSheet(val alarm: AlarmModel) : ReminderEffect()
    /**
     * These effects carry no data, so one shared object instance serves every emission.
     */
    object ReminderDeleted : ReminderEffect()
    object ReminderUpdated : ReminderEffect()
}
