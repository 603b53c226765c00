/*
 * Deletes the emoji reaction on a chat item, keyed by the fragment's channel and the item's
 * timestamp, then passes the view model's result to DeleteEmojiCallback.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

class DeleteEmojiHandler(
    private val chatFragment: ChatFragment
) : Function1<ChatItemModel, Unit> {
    override fun invoke(item: ChatItemModel) {
        // Items without a timestamp are skipped.
        item.timeStamp?.let { timeStamp ->
            val onDeleted = DeleteEmojiCallback(chatFragment, item)
            // Observing with the view lifecycle owner stops the callback once the fragment's view
            // is gone.
            chatFragment.viewModel.deleteEmoji(chatFragment.channel, timeStamp)
                .observe(chatFragment.viewLifecycleOwner) { success ->
                    onDeleted(success)
                }
        }
    }
}
