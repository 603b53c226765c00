/*
 * Sealed set of one-time reminder effects, such as messages, opening the edit sheet, deletion,
 * edits, loaded lists and update confirmation, so a `when` over them can be exhaustive.
 */
package com.zalvatec.bloomingtalk.reminder.effect

import ai.lordevia.blooming.domain.model.AlarmModel
import app.model.Alarm2

sealed class ReminderEffect {
    data class ShowToast(val message: String) : ReminderEffect()
    data class ShowError(val message: String) : ReminderEffect()
    /**
     * This effect carries AlarmModel, while EditReminder and RemindersLoaded carry Alarm2, so
     * consumers handle two different alarm types.
     */
    data class ShowEditBottomSheet(val alarm: AlarmModel) : ReminderEffect()
    data class ReminderDeleted(val artistId: Long, val alarmId: Long) : ReminderEffect()
    data class EditReminder(val alarm: Alarm2) : ReminderEffect()
    data class RemindersLoaded(val alarms: List<Alarm2>) : ReminderEffect()
    /**
     * This effect carries no data, so one shared object instance serves every emission.
     */
    object ReminderUpdated : ReminderEffect()
}
