/*
 * Shows the sender of a tapped message. Users who are not artists send a bridge event of type 6
 * with the channel and the sender id. Artists open UserSummaryActivity for the channel instead.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel
import com.zalvatec.bloomingtalk.usersummary.view.UserSummaryActivity
import com.zalvatec.bloomingtalk.util.Common
import com.facebook.react.bridge.Arguments

class UserSummaryHandler(
    private val chatFragment: ChatFragment
) : Function1<ChatItemModel, Unit> {
    override fun invoke(it: ChatItemModel) {
        if (!Common.isArtist) {
            val map = Arguments.createMap().apply {
                putInt("type", 6)
                putString("channel", chatFragment.channel)
                // With no sender, the call runs toString on null and sends the string "null".
                putString("artistId", it.sender?.id.toString())
            }
            chatFragment.sendEvent(map)
        } else {
            // The activity receives the view model's sender name and image, not those of the
            // tapped item.
            val intent = UserSummaryActivity.createIntent(
                chatFragment.requireContext(),
                chatFragment.channel,
                chatFragment.viewModel.sender.name,
                chatFragment.viewModel.sender.image
            )
            chatFragment.startActivity(intent)
        }
    }
}
