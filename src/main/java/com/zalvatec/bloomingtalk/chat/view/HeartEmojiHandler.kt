/*
 * Passes a heart emoji for a chat item to the fragment's handleEmojiAction, with the current
 * channel and the item's timestamp; items without a timestamp are ignored.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

class HeartEmojiHandler(
    private val chatFragment: ChatFragment
) : Function1<ChatItemModel, Unit> {
    override fun invoke(item: ChatItemModel) {
        item.timeStamp?.let {
            chatFragment.handleEmojiAction(
                channel = chatFragment.channel,
                item = item,
                emoji = "❤️",
                timeStamp = it
            )
        }
    }
}
