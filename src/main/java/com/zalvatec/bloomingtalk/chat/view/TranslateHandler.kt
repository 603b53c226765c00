/*
 * Hands a chat item to the fragment's translateText.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel

class TranslateHandler(
    private val chatFragment: ChatFragment
) : Function1<ChatItemModel, Unit> {
    override fun invoke(it: ChatItemModel) {
        chatFragment.translateText(it)
    }
}
