/*
 * Replaces an artist's reminders given the previously stored JSON. It cancels and deletes the old
 * alarms, schedules each new time on the channel, then saves the new JSON.
 */
package com.zalvatec.bloomingtalk.react.view

class MainActivityUpdateReminder(activity: MainActivity, reminderJson: String, artistId: Long, channel: String): (String) -> Unit {
    private val activity: MainActivity = activity
    private val reminderJson: String = reminderJson
    private val artistId: Long = artistId
    private val channel: String = channel
    override fun invoke(prev: String) {
        val oldTimes = activity.parseAlarmList(prev)
        val newTimes = activity.parseAlarmList(reminderJson)

        // This is skipped when the previous list parses empty, so a first save only schedules and
        // stores.
        if (oldTimes.isNotEmpty()) {
            activity.alarmScheduler.cancelAlarmList(artistId, oldTimes)
            activity.viewModel.deleteAlarmList(artistId)
        }
        newTimes.forEach {
            activity.alarmScheduler.scheduleAlarm(artistId, channel, it)
        }
        activity.viewModel.addAlarmList(artistId, reminderJson)
    }
}
