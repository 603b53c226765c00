/*
 * A DiffUtil callback for companion history items, used by CompanionChatAdapter.
 */
package com.zalvatec.bloomingtalk.companion.view.adapter

import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import androidx.recyclerview.widget.DiffUtil

object CompanionDiff : DiffUtil.ItemCallback<CompanionHistoryItemModel>() {
    override fun areItemsTheSame(
        oldItem: CompanionHistoryItemModel,
        newItem: CompanionHistoryItemModel
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: CompanionHistoryItemModel,
        newItem: CompanionHistoryItemModel
    ): Boolean {
        // DiffUtil calls this only after areItemsTheSame is true, and it then checks only
        // contentType and senderType.
        return (oldItem.contentType == newItem.contentType)
                && (oldItem.senderType == newItem.senderType)
    }

}
