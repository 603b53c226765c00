/*
 * Sealed set of user actions for reminders: loading, deleting and updating.
 */
package com.zalvatec.bloomingtalk.reminder.intent

sealed class ReminderIntent {
    /**
     * alarmId is nullable, so a load can be requested without naming a specific alarm.
     */
    data class LoadReminders(val channelName: String, val alarmId : Long?) : ReminderIntent()
    data class DeleteReminder(
        val alarmId: Long,
    ) : ReminderIntent()
    data class UpdateReminder(
        val alarmId: Long,
        val date: String,
        val timestamp: String,
        val repeatDays: List<Int>
    ) : ReminderIntent()
}
