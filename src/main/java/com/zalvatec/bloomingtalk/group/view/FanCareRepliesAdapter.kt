/*
 * Paged adapter for fan care replies. Each holder is built from an inflated
 * ItemFanCareReplyBinding plus the long-click and reply callbacks, and loaded items are bound
 * through holder::bind, while FanCareReplyDiff compares items.
 */
package com.zalvatec.bloomingtalk.group.view

import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.zalvatec.bloomingtalk.databinding.ItemFanCareReplyBinding

class FanCareRepliesAdapter(
    private val onLongClickItem: (view: View, item: FanCareReplyItemModel) -> Unit,
    private val onClickReply: (channelName: String) -> Unit,
) : PagingDataAdapter<FanCareReplyItemModel, FanCareRepliesViewHolder>(FanCareReplyDiff) {
    override fun onBindViewHolder(holder: FanCareRepliesViewHolder, position: Int) {
        // Null placeholders are skipped, so the holder is not rebound until its page loads.
        getItem(position)?.apply(holder::bind)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FanCareRepliesViewHolder = FanCareRepliesViewHolder(
        ItemFanCareReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onLongClickItem,
        onClickReply,
    )
}
