/*
 * Orders temp messages by ascending sortOrder through compareValues, which puts null before any
 * value if sortOrder can be null.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

import kotlin.comparisons.compareValues

internal class TempMessageSortOrderComparator : Comparator<ChatItemWrapper.TempMessage> {
    override fun compare(o1: ChatItemWrapper.TempMessage, o2: ChatItemWrapper.TempMessage) =
        compareValues(o1.sortOrder, o2.sortOrder)
}
