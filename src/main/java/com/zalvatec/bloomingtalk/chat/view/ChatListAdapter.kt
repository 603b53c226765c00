/*
 * Adapts a list of strings for a RecyclerView, wrapping each row's ChatImageItemBinding in a
 * DeleteItemViewHolder that shares one onDelete callback and is bound with its item and position.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.zalvatec.bloomingtalk.databinding.ChatImageItemBinding

class ChatListAdapter(
    private val onDelete: (position: Int) -> Unit,
) :
    ListAdapter<String, DeleteItemViewHolder>(StringDiffCallback) {
    override fun onBindViewHolder(holder: DeleteItemViewHolder, position: Int) =
        holder.bind(getItem(position), position)

    /**
     * Inflated with attachToParent false because RecyclerView attaches row views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DeleteItemViewHolder(
        ChatImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onDelete
    )
}
