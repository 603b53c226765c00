package com.zalvatec.bloomingtalk.group.view

import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import androidx.recyclerview.widget.DiffUtil

// Missing from the tree (FanCareAdapter and FanCareRepliesAdapter page with them): rows are the
// same item when their ids match, and unchanged when the whole model is equal.
object FanCareDiff : DiffUtil.ItemCallback<FanCareItemModel>() {
    override fun areItemsTheSame(oldItem: FanCareItemModel, newItem: FanCareItemModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: FanCareItemModel, newItem: FanCareItemModel) = oldItem == newItem
}

object FanCareReplyDiff : DiffUtil.ItemCallback<FanCareReplyItemModel>() {
    override fun areItemsTheSame(oldItem: FanCareReplyItemModel, newItem: FanCareReplyItemModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: FanCareReplyItemModel, newItem: FanCareReplyItemModel) = oldItem == newItem
}
