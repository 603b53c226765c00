/*
 * One-off report events: an error message to show, or a dismissal.
 */
package com.zalvatec.bloomingtalk.report.viewmodel

sealed class ReportEvent {
    data class ShowError(val message: String) : ReportEvent()

    object Dismissed : ReportEvent()
}
