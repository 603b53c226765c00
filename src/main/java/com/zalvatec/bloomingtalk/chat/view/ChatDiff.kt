/*
 * Lets DiffUtil match chat items across list updates by timestamp plus sender id, and rebind a
 * matched item only when a compared display field changes.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel
import androidx.recyclerview.widget.DiffUtil

object ChatDiff : DiffUtil.ItemCallback<ChatItemModel>() {
    override fun areItemsTheSame(oldItem: ChatItemModel, newItem: ChatItemModel): Boolean {
        // Two items with the same timestamp and both senders null also count as the same item.
        return oldItem.timeStamp == newItem.timeStamp && oldItem.sender?.id == newItem.sender?.id
    }

    override fun areContentsTheSame(oldItem: ChatItemModel, newItem: ChatItemModel): Boolean {
        // A change in any field missing from this chain does not trigger a rebind.
        return (oldItem.isDeleted == newItem.isDeleted) &&
            (oldItem.emojiValue == newItem.emojiValue) && (oldItem.errorCode == newItem.errorCode) &&
            (oldItem.isTranslate == newItem.isTranslate) && (oldItem.translatedText == newItem.translatedText) &&
            (oldItem.text == newItem.text) && (oldItem.contentType == newItem.contentType) && (oldItem.images == newItem.images) &&
            (oldItem.video == newItem.video) && (oldItem.heartLevel == newItem.heartLevel) &&
            (oldItem.numPoint == newItem.numPoint) && (oldItem.openAt == newItem.openAt) &&
            (oldItem.alarm == newItem.alarm) && (oldItem.alarmStatus == newItem.alarmStatus) &&
            (oldItem.originMessage == newItem.originMessage)
    }
}
