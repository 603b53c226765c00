/*
 * Orders any chat message by ascending sortOrder; compareValues ranks a null first.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.message.ChatMessage

class ChatIdComparator<T> : Comparator<ChatMessage> {
    override fun compare(o1: ChatMessage, o2: ChatMessage): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
