package com.zalvatec.bloomingtalk.dmlist

/** The time shown on a DM row, as resolveTimeLabel picks it; the row turns it into text. */
sealed interface ChatTimeLabel {
    /** Sent this minute (or in the future). */
    data object Now : ChatTimeLabel

    /** Sent on the previous calendar day. */
    data object Yesterday : ChatTimeLabel

    /** Sent earlier today, formatted with the time pattern. */
    data class Time(val text: String) : ChatTimeLabel

    /** Sent before yesterday, formatted with a date pattern. */
    data class Date(val text: String) : ChatTimeLabel
}
