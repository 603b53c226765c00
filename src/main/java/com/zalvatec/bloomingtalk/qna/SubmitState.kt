/*
 * Submission outcome: either idle, or a success carrying how many items were sent.
 */
package com.zalvatec.bloomingtalk.qna

sealed class SubmitState {
    object SubmitIdle : SubmitState()
    data class SubmitSuccess(val sentCount: Int) : SubmitState()
}
