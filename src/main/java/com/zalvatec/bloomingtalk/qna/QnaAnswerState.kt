/*
 * Models an answer's check flow as empty, being checked, or passed with its text.
 */
package com.zalvatec.bloomingtalk.qna

sealed class QnaAnswerState {
    object QnaAnswerEmpty : QnaAnswerState()
    data class PassedCheck(val answer: String) : QnaAnswerState()
    object QnaAnswerChecking : QnaAnswerState()
}
