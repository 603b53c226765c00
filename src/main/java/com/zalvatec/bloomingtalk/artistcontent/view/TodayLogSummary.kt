/*
 * Holds four Long counters, each defaulting to zero when omitted.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

data class TodayLogSummary(
    val attendancePos: Long = 0,
    val attendanceNeg: Long = 0,
    val messagePos: Long = 0,
    val messageNeg: Long = 0,
)
