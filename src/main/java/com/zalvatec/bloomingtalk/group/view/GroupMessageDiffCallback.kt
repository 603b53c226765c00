/*
 * Lets DiffUtil match FanCareItem rows by id, and counts a matched row as unchanged only when the
 * two items are equal.
 */
package com.zalvatec.bloomingtalk.group.view

import androidx.recyclerview.widget.DiffUtil
import app.model.FanCareItem

object GroupMessageDiffCallback : DiffUtil.ItemCallback<FanCareItem>() {
    override fun areItemsTheSame(
        oldItem: FanCareItem,
        newItem: FanCareItem
    ) = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: FanCareItem,
        newItem: FanCareItem
    ) = oldItem == newItem
}
