/*
 * Orders confirmed messages by ascending sortOrder, the same rule as ConfirmedMessageComparator; a
 * null argument throws NullPointerException.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

class HistoryMessageComparator : Comparator<ChatItemWrapper.ConfirmedMessage> {
    override fun compare(
        o1: ChatItemWrapper.ConfirmedMessage?,
        o2: ChatItemWrapper.ConfirmedMessage?,
    ): Int {
        return compareValues(o1!!.sortOrder, o2!!.sortOrder)

    }
}
