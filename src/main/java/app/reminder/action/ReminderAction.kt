/*
 * Closed set of reminder requests, each a data class: load a channel's reminders, or update or
 * delete one reminder by its alarm id.
 */
package app.reminder.action

sealed class ReminderAction {
    data class LoadReminders(
        val channelName: String,
        val alarmId: Long?
    ) : ReminderAction()
    data class UpdateReminder(
        val alarmId: Long,
        val date: String,
        val timestamp: String,
        val repeatDays: List<Int>
    ) : ReminderAction()
    data class DeleteReminder(val alarmId: Long) : ReminderAction()
}
