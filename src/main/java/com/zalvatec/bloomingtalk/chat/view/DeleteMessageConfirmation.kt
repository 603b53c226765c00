/*
 * Acts on the answer to a delete-message prompt. A true answer marks the confirmed message with
 * the stored timestamp as deleted, then flags the quoted origin as deleted in each reply that
 * quotes it; false changes nothing.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.zalvatec.bloomingtalk.chat.model.ChatItemWrapper

internal class DeleteMessageConfirmation(
    private val fragment: ChatFragment,
    private val timeStamp: Long
) : (Boolean) -> Unit {
    override fun invoke(deleteSelf: Boolean) {
        if (deleteSelf) {
            fragment.viewModel.updateConfirmedMessage(timeStamp) {
                // Only ConfirmedMessage entries are copied; other wrapper kinds are returned
                // unchanged.
                if (it is ChatItemWrapper.ConfirmedMessage) it.copy(chatItem = it.chatItem.copy(isDeleted = true)) else it
            }

            // A null unified list is treated as empty, so no replies get updated.
            val list = fragment.convertUnifiedListToAdapterList(fragment.viewModel.unifiedChatList.value ?: emptyList())

            // Replies quoting the deleted message get their quoted origin marked as deleted too
            for (listItem in list) {
                if (listItem.originMessage?.timestamp == timeStamp) {
                    // Replies without a timestamp cannot be addressed and are skipped.
                    listItem.timeStamp?.let { l -> fragment.viewModel.updateConfirmedMessage(l) { if (it is ChatItemWrapper.ConfirmedMessage) it.copy(chatItem = it.chatItem.copy(originMessage = it.chatItem.originMessage?.copy(isDeleted = true))) else it } }
                }
            }
        }
    }
}
