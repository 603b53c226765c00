/*
 * Orders temporary messages by ascending sortOrder through compareValues, which ranks a null below
 * any value.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.message.ChatMessage

internal class ChatAltEntryComparator<T> : Comparator<ChatMessage.TempMessage> {
    override fun compare(o1: ChatMessage.TempMessage, o2: ChatMessage.TempMessage): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
