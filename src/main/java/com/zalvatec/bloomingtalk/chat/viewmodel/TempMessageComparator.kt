/*
 * Orders temporary chat messages by ascending sortOrder; equal values give 0, and a null argument
 * throws NullPointerException.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

class TempMessageComparator : Comparator<ChatItemWrapper.TempMessage> {
    override fun compare(
        o1: ChatItemWrapper.TempMessage?,
        o2: ChatItemWrapper.TempMessage?
    ): Int {
        return compareValues(o1!!.sortOrder, o2!!.sortOrder)
    }
}
