/*
 * Removes a temporary message from the view model. Artists then delete it from the message queue,
 * and all other users delete the channel's temporary chat entry.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel
import com.zalvatec.bloomingtalk.util.Common

class RemoveMessageHandler(
    private val chatFragment: ChatFragment
) : Function1<ChatItemModel, Unit> {
    override fun invoke(it: ChatItemModel) {
        // A missing timestamp becomes 0 in each of the three calls.
        chatFragment.viewModel.removeTempMessage(it.timeStamp ?: 0)

        if (Common.isArtist) {
            chatFragment.viewModel.deleteMessageQueue(it.timeStamp ?: 0)
        } else {
            chatFragment.viewModel.deleteTempChat(chatFragment.channel, it.timeStamp ?: 0)
        }
    }
}
