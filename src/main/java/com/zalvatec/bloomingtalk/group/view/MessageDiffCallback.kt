/*
 * Tells DiffUtil that two reply items are the same row when their ids match, and that the row
 * needs rebinding unless the whole objects compare equal.
 */
package com.zalvatec.bloomingtalk.group.view

import androidx.recyclerview.widget.DiffUtil
import app.model.FanCareReplyItem

object MessageDiffCallback : DiffUtil.ItemCallback<FanCareReplyItem>() {
    override fun areItemsTheSame(oldItem: FanCareReplyItem, newItem: FanCareReplyItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: FanCareReplyItem, newItem: FanCareReplyItem) = oldItem == newItem
}
