/*
 * Forwards a chat item and the view it came from to the fragment's showModal.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel
import android.view.View

class ItemViewHandler(
    private val chatFragment: ChatFragment
) : Function2<ChatItemModel, View, Unit> {
    override fun invoke(item: ChatItemModel, view: View) {
        chatFragment.showModal(item, view)
    }
}
