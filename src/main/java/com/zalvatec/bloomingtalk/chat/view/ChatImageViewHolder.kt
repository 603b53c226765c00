/*
 * Binds one string item to an image row and routes taps on the row to the delete callback.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.ItemChatImageBinding

class ChatImageViewHolder(val binding: ItemChatImageBinding, val onDelete: (Int) -> Unit) : RecyclerView.ViewHolder(
    binding.root
) {
    fun bind(item: String){
        binding.url = item
        // The position is read when the tap happens, so it follows moves made after binding.
        binding.root.setOnClickListener { onDelete.invoke(bindingAdapterPosition) }
    }
}
