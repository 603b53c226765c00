/*
 * Shows a paged list of FanCareReplyItem rows, each inflated from FanCareReplyItemBinding and
 * given the long-click and reply callbacks passed to the adapter, which compares items with
 * MessageDiffCallback.
 */
package com.zalvatec.bloomingtalk.group.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.model.FanCareReplyItem
import com.zalvatec.bloomingtalk.databinding.FanCareReplyItemBinding

class ReplyMessageAdapter(
    private val onLongClickItem : (View, FanCareReplyItem) -> Unit,
    private val onClickReply : (String) -> Unit
) : PagingDataAdapter<FanCareReplyItem, ReplyMessageViewHolder>(MessageDiffCallback) {

    override fun onBindViewHolder(
        holder: ReplyMessageViewHolder,
        position: Int
    ) {
        // A null item, such as a paging placeholder not yet loaded, leaves the row showing
        // whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReplyMessageViewHolder = ReplyMessageViewHolder(FanCareReplyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onLongClickItem, onClickReply)
}
