/*
 * Handles the answer to a mute prompt for a chat item's channel. When muting is chosen and the
 * channel is non-empty, it asks the view model to mute that channel. It observes the result with
 * the fragment's view lifecycle owner. On each emission it shows a custom toast naming the sender,
 * sends a React Native event map through the fragment, and sets AI reply to true for the channel.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel
import android.widget.Toast
import com.zalvatec.bloomingtalk.databinding.CustomToastLayoutBinding
import com.zalvatec.bloomingtalk.util.Common
import com.facebook.react.bridge.Arguments

internal class MuteChannelCallback(
    private val item: ChatItemModel,
    private val fragment: ChatFragment
) : (Boolean) -> Unit {
    override fun invoke(mute: Boolean) {
        if (mute) {
            item.channel?.takeIf { it.isNotEmpty() }?.let {
                fragment.viewModel.muteChannel(item.channel!!, item.timeStamp!!)
                    .observe(fragment.viewLifecycleOwner) {
                        val toast = Toast(fragment.requireContext())
                        val binding = CustomToastLayoutBinding.inflate(fragment.layoutInflater)
                        binding.text.text = Common.getArtistTranslation(
                            fragment.requireContext(), "group_d_m",
                            "group_dm_toast_mute", mapOf("fan_name" to (item.sender?.name ?: ""))
                        )

                        toast.view = binding.root
                        toast.duration = Toast.LENGTH_SHORT
                        toast.show()

                        fragment.sendEvent(Arguments.createMap().apply {
                            putInt("type", 15)
                        })

                        fragment.viewModel.updateAIReply(item.channel!!, true)
                    }
            }
        }
    }
}
