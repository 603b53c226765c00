/*
 * Forwards a resend tap on a chat item to the fragment's onClickResendButton.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

class ResendClickListener(
    private val chatFragment: ChatFragment
) : Function1<ChatItemModel, Unit> {
    override fun invoke(it: ChatItemModel) {
        chatFragment.onClickResendButton(it)
    }
}
