/*
 * Shows an image URL in a list row and turns a click on the row into a delete request for the
 * position given at bind time.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.ChatImageItemBinding

class DeleteItemViewHolder(
    private val binding: ChatImageItemBinding,
    private val onDelete: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    // A click on the item reports its position for deletion.
    fun bind(item: String, position: Int) {
        binding.url = item
        binding.root.setOnClickListener { onItemDeleteClick(this, position, it) }
    }

    private fun onItemDeleteClick(holder: DeleteItemViewHolder, i: Int, view: View) {
        // Only the index reaches onDelete.
        onDelete(i)
    }
}
