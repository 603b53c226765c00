/*
 * Orders confirmed messages by ascending sortOrder through compareValues, which ranks a null below
 * any value.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.message.ChatMessage

class ChatEntryComparator<T> : Comparator<ChatMessage.ConfirmedMessage> {
    override fun compare(o1: ChatMessage.ConfirmedMessage, o2: ChatMessage.ConfirmedMessage): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
