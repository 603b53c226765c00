/*
 * Orders chat messages by ascending sortOrder, so smaller values come first.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.message.ChatMessage

class ChatItemComparator : Comparator<ChatMessage> {
    override fun compare(o1: ChatMessage, o2: ChatMessage): Int = compareValues(o1.sortOrder, o2.sortOrder)
}
