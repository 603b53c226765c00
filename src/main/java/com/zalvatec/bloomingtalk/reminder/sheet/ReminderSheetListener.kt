package com.zalvatec.bloomingtalk.reminder.sheet

/**
 * Callback interface for listeners interested in the reminder sheet events.
 * The parent Fragment or Activity implements this to respond to user selections.
 */
interface ReminderSheetListener {
    /**
     * Triggered when a user selects an existing reminder.
     */
    fun onReminderOpened(alarmId: Long?)

    /**
     * Triggered when adding a reminder was requested and the permission helper did not handle it.
     */
    fun onPermissionDenied()
}
