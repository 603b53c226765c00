/*
 * Handles the result of an emoji deletion. Only a true result refreshes the item in the chat
 * fragment; false and null do nothing.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

class DeleteEmojiCallback(
    private val chatFragment: ChatFragment,
    private val item: ChatItemModel
    ) : Function1<Boolean?, Unit> {
    override fun invoke(success: Boolean?) {
        if (success == true) {
            chatFragment.notifyItemChange(item, null)
        }
    }
}
