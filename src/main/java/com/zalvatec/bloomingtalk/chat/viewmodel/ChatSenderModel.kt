/*
 * Presents the view model's member and a chat response as a SenderModel, computing each property
 * on every read so it reflects current view model state.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.SenderModel
import ai.lordevia.blooming.domain.response.GetChatResponseModel

import com.zalvatec.bloomingtalk.util.Common

class ChatSenderModel(private val viewModel: ChatViewModel, private val state: ApiState<GetChatResponseModel> ): SenderModel {
    /**
     * The view model's member must be set before id or name is read.
     */
    override val id: Long
        get() = viewModel.member!!.id

    /**
     * Shows the other side's alias: a non-artist gets artistAlias, an artist gets userAlias, and a
     * null or empty alias falls back to the member's name.
     */
    override val name: String
        get() =
            if (Common.isArtist.not() && !state.data!!.artistAlias.isNullOrEmpty()) {
                state.data!!.artistAlias!!
            }
            else if (Common.isArtist && !state.data!!.userAlias.isNullOrEmpty()) {
                state.data!!.userAlias!!
            }
            else {
                viewModel.member!!.name
            }

    override val image: String
        get() = viewModel.image

    // bot sender type
    override val senderType: Int
        get() = 2

    override val useVoice: Boolean
        get() = false
}
