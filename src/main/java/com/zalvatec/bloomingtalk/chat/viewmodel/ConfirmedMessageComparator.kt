/*
 * Orders confirmed chat messages by ascending sortOrder; equal values give 0, and a null argument
 * throws NullPointerException.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

class ConfirmedMessageComparator : Comparator<ChatItemWrapper.ConfirmedMessage> {
    override fun compare(
        o1: ChatItemWrapper.ConfirmedMessage?,
        o2: ChatItemWrapper.ConfirmedMessage?
    ): Int {
        return compareValues(o1!!.sortOrder, o2!!.sortOrder)
    }
}
