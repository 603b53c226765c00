/*
 * Binds a chat item to the shared error layout and reports its error code when the subscribe
 * button is tapped.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.LayoutAllUseErrorBinding

class ChatErrorViewHolder(
    val binding: LayoutAllUseErrorBinding,
    val onClickSubscribeButton: (Int) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ChatItemModel) {
        binding.item = item
        binding.subscribeButton.setOnClickListener {
            // A null error code is passed on as 0.
            onClickSubscribeButton(item.errorCode ?: 0)
        }
    }
}
