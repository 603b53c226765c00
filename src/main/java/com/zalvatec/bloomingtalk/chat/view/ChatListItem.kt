/*
 * Models chat list rows: the Info row with one constant key, or a Message row holding a chat item
 * and its profile, time, date and group-end flags.
 */
package com.zalvatec.bloomingtalk.chat.view

import app.model.ChatItemModel

sealed class ChatListItem {
    abstract val key: String

    data object Info : ChatListItem() {
        override val key: String = "dark_chat_info_card"
    }

    data class Message(
        override val key: String,
        val item: ChatItemModel,
        val showProfile: Boolean,
        val showTime: Boolean,
        val showDate: Boolean,
        val isGroupLast: Boolean
    ) : ChatListItem()
}
