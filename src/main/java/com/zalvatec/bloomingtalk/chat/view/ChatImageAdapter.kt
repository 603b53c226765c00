/*
 * Shows a list of strings as image rows in a RecyclerView: ListAdapter diffs submitted lists with
 * ChatImageDiff, and every holder shares the one onDelete callback, which receives the tapped
 * row's adapter position.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zalvatec.bloomingtalk.databinding.ItemChatImageBinding

class ChatImageAdapter(val onDelete: (Int) -> Unit) : ListAdapter<String, ChatImageViewHolder>(ChatImageDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatImageViewHolder {
        // attachToParent is false because RecyclerView attaches item views itself.
        val binding = ItemChatImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatImageViewHolder(binding, onDelete)
    }

    override fun onBindViewHolder(holder: ChatImageViewHolder, postion: Int) {
        holder.bind(getItem(postion))
    }
}
