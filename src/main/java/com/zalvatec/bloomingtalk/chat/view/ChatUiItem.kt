/*
 * Pairs a chat model with a key and per-row display flags that are set outside this class.
 */
package com.zalvatec.bloomingtalk.chat.view

import app.model.ChatItemModel

data class ChatUiItem(
    val key: String,
    val item: ChatItemModel,
    val isFirst: Boolean,
    val showProfile: Boolean,
    val showTime: Boolean,
    val showDate: Boolean,
    val isGroupLast: Boolean,
    val showTitle: Boolean,
)
