/*
 * Callable wrapper; each invocation just delegates to the held activity's startReport.
 */
package com.zalvatec.bloomingtalk.settings

// open the report screen
internal class OpenReportAction(
    private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        activity.startReport()
    }
}
