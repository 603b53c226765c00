/*
 * Routes a membership action by its type. Type 1 sends a bridge event of type 2 marked as a
 * charge, carrying the sender's name and id, the membership id and the artist image. Any other
 * type calls the fragment's sendMembershipDataToReactNative.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.facebook.react.bridge.Arguments

class MembershipHandler(
    private val chatFragment: ChatFragment
) : Function1<Int, Unit> {
    override fun invoke(type: Int) {
        if (type == 1) {
            val map = Arguments.createMap().apply {
                putString("name", chatFragment.viewModel.sender.name)
                // Both ids go into the map as strings, not numbers.
                putString("id", chatFragment.viewModel.membershipId.toString())
                putString("image", chatFragment.viewModel.artistImage)
                putString("artistId", chatFragment.viewModel.sender.id.toString())
                putBoolean("isCharge", true)
                putInt("type", 2)
            }
            chatFragment.sendEvent(map)
        } else {
            chatFragment.sendMembershipDataToReactNative()
        }
    }
}
