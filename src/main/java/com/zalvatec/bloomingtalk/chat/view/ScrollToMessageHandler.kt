/*
 * Scrolls the chat list to an original message, matched by timestamp.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.OriginMessageModel
import com.zalvatec.bloomingtalk.util.Common

class ScrollToMessageHandler(
    private val chatFragment: ChatFragment
) : Function1<OriginMessageModel, Unit> {
    override fun invoke(originMessage: OriginMessageModel) {
        // A null list becomes empty. The lookup uses the converted adapter list because the index
        // found is passed straight to smoothScrollToPosition.
        val adapterData = chatFragment.viewModel.unifiedChatList.value ?: emptyList()
        val messageList = chatFragment.convertUnifiedListToAdapterList(adapterData)

        val scrollPosition = messageList.indexOfFirst {
            it.timeStamp == originMessage.timestamp
        }
        // With no match indexOfFirst returns -1 and nothing happens; after a scroll, artists also
        // get the refresh button visibility updated.
        if (scrollPosition >= 0) {
            chatFragment.binding.chat.smoothScrollToPosition(scrollPosition)

            if (Common.isArtist) {
                chatFragment.updateRefreshButtonVisibility()
            }
        }
    }
}
